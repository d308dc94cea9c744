/*
 * Sends a change-email request through the base loader. When the POST reply reports success, it
 * records the new address in default shared preferences under account_email, where
 * CreateScorecardPhotoLoader later reads it for its note. Replies to other verbs are ignored.
 */
package com.dalnotia.golfshot2.web.core.loaders;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;

/**
 * Handles webservice change account email request/response.
 * 
 */
public class ChangeEmailWebRequestLoader extends WebRequestLoader<UpdateUserAccountResponse> {
	
	private String mNewEmail;

	/**
	 * Initializes a new instance of this class.
	 * @param context The current application context
	 */
	public ChangeEmailWebRequestLoader(Context context, WebRequest request, String newEmail) {
		super(context, request);
		// Used only for the local preference write; this class never adds it to the request.
		mNewEmail = newEmail;
	}
	
	@Override
	protected void processGetResponse(UpdateUserAccountResponse response) {
		
	}
	
	@Override
	protected void processPostResponse(UpdateUserAccountResponse response) {
		// A null or unsuccessful reply leaves the stored email untouched.
		if (response != null && response.getSuccess()) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("account_email", mNewEmail);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background.
			editor.apply();
		}
	}
	
	@Override
	protected void processPutResponse(UpdateUserAccountResponse response) {
		
	}
	
	@Override
	protected void processDeleteResponse(UpdateUserAccountResponse response) {
		
	}
	
	@Override
	protected void processHeadResponse(UpdateUserAccountResponse response) {
		
	}
	
}
