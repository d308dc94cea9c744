/*
 * Loads a FindNearbyRegionsResponse by running a given WebRequest through WebRequestLoader. Every
 * hook for a request method is left empty, so this class adds no response handling of its own.
 * FacilitySyncDialog creates it in onCreateLoader and reads its result in onLoadFinished.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.responses.FindNearbyRegionsResponse;

public class FindNearbyRegionsWebRequestLoader extends WebRequestLoader<FindNearbyRegionsResponse> {
	
	/**
     * Constructor that takes in a WebRequest for execution
     * 
     * @param context
     * @param request
     */
    public FindNearbyRegionsWebRequestLoader(Context context, WebRequest request) {
        super(context, request);
    }
    
    @Override
	protected void processDeleteResponse(FindNearbyRegionsResponse response) {
		
	}

	@Override
	protected void processGetResponse(FindNearbyRegionsResponse response) {
		
	}

	@Override
	protected void processHeadResponse(FindNearbyRegionsResponse response) {
		
	}

	@Override
	protected void processPostResponse(FindNearbyRegionsResponse response) {
		
	}

	@Override
	protected void processPutResponse(FindNearbyRegionsResponse response) {
		
	}

}
