/*
 * Reads the stored auth token along with the device's user agent and id and sends them to
 * DalnotiaWeb.createExpire. It returns the JSON reply, or null on failure. Every Exception is
 * caught, so any failure yields null. mCompleted keeps a finished load from running again when
 * loading restarts.
 */
package com.dalnotia.golfshot.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;

import org.json.JSONObject;

public class ExpireAccountTask extends AsyncTaskLoader<Object> {

	private DalnotiaWeb mDalnotiaWeb;
	private boolean mCompleted = false;
	

	public ExpireAccountTask(Context context) {
		super(context);
		mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
	}

	@Override
	protected void onStartLoading() {
		if (!mCompleted) {
			forceLoad();
		}
	}

	@Override
	public Object loadInBackground() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance());
		// Null when no token is stored; it is passed through unchanged.
		String authToken = prefs.getString("auth_token", null);
		String userAgent = UserAgent.get(Golfshot.getInstance());
		String deviceID  = DeviceId.get(Golfshot.getInstance());
		JSONObject result = null;
		
		try {
			// The device id and the auth token are each passed in two argument positions.
			result = mDalnotiaWeb.createExpire(userAgent, authToken, deviceID, deviceID, authToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mCompleted = true;
		
		return result;
	}

}
