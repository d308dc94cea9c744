package com.dalnotia.golfshot2.web.teetimes.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesProfileResponse;

import java.util.List;

/**
 * A {@link WebResponseProcessor} which processes the response from 
 * TeeTimesProfileRequests
 * 
 */
public class TeeTimesProfileProcessor extends WebResponseProcessor<TeeTimesProfileResponse> {

	private Context context;

	public TeeTimesProfileProcessor(Context context) {
		this.context = context;
	}
	
	/**
	 * For each setting, looks up an existing row by key. A found row is updated only if its stored
	 * modified time is strictly older than the received one. With no row, the setting is inserted.
	 * A null list fails, and an empty list writes nothing and returns true.
	 */
	@Override
	public boolean processResponse(final TeeTimesProfileResponse response) {
		if (!isResponseValid(response)) {
			return false;
		}

		final List<TeeTimesProfileSetting> settings = response.getSettings();
		if (settings == null) {
			setFailedMessage("Invalid settings received");
			return false;
		}

		final ContentResolver contentResolver = context.getContentResolver();

		// Process all the settings
		for (final TeeTimesProfileSetting setting : settings) {

			// Get the key and the modified time of the setting
			final String key = setting.getKey();
			// Kept as a long for the "modified_on<?" comparison. For example, a stored 1000 and a
			// received 1000 leaves the row unchanged, while a received 1001 updates it.
			final long modifiedOn = setting.getModifiedOn();

			// Build the content values
			final ContentValues contentValues = new ContentValues();
			contentValues.put("key", key);
			contentValues.put("value", setting.getValue());
			// The value type is stored by its toString() text, so a null value type throws here.
			contentValues.put("value_type", setting.getValueType().toString());
			// The new modified time is written along with the value, so a later response carrying
			// the same time will not overwrite it again.
			contentValues.put("modified_on", setting.getModifiedOn());


			// Determine if the setting already exists
			long profileId = -1; // Id of profile setting if exists

			// Query by key to find the _id if we have one
			final Cursor cursor = contentResolver.query(
					TeeTimesProfileSettings.getProfileSettingUri(key), 
					new String[] {
						"_id"
					},
					null,
					null,
					null // Sort
			);

			// Make sure we got something back
			if (cursor != null) {

				// Do we have any?
				if (cursor.moveToFirst()) {
					// A setting with the requested key exists
					profileId = cursor.getLong(cursor.getColumnIndex("_id"));
				}

				// Close the cursor
				cursor.close();
			}


			// Perform the appropriate operation based on existing state
			if (profileId != -1) {
				// Setting already exists, so update it, but only if the stored
				// modified time is older than the one just received
				contentResolver.update(
						TeeTimesProfileSettings.getContentUri(),
						contentValues,
						"_id=? AND modified_on<?",
						new String[] { String.valueOf(profileId), String.valueOf(modifiedOn) }
				);
			} else {
				// This is a new setting, so we'll just insert it.  Nothing to conflict with
				contentResolver.insert(
						TeeTimesProfileSettings.getContentUri(),
						contentValues
				);
			}
		}

		return true;
	}	

}
