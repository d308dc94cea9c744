/*
 * Sends a change-password request through the base loader and leaves every response handler empty,
 * so no reply, successful or not, changes local state.
 */
package com.dalnotia.golfshot2.web.core.loaders;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;

/**
 * Handles webservice change account password request/response.
 * 
 */
public class ChangePasswordWebRequestLoader extends WebRequestLoader<UpdateUserAccountResponse> {

	/**
	 * Initializes a new instance of this class.
	 * @param context The current application context
	 */
	public ChangePasswordWebRequestLoader(Context context, WebRequest request) {
		// The request goes straight to the base class, and this loader keeps no fields of its own.
		super(context, request);
	}
	
	@Override
	protected void processGetResponse(UpdateUserAccountResponse response) {
		
	}
	
	/**
	 * Unlike the email change, nothing is stored locally after a successful POST.
	 */
	@Override
	protected void processPostResponse(UpdateUserAccountResponse response) {
		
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
