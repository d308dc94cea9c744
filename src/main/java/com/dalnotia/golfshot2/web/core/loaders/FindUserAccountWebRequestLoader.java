/*
 * Sends a find-account request and, on a POST reply, hands the same response to three processors
 * in turn: basic account, subscription, then handicap. Each processor is created fresh with the
 * loader's context. Replies to the other verbs do nothing.
 */
package com.dalnotia.golfshot2.web.core.loaders;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.processors.BasicAccountProcessor;
import com.dalnotia.golfshot2.web.core.processors.HandicapProcessor;
import com.dalnotia.golfshot2.web.core.processors.SubscriptionProcessor;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountRequest;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;

/**
 * Handles webservice find user account request/response.
 * 
 */
public class FindUserAccountWebRequestLoader extends WebRequestLoader<FindUserAccountResponse> {

	/**
	 * Initializes a new instance of this class.
	 * @param context The current application context
	 */
	public FindUserAccountWebRequestLoader(Context context, FindUserAccountRequest request) {
		// The request goes straight to the base class.
		super(context, request);
	}
	
	@Override
	protected void processGetResponse(FindUserAccountResponse response) {
		
	}
	
	/**
	 * Each processor receives the response exactly as the base loader delivered it, and each call
	 * starts only after the previous one returns.
	 */
	@Override
	protected void processPostResponse(FindUserAccountResponse response) {
		// Process response
		new BasicAccountProcessor(getContext(), false).processResponse(response);
		new SubscriptionProcessor(getContext()).processResponse(response);
		new HandicapProcessor(getContext()).processResponse(response);
	}
	
	@Override
	protected void processPutResponse(FindUserAccountResponse response) {
		
	}
	
	@Override
	protected void processDeleteResponse(FindUserAccountResponse response) {
		
	}
	
	@Override
	protected void processHeadResponse(FindUserAccountResponse response) {
		
	}
	
}
