/*
 * Sends a Facebook-sourced profile to DalnotiaWeb.updateUserAccountFromFacebook and returns the
 * JSON reply, or null if the call throws IOException. The profile holds the names, email, gender,
 * social network id and token from the params Bundle. The user agent, device id and stored auth
 * token go with it. mCompleted stops onStartLoading from sending a second request once any load
 * has run.
 */
package com.dalnotia.golfshot.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;

import java.io.IOException;

import org.json.JSONObject;

public class CreateAccountFromFacebookTask extends AsyncTaskLoader<Object> {

	Bundle mParams;
	DalnotiaWeb mDalnotiaWeb;
	boolean mCompleted = false;
	Context mContext;
	
	public CreateAccountFromFacebookTask(Context context, Bundle params) {
		super(context);
		
		mParams = params;
		mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
		mContext = context;
	}

	@Override
	protected void onStartLoading() {
		// Once a load has run, nothing is started here and this method delivers nothing itself.
		if (!mCompleted) {
			forceLoad();
		}
	}
	
	@Override
	public Object loadInBackground() {
		
		JSONObject result = null;
		
		try {
			String userAgent = UserAgent.get(mContext);
			String deviceID = DeviceId.get(mContext);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			// Null when no token has been saved; it is passed on as null.
			String authToken = prefs.getString("auth_token", null);
			result = mDalnotiaWeb.updateUserAccountFromFacebook(userAgent,
																authToken,
																deviceID,
																mParams.getString("FirstName"),
																mParams.getString("LastName"),
																mParams.getString("EmailAddress"),
																mParams.getString("Gender"),
																mParams.getString("SocialNetworkUserID"),
																mParams.getString("SocialNetworkToken"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Set even after an IOException, so a failed request is not retried when loading restarts.
		mCompleted = true;
		
		return result;
	}

}
