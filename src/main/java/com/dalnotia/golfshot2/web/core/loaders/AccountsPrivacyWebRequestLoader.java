package com.dalnotia.golfshot2.web.core.loaders;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.processors.AccountsPrivacyProcessor;
import com.dalnotia.golfshot2.web.core.requests.AccountsPrivacyRequest;
import com.dalnotia.golfshot2.web.core.responses.AccountsPrivacyResponse;

/**
 * Handles webservice account Privacy request/response.
 * 
 */
public class AccountsPrivacyWebRequestLoader extends WebRequestLoader<WebResponse> {
	
	/**
	 * Initializes a new instance of this class.
	 * @param context The current application context
	 */
	public AccountsPrivacyWebRequestLoader(Context context, AccountsPrivacyRequest request) {
		super(context, request);
		mRequest = request;
	}
	
	@Override
	protected WebResponse getGetResponse() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Only update the privacy once every 24 hours.
		final long lastUpdate = prefs.getLong("account_privacy_last_update_time", 0L);
		// A missing timestamp reads as 0, so the first call always fetches. A clock set back makes
		// the difference negative, so the cached values are used.
		if (System.currentTimeMillis() - lastUpdate > DateUtils.ONE_DAY_IN_MILLIS) {
			// Perform the original get request
			return super.getGetResponse();
		} else {
			// Use stored values from last get request
			return AccountsPrivacyResponse.fromPreferences(prefs);
		}
	}
	
	@Override
	protected void processGetResponse(WebResponse data) {
		// A null response or a response of another type is ignored.
		if (data != null && data instanceof AccountsPrivacyResponse) {
			processResponse((AccountsPrivacyResponse) data);
		}
	}
	
	@Override
	protected void processPostResponse(WebResponse data) {
		
	}
	
	@Override
	protected void processPutResponse(WebResponse data) {
		
	}
	
	@Override
	protected void processDeleteResponse(WebResponse data) {
		
	}
	
	@Override
	protected void processHeadResponse(WebResponse data) {
		
	}
	
	/**
	 * A new processor bound to this loader's context is created for each response.
	 */
	protected void processResponse(AccountsPrivacyResponse response) {
		new AccountsPrivacyProcessor(getContext()).processResponse(response);
	}
	
}
