/*
 * Saves one club in the background. If the club has an equipment UID, the task inserts or updates
 * its user-equipment row, makes sure the equipment catalogue has a matching row, and sends the
 * same fields to the UpdateUserEquipment web call. Separately, if the club has a club key, it
 * writes the club-set values (distance and the manual, favorite and on flags) through
 * ClubSetJsonSource. The listener is called last, from doInBackground, with the same Club object.
 * The user agent, device ID, auth token and web client are captured once, when the task is
 * constructed.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ContentValues;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveClubTask extends CustomAsyncTask<Club, Void, Void> {

	private String mUserAgent;
	private String mDeviceId;
	/**
	 * Read once in the constructor, and null when no "auth_token" preference exists, so a task
	 * built before sign-in sends a null token.
	 */
	private String mAuthToken;
	private DalnotiaWeb mDalnotiaWeb;
	private Club.ClubSaveListener mSaveListener;

	public SaveClubTask(Club.ClubSaveListener listener) {
		Golfshot app = Golfshot.getInstance();
		mUserAgent = UserAgent.get(app);
		mDeviceId = DeviceId.get(app);
		mAuthToken = PreferenceManager.getDefaultSharedPreferences(app).getString("auth_token", null);
		mDalnotiaWeb = app.getDalnotiaWeb();
		mSaveListener = listener;
	}

	@Override
	protected Void doInBackground(Club... params) {
		// Only the first Club passed to execute is saved; any further arguments are ignored.
		Club club = params[0];
		
		// A club without an equipment UID gets no user-equipment row and no server call, only the
		// club-set save further down.
		if (club.equipmentUID != null && club.equipmentUID.length() > 0) {
			boolean isNewClub = false;
			
			// A null or empty userEquipmentUID marks a new club. The generated UUID is written
			// back onto the Club itself, so a later save of the same object updates this row
			// instead of inserting a second one.
			if (club.userEquipmentUID == null || club.userEquipmentUID.length() == 0) {
				club.userEquipmentUID = UUID.randomUUID().toString();
				isNewClub = true;
			}
	
			// Null fitted values become empty strings, so the local row and the server map hold
			// the same value for each field.
			String fittedLoft = club.fittedLoft != null ? club.fittedLoft : "";
			String fittedLie = club.fittedLie != null ? club.fittedLie : "";
			String fittedLength = club.fittedLength != null ? club.fittedLength : "";
			String fittedFlex = club.fittedFlex != null ? club.fittedFlex : "";
			
			// One timestamp feeds both the local modified_time (in milliseconds) and the ISO-8601
			// "Modified" string sent to the server, so the two copies agree.
			long modified = System.currentTimeMillis();
			String modifiedStr = DateUtility.iso8601InvariantStringFromMillis(modified);
			
			// Save equipment to local database
			ContentValues values = new ContentValues();
			values.put("unique_id", club.userEquipmentUID);
			values.put("equipment_uid", club.equipmentUID);
			values.put("clubkey", club.club);
			values.put("fitted_loft", fittedLoft);
			values.put("fitted_lie", fittedLie);
			values.put("fitted_length", fittedLength);
			values.put("fitted_flex", fittedFlex);
			values.put("modified_time", modified);
		
			// A timestamp of zero or less is left out, so an update keeps whatever the row already
			// held for that column. The same test decides which date keys go into the server map
			// below.
			if (club.addedTS > 0) {
				values.put("activated_time", club.addedTS);
			}
			if (club.retiredTS > 0) {
				values.put("retired_time", club.retiredTS);
			}
			if (club.deletedTS > 0) {
				values.put("deleted_time", club.deletedTS);
			}
			
			Golfshot app = Golfshot.getInstance();
			
			if (isNewClub) {
				app.getContentResolver().insert(UserEquipmentTable.getContentUri(), values);
			}
			else {
				// The update changes only rows whose unique_id equals the club's existing
				// user-equipment UID.
				app.getContentResolver().update(UserEquipmentTable.getContentUri(), values, "unique_id=?", new String[] { club.userEquipmentUID });
			}
			
			// Check to make sure the equipment is in the database
			Cursor cursor = app.getContentResolver().query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[] { club.equipmentUID }, null);
			
			// The catalogue row is inserted only when no row with this equipment UID exists. An
			// existing row is not refreshed from the club's image, brand, name or category.
			if (cursor.getCount() == 0) {
				values = new ContentValues();
				values.put("unique_id", club.equipmentUID);
				values.put("image_url", club.imageURL);
				values.put("brand", club.brand);
				values.put("name", club.name);
				values.put("category", club.category);
				app.getContentResolver().insert(EquipmentTable.getContentUri(), values);
			}
			cursor.close();
			
			// Call Dalnotia.UpdateUserEquipment
			HashMap<String, String> clubMap = new HashMap<String, String>();
			clubMap.put("UserEquipmentUID", club.userEquipmentUID);
			clubMap.put("EquipmentUID", club.equipmentUID);
			clubMap.put("ClubKey", club.club);
			clubMap.put("FittedLoft", fittedLoft);
			clubMap.put("FittedLie", fittedLie);
			clubMap.put("FittedLength", fittedLength);
			clubMap.put("FittedFlex", fittedFlex);
			clubMap.put("Modified", modifiedStr);
			
			if (club.addedTS > 0) {
				clubMap.put("Activated", DateUtility.iso8601InvariantStringFromMillis((long)club.addedTS));
			}
			if (club.retiredTS > 0) {
				clubMap.put("Retired", DateUtility.iso8601InvariantStringFromMillis((long)club.retiredTS));
			}
			if (club.deletedTS > 0) {
				clubMap.put("Deleted", DateUtility.iso8601InvariantStringFromMillis((long)club.deletedTS));
			}
			
			JSONObject json = null;
			
			try
			{
				// The call runs synchronously on this worker thread. If it throws, json stays null
				// and the response check below is skipped.
				json = mDalnotiaWeb.updateUserEquipment(mUserAgent, mDeviceId, mAuthToken, clubMap);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("tag", "Error when calling Dalnotia.UpdateUserEquipment");
				// A failed call is only logged: the club-set update and the listener below still run.
			}
			
			if (json != null) {
				try
				{
					// If "Success" is missing, getString throws a JSONException, which the catch
					// below logs.
					String success = json.getString("Success");
					
					// Any Success value other than the string "true" counts as a failure and is
					// only logged, as a failed call is.
					if (!success.equals("true"))
					{
						String error = json.getString("Messages");
						Log.i("tag", "UpdateUserEquipment error: " + error);
					}
				}
				catch(JSONException jsonException)
				{
					Log.e("tag", "Error parsing JSON: " + jsonException.getMessage());	
				}
			}
		}
		
		// Also save locally to database
		if (club.club != null && club.club.length() > 0) {
			ContentValues values = new ContentValues();
			values.put("clubid", club.club);
			// Boolean flags are stored as 1 or 0.
			values.put("ismanual", (club.isManual == true) ? 1 : 0);
			values.put("distance", club.distance);
			values.put("modified", System.currentTimeMillis());
			values.put("favorite", (club.favorite == true) ? 1 : 0);
			values.put("ison", (club.isOn == true) ? 1 : 0);
			
			ClubSetJsonSource clubSetSource = new ClubSetJsonSource(Golfshot.getInstance().getApplicationContext());
			clubSetSource.updateClub(values);
		}
		
		if (mSaveListener != null) {
			// The listener gets the same Club instance, including any userEquipmentUID assigned
			// above.
			mSaveListener.clubDidFinishSaving(club);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		Log.e("", "Finished saving club");
	}

}
