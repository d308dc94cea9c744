/*
 * Keeps one golfers-table row for the signed-in account in step with the find-account response.
 * The row is matched by the account's unique id, updated when it exists and inserted when the
 * update touches nothing.
 */
package com.dalnotia.golfshot.account;

import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot.provider.Golfers;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes information about the primary golfer to the golfers table.
 *
 */
public class PrimaryGolferWriter implements JsonConsumer {
	
	Context mContext;
	
	public PrimaryGolferWriter(Context context) {
		mContext = context;
	}
	
	@Override
	public void onJsonReceived(JsonCollection result, JsonTask<?> source) {
		final String FIND_USER_ACCOUNT =
			"https://app.dalnotia.com/api/FindUserAccount";
		
		// A response from any other endpoint leaves the golfers table alone.
		JSONObject json = result.getAsObject(FIND_USER_ACCOUNT);
		if (json == null) {
			return;
		}
		
		try {
			// getJSONObject throws if "UserAccount" is missing, which the catch below only logs.
			JSONObject account = json.getJSONObject("UserAccount");
			String id = account.optString("UniqueID");
			// The id is the match key for update, so a response without one writes nothing.
			if (StringUtils.isEmpty(id)) {
				return;
			}
			
			// Obtain the pertinent elements.
			final String firstName = account.optString("FirstName");
			final String lastName = account.optString("LastName");
			final String nickname = account.optString("Nickname");
			final String gender = account.optString("Gender");
			// optDouble returns NaN when the field is missing or not numeric, which the checks
			// below rely on.
			final double handicap = account.optDouble("Handicap");
			final String handicapType = account.optString("HandicapType");
			final String modified = account.optString("ModifiedTS");
			final String photo = account.optString("ProfilePhotoUrl");
			final String email = account.optString("EmailAddress");
			
			ContentValues values = new ContentValues();
			values.put("unique_id", id);
			values.put("first_name", firstName);
			values.put("last_name", lastName);
			values.put("nickname", nickname);
			values.put("gender", gender);
			// Without a number the handicap column is left out, so an update keeps the previous
			// value.
			if (!Double.isNaN(handicap)) {
				values.put("handicap", handicap);
			}
			// This is set to true only when a numeric handicap was received.
			values.put("has_handicap", !Double.isNaN(handicap));
			values.put("handicap_type", handicapType);
			values.put("modified_time", modified);
			values.put("profile_photo_url", photo);
			values.put("email", email);
			
			// Update then insert: for example a first sign-in updates 0 rows and falls through to
			// the insert.
			int updated = mContext.getContentResolver().update(
					Golfers.CONTENT_URI,
					values,
					"unique_id=?",
					new String[] { id }
			);
			
			// More than one updated row would mean duplicates already exist; only zero triggers an
			// insert.
			if (updated == 0) {
				mContext.getContentResolver().insert(Golfers.CONTENT_URI, values);
			}
			
		} catch (JSONException e) {
			// Parsing errors are only logged; no row is written.
			e.printStackTrace();
		}
	}

}
