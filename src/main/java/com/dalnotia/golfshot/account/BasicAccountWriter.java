/*
 * Stores the signed-in user's profile from the find-account response in shared preferences, then
 * rebuilds the subscriptions table from the same response. The preferences are written first and
 * applied before the table is cleared, so a failure while reading subscriptions still leaves the
 * profile saved. Each subscription needs both a type and an expiry to be stored.
 */
package com.dalnotia.golfshot.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot2.account.AccountPrefs;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot2.provider.Subscriptions;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes basic player information to shared preferences and the
 * subscriptions content provider.
 *
 */
public class BasicAccountWriter implements JsonConsumer {
	public static final String TAG = BasicAccountWriter.class.getSimpleName();
	Context mContext;
	
	public BasicAccountWriter(Context context) {
		mContext = context;
	}
	
	@Override
	public void onJsonReceived(JsonCollection result, JsonTask<?> source) {
		final String FIND_USER_ACCOUNT =
			"https://app.dalnotia.com/api/FindUserAccount";
		
		// The only endpoint this writer reads; any other response leaves preferences and
		// subscriptions as they were.
		JSONObject json = result.getAsObject(FIND_USER_ACCOUNT);

		try {
			if (json != null) {

				// Write the user account data to shared preferences.
				JSONObject user = json.getJSONObject("UserAccount");
				// Every key below is overwritten; optString stores an empty string for a missing
				// field rather than keeping the old value.
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(AccountPrefs.ACCOUNT_ID, user.optString("UniqueID"));
				edit.putString(AccountPrefs.FIRST_NAME, user.optString("FirstName"));
				edit.putString(AccountPrefs.LAST_NAME, user.optString("LastName"));
				edit.putString(AccountPrefs.NICKNAME, user.optString("Nickname"));
				edit.putString(AccountPrefs.EMAIL, user.optString("EmailAddress"));
				edit.putString(AccountPrefs.GENDER, user.optString("Gender"));
				edit.putString(AccountPrefs.HANDICAP_TYPE, user.optString("HandicapType"));
				edit.putString(AccountPrefs.ADDRESS_1, user.optString("Address1"));
				edit.putString(AccountPrefs.ADDRESS_2, user.optString("Address2"));
				edit.putString(AccountPrefs.CITY, user.optString("City"));
				edit.putString(AccountPrefs.STATE, user.optString("State"));
				edit.putString(AccountPrefs.ZIP, user.optString("Zip"));
				edit.putString(AccountPrefs.COUNTRY, user.optString("Country"));
				edit.putString(AccountPrefs.HANDICAP, user.optString("Handicap"));
				// Kept as the server's text; AutoHandicapsWriter later reads it back with
				// Boolean.valueOf, so only "true" in any case enables auto handicaps.
				edit.putString(AccountPrefs.USE_AUTO_HANDICAP, user.optString("IsAutoHandicapEnabled"));
				edit.putString(AccountPrefs.BIRTHDATE, user.optString("BirthDate"));
				edit.putString(AccountPrefs.PROFILE_PHOTO_URL,user.optString("ProfilePhotoUrl"));
				edit.putString(AccountPrefs.MODIFIED_TIME, user.optString("ModifiedTS"));
				// apply commits in memory at once and writes to disk in the background.
				edit.apply();
				
				// Clear out the Subscriptions table, since we're going to populate it.
				final ContentResolver resolver = mContext.getContentResolver();
				// Cleared only after the profile is applied; if "Subscriptions" is missing the
				// table stays empty.
				resolver.delete(Subscriptions.CONTENT_URI, null, null);
				
				// Write the subscriptions to the database.
                final JSONArray subscriptions = json.getJSONArray("Subscriptions");
                // Items missing either a type or an expiry are skipped rather than stored with
                // blank fields.
                for (int i = 0; i < subscriptions.length(); i++) {
                    final JSONObject item = subscriptions.getJSONObject(i);
                    final String type = item.optString("Type");
                    
                    // If we have a type, update it.
                    if (StringUtils.isNotEmpty(type)) {
    					final String time = item.optString("Expires");
    					if (StringUtils.isNotEmpty(time)) {
    						// Interpret as a JSON date.
    						final Date date = DateUtility.jsonDateFromString(time);
    						// Date.getTime gives milliseconds since the epoch, the unit stored in
    						// the expiration column.
    						final long expiration = date.getTime();
                			final ContentValues values = new ContentValues();
                			values.put("type", type);
                			values.put("expiration", expiration);
    						// Insert into the database.
		                    mContext.getContentResolver().insert(Subscriptions.CONTENT_URI, values);
                        }
                    }
                }
				
			}
		} catch (JSONException e) {
			// The exception ends subscription inserts; rows already inserted remain.
			e.printStackTrace();
		}

	}

}
