/*
 * Replaces the stored automatic handicap rows with those in an account or round-group response,
 * then may copy one of them into the handicap preference. The response comes from the first of
 * five endpoint keys found in the collection. When the auto-handicap preference is on, the stored
 * gender and handicap type select the row whose handicap is saved. The preference step runs even
 * if parsing failed partway, so it reads whatever rows were written.
 */
package com.dalnotia.golfshot.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot2.account.AccountPrefs;
import com.dalnotia.golfshot2.handicap.AutoHandicaps;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes auto handicap info.
 *
 */
public class AutoHandicapsWriter implements JsonConsumer {
	
	/**
	 * Tag for the debug log lines written per inserted row.
	 */
	private static final String TAG = AutoHandicapsWriter.class.getSimpleName();
	
	/**
	 * Used for the content resolver and default shared preferences; no other state is kept between
	 * calls.
	 */
	Context mContext;
	
	public AutoHandicapsWriter(Context context) {
		mContext = context;
	}
	
	@Override
	public void onJsonReceived(JsonCollection result, JsonTask<?> source) {
		// Null when none of the five endpoints is in the collection, which makes consume do
		// nothing.
		JSONObject json = getApplicableJsonObject(result);
		
		// Consume the result.
		consume(json);
	}
	
	/**
	 * Consume the result.
	 * 
	 * @param json
	 * The json to consume.
	 */
	public void consume(JSONObject json) {
		// A null object leaves both the table and the preferences untouched.
		if (json != null) {
			
			try {
			    // The table is deleted before the array is read, so a response without "Handicaps"
			    // leaves it empty.
			    ContentResolver resolver = mContext.getContentResolver();
			    // wipe out what is in the db already
		        resolver.delete(
		                AutoHandicaps.CONTENT_URI,
		                null,
		                null
		        );

		        // grab what was sent across the wire
				JSONArray handicaps = json.getJSONArray("Handicaps");
				// Rows are inserted one at a time; a missing field throws, leaving earlier rows
				// written and later ones skipped.
				for (int i = 0; i < handicaps.length(); i++) {
					JSONObject handicapsJson = handicaps.getJSONObject(i);
					ContentValues insert = new ContentValues();
					insert.put("gender", handicapsJson.getString("Gender"));
					insert.put("type", handicapsJson.getString("Logic"));
					insert.put("handicap", handicapsJson.getString("Handicap"));
					// getInt throws if ValidRounds is missing or not numeric, unlike the getString
					// calls for text fields.
					insert.put("valid_rounds", handicapsJson.getInt("ValidRounds"));
					resolver.insert(
					        AutoHandicaps.CONTENT_URI,
					        insert
					);
					// ValidRounds is re-read as a string here only for the log message.
					Log.d(
					        TAG,
					        String.format(
					                "Wrote %s %s %s %s",
					                handicapsJson.getString("Gender"),
					                handicapsJson.getString("Logic"),
					                handicapsJson.getString("Handicap"),
					                handicapsJson.getString("ValidRounds")
					         )
					);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
	        // if auto handicap is enabled, set handicap 
    	    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    	    // Boolean.valueOf is true only for "true" in any case; a missing preference (null) or
    	    // any other text gives false.
    	    final boolean useAutoHandicaps = Boolean.valueOf(prefs.getString(AccountPrefs.USE_AUTO_HANDICAP, null));
    	    if (useAutoHandicaps) {
        	    final String gender = prefs.getString(AccountPrefs.GENDER, null);
        	    final String handicapStyle = prefs.getString(AccountPrefs.HANDICAP_TYPE, null);
    	    
                // Both values are needed for the query; BasicAccountWriter stores them from the
                // account response.
                if (gender != null && handicapStyle != null) {
                    // query the db
                    Cursor c = mContext.getContentResolver().query(
                            AutoHandicaps.CONTENT_URI,
                            new String[] {"handicap"},
                            "gender=? AND type=?",
                            new String[] {gender, handicapStyle},
                            null
                        );
                    String handicap = null;
                    if (c != null) {
                        // Only the first matching row is used if several share the gender and
                        // type.
                        if (c.moveToFirst()) {
                            int index = c.getColumnIndex("handicap");
                            handicap = c.getString(index);
                        }
                        c.close();
                    }
                
                    // A missing row or an empty handicap leaves the saved handicap unchanged.
                    if (StringUtils.isNotEmpty(handicap)) {
                        // save to prefs
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString(AccountPrefs.HANDICAP, handicap);
                        edit.apply();
                    }
                } else {
                    Log.d(TAG, "The gender or handicap was null, what was wrong with the JSON returned?");
                }
    	    }
		}
	}
	
	/**
	 * Chooses the applicable JSON object from the map.
	 * 
	 * @param result
	 * The JSON results, which contain other objects keyed by URL.
	 * 
	 * @return
	 * The applicable JSON object to use, or null if none match.
	 */
	private JSONObject getApplicableJsonObject(JsonCollection result) {
		final String UPDATE_USER_ACCOUNT =
			"https://app.dalnotia.com/api/UpdateUserAccount";
		
		final String FIND_USER_ACCOUNT =
			"https://app.dalnotia.com/api/FindUserAccount";
		
		final String CREATE_USER_ACCOUNT =
			"https://app.dalnotia.com/api/CreateUserAccount";
	
		final String CREATE_ROUND_GROUP =
		    "https://app.dalnotia.com/api/CreateRoundGroup";
		
        final String DELETE_ROUND_GROUP =
                "https://app.dalnotia.com/api/DeleteRoundGroup";

        // Checked in this order; the first endpoint present wins, so an update response is
        // preferred over a find response when both exist.
        JSONObject json = result.getAsObject(UPDATE_USER_ACCOUNT);
		if (json == null) {
			json = result.getAsObject(FIND_USER_ACCOUNT);
		}
		if (json == null) {
			json = result.getAsObject(CREATE_USER_ACCOUNT);
		}
	    if (json == null) {
            json = result.getAsObject(CREATE_ROUND_GROUP);
        }
	    if (json == null) {
            json = result.getAsObject(DELETE_ROUND_GROUP);
        }
		
		return json;
	}
	
}
