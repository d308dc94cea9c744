/*
 * Loader for posting a tee time reservation, reacting only to POST responses. A 2xx status flags
 * search types 2 and 4 dirty, clears the cached profile settings and starts a profile sync. Any
 * other status maps the server's error code to a local constant, and the three known codes flag
 * only type 4 searches dirty.
 */
package com.dalnotia.golfshot2.web.teetimes.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileService;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesTeeTimesRequest;

public class TeeTimesTeeTimesWebRequestLoader extends WebRequestLoader<WebResponse> {
	
	/**
	 * Local codes for the server's error code strings. An unrecognized string maps to -1, which
	 * matches none of them.
	 */
	private static final int TEE_TIME_NOT_AVAILABLE = 0;
	private static final int AUTHORIZATION_INVALID = 1;
	private static final int VALIDATION_FAILED = 2;
	
	public TeeTimesTeeTimesWebRequestLoader(Context context, TeeTimesTeeTimesRequest request) {
		super(context, request);
	}
	
	@Override
	protected void processDeleteResponse(WebResponse response) {
		// Not used
	}

	@Override
	protected void processGetResponse(WebResponse response) {
		// Not used
	}

	@Override
	protected void processHeadResponse(WebResponse response) {
		// Not used
	}

	@Override
	protected void processPostResponse(WebResponse response) {

		if (response != null) {

			// Reservation post returned code 200 - 299
			if (response.getResponseCode() >= 200 && response.getResponseCode() <= 299) {
				
				// Steps run in a fixed order: flag searches, delete cached profile settings, then
				// start the sync.
				ContentResolver resolver = getContext().getContentResolver();

				// Mark searches of types 2 and 4 dirty so that they get resynced from the server
				ContentValues values = new ContentValues();
				values.put("is_dirty", 1);
				resolver.update(TeeTimesSearch.getContentUri(),
						values, 
						"type=? OR type=?", 
						new String[] { 
							String.valueOf(2),
							String.valueOf(4)
						});
				
				// Clear profile local cache
				resolver.delete(TeeTimesProfileSettings.getContentUri(), null, null);
				
	            // Start updating profile
	            TeeTimesProfileService.syncProfile(getContext());
				
			} else {
				
				int error = 0;
				
				String validationErrorCode = response.getCode();
				// A switch on a null String throws NullPointerException, so a null code is
				// replaced by an empty string and lands in default.
				switch (validationErrorCode == null ? "" : validationErrorCode) {
				case "ValidationFailed":
					error = VALIDATION_FAILED;
					break;
				case "AuthorizationInvalid":
					error = AUTHORIZATION_INVALID;
					break;
				case "TeeTimeNotAvailable":
					error = TEE_TIME_NOT_AVAILABLE;
					break;
				default:
					error = -1;
					break;
				}
				
				// All three known errors share one action. The update falls through to default,
				// which only breaks.
				switch (error) {
				case VALIDATION_FAILED:
				case AUTHORIZATION_INVALID:
				case TEE_TIME_NOT_AVAILABLE:				
					ContentResolver resolver = getContext().getContentResolver();

					// Mark searches of type 4 dirty so that they get resynced from the server
					ContentValues values = new ContentValues();
					values.put("is_dirty", 1);
					resolver.update(TeeTimesSearch.getContentUri(),
							values, 
							"type=?", 
							new String[] { 
								String.valueOf(4)
							});
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void processPutResponse(WebResponse response) {
		// Not used
	}

}
