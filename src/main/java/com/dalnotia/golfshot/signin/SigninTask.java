/*
 * Exchanges an e-mail and password for an auth token on a background thread, using the app's
 * shared web client. Each start forces a new request. An I/O or parse failure returns null; a
 * refused sign-in still returns the response, after its first message goes to the progress
 * callback.
 */
package com.dalnotia.golfshot.signin;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.tasks.TaskProgressCallbacks;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninTask extends AsyncTaskLoader<Object> {
	static final String TAG = SigninTask.class.getSimpleName();

    String mUserAgent;
    String mDeviceId;
    String mEmail;
    String mPassword;
    DalnotiaWeb mDalnotiaWeb;
    TaskProgressCallbacks callback;

    public SigninTask(Context context, TaskProgressCallbacks callback, String userAgent, String deviceId, String email, String password) {
        super(context);
        this.mUserAgent = userAgent;
        this.mDeviceId = deviceId;
        this.mEmail = email;
        this.mPassword = password;
	    // The progress callback is taken from the context when the context implements
	    // TaskProgressCallbacks; otherwise no failure message is sent.
	    if(context instanceof TaskProgressCallbacks) {
		    this.callback = ((TaskProgressCallbacks) context);
	    } else {
		    this.callback = null;
	    }
        this.mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
    }

    @Override
    protected void onStartLoading() {
        // Forcing a load on every start means no result is cached, so each start sends a new
        // request.
        forceLoad();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
     */
    @Override 
    public Object loadInBackground() {
        JSONObject response = null;
        try {
            response = mDalnotiaWeb.getAuthToken(mUserAgent, mDeviceId, mEmail, mPassword);
        } catch(IOException e) {
            Log.e(TAG, "Error when calling Dalnotia.getAuthToken: " + e.getMessage());
            return null;
        }

        //handle JSONObject
        try {
            // The refused response is still returned, so the caller can read its "Messages" too.
            if (!response.getString("Success").equals("true")) {
            	if (callback != null) {
            		callback.sendFailureMessage((String) response.getJSONArray("Messages").get(0));
            	}
                Log.i(TAG, "Sign in failed. E-mail or password might be wrong.");
            }
        } catch(JSONException e) {
            Log.e(TAG, "Error parsing JSON: " + e.getMessage());
            // A null result makes the activity show its generic web error.
            return null;
        }
        return response;
    }
}
