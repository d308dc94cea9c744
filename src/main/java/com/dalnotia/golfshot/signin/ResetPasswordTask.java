/*
 * Asks DalnotiaWeb.createPasswordEmail to send a password email for the EmailAddress in its
 * params, using the given UserAgent. It returns the JSON reply, or null on IOException. mCompleted
 * is set even after a failure, so restarting the loader does not send a second request.
 */
package com.dalnotia.golfshot.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;

import java.io.IOException;

import org.json.JSONObject;

public class ResetPasswordTask extends AsyncTaskLoader<Object> {

	private DalnotiaWeb mDalnotiaWeb;
	private Bundle      mParams;
	
	private boolean mCompleted = false;
	
	public ResetPasswordTask(Context context, Bundle params) {
		super(context);
		
		mParams = params;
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
		JSONObject result = null;
		
		try {
			result = mDalnotiaWeb.createPasswordEmail(mParams.getString("UserAgent"),
									 mParams.getString("EmailAddress"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mCompleted = true;
		
		return result;
	}

}
