/*
 * Builds the cancel request for one reservation: the reservation id becomes the last path segment
 * of the endpoint URL, and the answer is parsed as a TeeTimesHistoryResponse.
 */
package com.dalnotia.golfshot2.web.teetimes.requests;

import android.net.Uri;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesHistoryResponse;

/**
 * Cancels a tee time reservation of the account (DELETE of the reservation).
 */
public class TeeTimesHistoryRequest extends WebRequest {

    private final String reservationId;

    public TeeTimesHistoryRequest(String authToken, String userAgent, String reservationId) {
        super(3, 34, authToken, userAgent);
        this.reservationId = reservationId;
    }

    public String getReservationId() {
        return reservationId;
    }

    @Override
    protected String createUrl() {
        // appendPath encodes the id as one path segment, so characters such as '/' or spaces in it
        // cannot split or break the path.
        return Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon().appendPath(reservationId).build().toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new TeeTimesHistoryResponse();
    }

}
