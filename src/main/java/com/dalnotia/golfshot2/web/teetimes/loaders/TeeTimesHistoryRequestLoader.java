/*
 * Loader for a tee time history request whose only active handling is for DELETE responses. The
 * tee time id is taken from the request when the loader is constructed. When the DELETE response
 * arrives, the loader removes that tee time's local row and flags saved searches of type 2 as
 * dirty through the content resolver.
 */
package com.dalnotia.golfshot2.web.teetimes.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimes;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesHistoryRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesHistoryResponse;

public class TeeTimesHistoryRequestLoader extends WebRequestLoader<TeeTimesHistoryResponse> {

	/**
	 * The request's reservation id, which picks the local tee time row to delete.
	 */
	private String mTeeTimeId;
	
	public TeeTimesHistoryRequestLoader(Context context, TeeTimesHistoryRequest request) {
		super(context, request);
		mTeeTimeId = request.getReservationId();
	}
	
	@Override
	protected void processGetResponse(TeeTimesHistoryResponse response) {
		
	}

	@Override
	protected void processHeadResponse(TeeTimesHistoryResponse response) {
		
	}

	@Override
	protected void processPostResponse(TeeTimesHistoryResponse response) {
		
	}

	@Override
	protected void processPutResponse(TeeTimesHistoryResponse response) {
		
	}

	@Override
	protected void processDeleteResponse(TeeTimesHistoryResponse response) {

		ContentResolver resolver = getContext().getContentResolver();
		
		// Remove the local tee time
		Uri uri = TeeTimes.getTeeTimesUri(mTeeTimeId);
		// Deletes whatever row the per-id tee times URI addresses, with no extra selection.
		resolver.delete(uri, null, null);

		// Mark searches of type 2 dirty so they get resynced
		ContentValues values = new ContentValues();
		values.put("is_dirty", 1);
		// Only rows whose type column equals "2" are updated, and their is_dirty column is set to
		// 1.
		resolver.update(TeeTimesSearch.getContentUri(), values, "type=? ", new String[] { String.valueOf(2) });
		
	}

}
