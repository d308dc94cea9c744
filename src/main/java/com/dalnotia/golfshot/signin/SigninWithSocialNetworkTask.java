/*
 * Runs a social-network sign-in as a support-library loader: the constructor stores the user
 * agent, device id and the network's name, id and token, and takes the shared web client from
 * Golfshot.getInstance(). Starting the loader always forces a load, and loadInBackground exchanges
 * the credentials for a JSON auth response on a background thread.
 */
package com.dalnotia.golfshot.signin;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninWithSocialNetworkTask extends AsyncTaskLoader<Object> {
	static final String TAG = SigninWithSocialNetworkTask.class.getSimpleName();
	
	String mUserAgent;
    String mDeviceId;
	String mSocialNetworkName;
	String mSocialNetworkId;
	String mSocialNetworkToken;
	DalnotiaWeb mDalnotiaWeb;
	
    public SigninWithSocialNetworkTask(Context context, String userAgent,
            String deviceId, String socialNetworkName, String socialNetworkId,
            String socialNetworkToken) {
        super(context);
        mUserAgent = userAgent;
        mDeviceId = deviceId;
        mSocialNetworkName = socialNetworkName;
        mSocialNetworkId = socialNetworkId;
        mSocialNetworkToken = socialNetworkToken;
        mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
    }
    
    @Override
    protected void onStartLoading() {
    	forceLoad();
    }
    
	@Override
	public Object loadInBackground() {
		JSONObject nativeAuthToken = null;
    	try { 
    		nativeAuthToken = mDalnotiaWeb.getAuthTokenForSocialNetwork(mUserAgent, mDeviceId, mSocialNetworkName, mSocialNetworkId, mSocialNetworkToken);
    	} catch (IOException e) {
    		// A network failure yields null, the same result as a malformed response.
    		Log.e(TAG, "Error when calling Dalnotia.getAuthTokenForSocialNetwork: " + e.getMessage());
    		return null;
    	}  	
		
    	try {
			// A response whose Success field is not the string "true" is only logged and is still
			// returned, so the caller must check Success itself; a missing Success or Messages key
			// turns the result into null.
			if (nativeAuthToken.getString("Success").equals("true") == false) {
				Log.e(TAG, "Sign in failed. Could not find account for social network credentials");
				Log.e(TAG, nativeAuthToken.getString("Messages"));
			}	
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing JSON: " + e.getMessage());
			nativeAuthToken = null;
		}
    	
		return nativeAuthToken;
	}

}
