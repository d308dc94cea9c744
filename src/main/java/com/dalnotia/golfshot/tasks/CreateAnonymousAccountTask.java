/*
 * Loader that asks the web service to create an anonymous account for this device's user agent and
 * device id, and returns the auth token as a String, or null on any failure. Only after a token is
 * obtained does it apply the default club set and settings and mark itself completed, so a
 * successful load is not repeated while a failed one is retried on the next start.
 */
package com.dalnotia.golfshot.tasks;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Creates an anonymous account and returns its auth token, or null on failure.
 */
public class CreateAnonymousAccountTask extends AsyncTaskLoader<Object> {
	
	private String mUserAgent;
	private String mDeviceId;
	private DalnotiaWeb mDalnotiaWeb;
	
	private boolean completed;

	public CreateAnonymousAccountTask(Context context) {
		super(context);								
		
		Golfshot app = Golfshot.getInstance();
		mUserAgent = UserAgent.get(context);
		mDeviceId = DeviceId.get(context);
		mDalnotiaWeb = app.getDalnotiaWeb();
		completed = false;
	}
	
	@Override
	protected void onStartLoading () {
		// Reloads on every start until a load has succeeded.
		if (!completed) forceLoad();
	}
	
	@Override
	public String loadInBackground() {
		String token = null;
		
		JSONObject jsonObject;
		try {
			jsonObject = mDalnotiaWeb.createAnonymousAccount(mUserAgent, mDeviceId);
		} catch (Exception e) {
			Log.e("tag", "Error when calling Dalnotia.getAuthToken: " + e.getMessage());
			return token;
		}
		
        try {
			// Success is compared as the string "true", so any other value counts as a failure.
			if (!jsonObject.getString("Success").equals("true")) {
				Log.i("tag", "Sign in failed. E-mail or password might be wrong.");
				return token;
			}
			
			token = jsonObject.getString("AuthToken");
			
		} catch (JSONException e) {
			Log.e("tag", "Error parsing JSON: " + e.getMessage());
			return token;
		}
		
		// Apply the default club set and settings.
		ClubUtility.setDefaultClubSet();
		Utility.setDefaultSettings();
		
		completed = true;
		
		return token;		
	}
	
	private void setDefaultSettings() {
	}

}
