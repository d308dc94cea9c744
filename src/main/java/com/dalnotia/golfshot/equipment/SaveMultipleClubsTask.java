/*
 * Saves a list of clubs in the background, one after another. For each club with an equipment UID,
 * it writes the user-equipment row, adds a missing catalogue row and calls UpdateUserEquipment,
 * much like the single-club task. Here, though, the server map comes from UserEquipmentFactory.
 * After the loop, the whole list goes to ClubSetJsonSource.updateClubs once, and the listener is
 * notified once, with null in place of a club.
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
import com.dalnotia.golfshot.json.UserEquipmentFactory;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMultipleClubsTask extends CustomAsyncTask<List<Club>, Void, Void> {

	private String mUserAgent;
	private String mDeviceId;
	private String mAuthToken;
	private DalnotiaWeb mDalnotiaWeb;
	private Club.ClubSaveListener mSaveListener;

	public SaveMultipleClubsTask(Club.ClubSaveListener listener) {
		Golfshot app = Golfshot.getInstance();
		mUserAgent = UserAgent.get(app);
		mDeviceId = DeviceId.get(app);
		mAuthToken = PreferenceManager.getDefaultSharedPreferences(app).getString("auth_token", null);
		mDalnotiaWeb = app.getDalnotiaWeb();
		mSaveListener = listener;
	}

	@Override
	protected Void doInBackground(List<Club>... params) {
		// Only the first list argument is used. An empty list skips the loop, but updateClubs and
		// the listener still run.
		List<Club> clublist = params[0];
		
		// Clubs are saved in list order. A failed server call for a club is only logged: the next
		// club, the club-set update and the listener still follow.
		for (Club club : clublist) {
			if (club.equipmentUID != null && club.equipmentUID.length() > 0) {
				boolean isNewClub = false;
				
				// The new UUID is stored on the Club in the list, so updateClubs and the caller
				// see it after the task runs.
				if (club.userEquipmentUID == null || club.userEquipmentUID.length() == 0) {
					club.userEquipmentUID = UUID.randomUUID().toString();
					isNewClub = true;
				}
		
				String fittedLoft = club.fittedLoft != null ? club.fittedLoft : "";
				String fittedLie = club.fittedLie != null ? club.fittedLie : "";
				String fittedLength = club.fittedLength != null ? club.fittedLength : "";
				String fittedFlex = club.fittedFlex != null ? club.fittedFlex : "";
				
				// This millisecond value is written only to the local row. The server map below is
				// built by the factory from the Club, not from these local variables.
				long modified = System.currentTimeMillis();
				DateUtility.iso8601InvariantStringFromMillis(modified);
				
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
					app.getContentResolver().update(UserEquipmentTable.getContentUri(), values, "unique_id=?", new String[] { club.userEquipmentUID });
				}
				
				// Check to make sure the equipment is in the database
				Cursor cursor = app.getContentResolver().query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[] { club.equipmentUID }, null);
				
				// The catalogue row is added only when the equipment UID is not there yet.
				// Existing catalogue rows are left unchanged.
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
				HashMap<String, String> clubMap = UserEquipmentFactory.getUserEquipmentHashMap(club);
				
				JSONObject json = null;
				
				try {
					json = mDalnotiaWeb.updateUserEquipment(mUserAgent, mDeviceId, mAuthToken, clubMap);
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.e("tag", "Error when calling Dalnotia.UpdateUserEquipment");
					// Nothing follows the server call in the loop body, so continue just moves on
					// to the next club.
					continue;
				}
				
				try {
					String success = json.getString("Success");
					
					if (!success.equals("true")) {
						String error = json.getString("Messages");
						Log.i("tag", "UpdateUserEquipment error: " + error);
						continue;
					}
				}
				catch(JSONException jsonException) {
					Log.e("tag", "Error parsing JSON: " + jsonException.getMessage());	
					continue;
				}
			}
		}
		
		// Also save locally to database
		ClubSetJsonSource clubSetSource = new ClubSetJsonSource(Golfshot.getInstance().getApplicationContext());
		// This runs once for the whole list, including clubs that had no equipment UID and clubs
		// whose server call failed.
		clubSetSource.updateClubs(clublist);
		
		if (mSaveListener != null) {
			// Listeners shared with the single-club task must accept null here, because no single
			// club is passed.
			mSaveListener.clubDidFinishSaving(null);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

}
