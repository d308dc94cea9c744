/*
 * Loader for a promo tee time request whose one active step is sorting the returned tee time's
 * lines after a GET. The lines end up ordered by TeeTimeLine.compareTo.
 */
package com.dalnotia.golfshot2.web.teetimes.loaders;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesTeeTimesResponse;

import java.util.Collections;

public class TeeTimesPromoRequestLoader extends WebRequestLoader<TeeTimesTeeTimesResponse> {

	public TeeTimesPromoRequestLoader(Context context, WebRequest request) {
		super(context, request);
	}

	@Override
	protected void processDeleteResponse(TeeTimesTeeTimesResponse response) {
		
	}

	@Override
	protected void processGetResponse(TeeTimesTeeTimesResponse response) {
		// Each link of the chain is checked, so a missing response, tee time or line list leaves
		// nothing to sort. Sorting happens in place on the response's own list.
		if (response != null && response.getTeeTime() != null && response.getTeeTime().lines != null) {
			Collections.sort(response.getTeeTime().lines);
		}
	}

	@Override
	protected void processHeadResponse(TeeTimesTeeTimesResponse response) {
		
	}

	@Override
	protected void processPostResponse(TeeTimesTeeTimesResponse response) {
		
	}

	@Override
	protected void processPutResponse(TeeTimesTeeTimesResponse response) {
		
	}

}
