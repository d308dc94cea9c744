/*
 * Registers a new account by passing seven strings from its args Bundle to
 * DalnotiaWeb.updateUserAccount. It returns the JSON reply, or null if the call throws
 * IOException. The keys read here must match those CreateAccountProgressActivity puts in.
 * completed is set only after a reply arrives, so a request that failed is sent again the next
 * time loading starts.
 */
package com.dalnotia.golfshot.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CreateUserAccountTask extends AsyncTaskLoader<Object> {
	private String userAgent;
	private String authToken;
	private String deviceID;
	private String firstName;
	private String lastName;
	private String emailAddress;
	private String password;
	
	private DalnotiaWeb web;
	
	private boolean completed = false;
	
	public CreateUserAccountTask(Context context, Bundle args) {
		super(context);
		
		userAgent  = args.getString("UserAgent");
		authToken  = args.getString("AuthToken");
		deviceID   = args.getString("DeviceID");
		firstName  = args.getString("FirstName");
		lastName   = args.getString("LastName");
		emailAddress = args.getString("EmailAddress");
		password   = args.getString("Password");
		
		web        = Golfshot.getInstance().getDalnotiaWeb();
	}

	@Override
	protected void onStartLoading() {
		if (!completed) {
			forceLoad();
		}
	}
	
	@Override
	public Object loadInBackground() {
		JSONObject result = null;
		
		try {
			// defaultString turns each missing value into "", so a null auth token is sent as an
			// empty string.
			result = web.updateUserAccount(StringUtils.defaultString(userAgent),
										   StringUtils.defaultString(authToken),
										   StringUtils.defaultString(deviceID),
										   StringUtils.defaultString(firstName),
										   StringUtils.defaultString(lastName),
										   StringUtils.defaultString(emailAddress),
										   StringUtils.defaultString(password));
			
			// Only reached when no exception was thrown.
			completed = true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
