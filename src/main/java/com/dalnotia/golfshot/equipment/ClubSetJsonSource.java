/*
 * Keeps the user's club set as a JSON array stored under the "clubSet" app setting and exposes it
 * through the JsonSource name and JSON pair. updateClub and updateClubs read the current array
 * with getJson, update or append club entries matched by club id, and pass the whole array to
 * setJson. setJson writes the setting, queues the same value in the upload table and starts
 * SettingUploadService, so every successful update also requests an upload.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dalnotia.common.json.JsonSource;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.upload.AppSettingUpload;
import com.dalnotia.golfshot.upload.SettingUploadService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JsonSource class to handle the ClubSet app setting.
 */
public class ClubSetJsonSource implements JsonSource {

	static String TAG = ClubSetJsonSource.class.getSimpleName();

	/**
	 * NAME equals TAG, the simple class name; ClubSetJsonSourceAdapter compares getName against it
	 * to decide whether to adapt a source.
	 */
	public static final String NAME = TAG;
	Context mContext;

	public ClubSetJsonSource(Context context) {
		mContext = context;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public String getJson() {
		String json = AppSettings.getValue(mContext, "clubSet");
		return json;
	}
	
	public void setJson(JSONArray json) {
		
		// update the database
		ContentValues values = new ContentValues();
		values.put("key", "clubSet");
		values.put("value", json.toString());
		values.put("modified_time", System.currentTimeMillis());
		// The lookup only chooses between insert and update, so the settings table keeps a single
		// "clubSet" row.
		Cursor c = mContext.getContentResolver().query(AppSettings.CONTENT_URI, null, "key=?", new String[] {
			 "clubSet"
		}, null);
		if ((c == null) || (c.getCount() == 0)) {
			// insert new
			mContext.getContentResolver().insert(AppSettings.CONTENT_URI, values);
		}
		else {
			// update existing
			mContext.getContentResolver().update(AppSettings.CONTENT_URI, values, "key=?", new String[] {
				 "clubSet"
			});
		}
		if (c != null) {
			c.close();
		}
		
		// update the corresponding persist upload table
		ContentValues uploadValues = new ContentValues();
		uploadValues.put("key", "clubSet");
		uploadValues.put("value", json.toString());
		// The settings row stores epoch milliseconds, while the upload row stores an ISO-8601
		// string from DateUtility.
		uploadValues.put("modified_time", DateUtility.iso8601InvariantStringFromCurrentTime());
		// Each call inserts a new upload row rather than replacing an earlier one.
		mContext.getContentResolver().insert(AppSettingUpload.CONTENT_URI, uploadValues);
		
		// tell the upload service to upload the setting
		Intent intent = new Intent(mContext, SettingUploadService.class);
		mContext.startService(intent);
	}
	
	public void updateClub(ContentValues values) {
		try {
			JSONArray clubSet = new JSONArray(getJson());
			boolean clubFound = false;
			int i = 0;
			while (i < clubSet.length()) {
				JSONObject club = clubSet.getJSONObject(i);
				String clubID = club.getString("clubid");
				// A stored id matches either the id as given or its form from
				// ClubUtility.clubDatabaseID, so an entry saved under either form is updated in
				// place instead of duplicated.
				if (clubID.equals(values.get("clubid")) || clubID.equals(ClubUtility.clubDatabaseID((String)values.get("clubid")))) {
					// club data update
					clubFound = true;
					// Values are stored as strings; a key absent from values becomes the text
					// "null" through the string concatenation.
					club.put("distance", values.get("distance") + "");
					club.put("favorite", values.get("favorite") + "");
					club.put("ismanual", values.get("ismanual") + "");
					club.put("modified", values.get("modified") + "");
					club.put("ison", values.get("ison") + "");
					break;
				}
				// else keep looping
				i++;
			}
			// A club not yet in the set is appended with the same fields plus its id.
			if (!clubFound) {
				// create new club entry
				JSONObject club = new JSONObject();
				club.put("clubid", values.get("clubid"));
				club.put("distance", values.get("distance") + "");
				club.put("favorite", values.get("favorite") + "");
				club.put("ismanual", values.get("ismanual") + "");
				club.put("modified", values.get("modified") + "");
				club.put("ison", values.get("ison") + "");
				clubSet.put(club);
			}
			setJson(clubSet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies a whole list in one pass and calls setJson once at the end, giving one settings
	 * write and one upload request for the batch. Booleans are written as "1" or "0" and numbers
	 * through String.valueOf, so each field is stored as a string.
	 */
	public void updateClubs(List<Club> clubs) {
		try {
			JSONArray clubSet;
			clubSet = new JSONArray(getJson());
			for (Club club : clubs) {
				boolean clubFound = false;
				int i = 0;
				while (i < clubSet.length()) {
					JSONObject club_j = clubSet.getJSONObject(i);
					String clubID = club_j.getString("clubid");
					if (clubID.equals(club.club) || clubID.equals(ClubUtility.clubDatabaseID(club.club))) {
						// club data update
						clubFound = true;
						club_j.put("distance", String.valueOf(club.distance));
						club_j.put("favorite", club.favorite ? "1" : "0");
						club_j.put("ismanual", club.isManual ? "1" : "0");
						club_j.put("modified", String.valueOf(club.modifiedTS));
						club_j.put("ison", club.isOn ? "1" : "0");
						break;
					}
					// else keep looping
					i++;
				}
				if (!clubFound) {
					// create new club entry
					JSONObject club_j = new JSONObject();
					club_j.put("clubid", club.club);
					club_j.put("distance", String.valueOf(club.distance));
					club_j.put("favorite", club. favorite ? "1" : "0");
					club_j.put("ismanual", club.isManual ? "1" : "0");
					club_j.put("modified", String.valueOf(club.modifiedTS));
					club_j.put("ison", club.isOn ? "1" : "0");
					clubSet.put(club_j);
				}
			}
			setJson(clubSet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
