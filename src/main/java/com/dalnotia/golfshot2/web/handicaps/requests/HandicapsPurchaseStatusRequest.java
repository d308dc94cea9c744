/*
 * Requests the user's purchase status with no request body, sending it to the endpoint URL for
 * request type 1 and parsing the reply into a HandicapsPurchaseStatusResponse.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsPurchaseStatusResponse;

/**
 * Use this web request to get the purchase status of a user.
 */
public class HandicapsPurchaseStatusRequest extends WebRequest {

    public HandicapsPurchaseStatusRequest(String accessToken,
                                          String refreshToken) {
        super(1, 44, accessToken, refreshToken);
    }

    @Override
    protected String createPayload() throws Exception {
        // No body is sent for this request, whatever the request type.
        return null;
    }

    @Override
    protected String createUrl() {
        // Only type 1, which the constructor sets, has a URL; any other type yields null.
        if (requestType != 1) {
            return null;
        }
        return EndpointUtils.getUrl(endpoint);
    }

    @Override
    protected WebResponse createResponse() {
        return new HandicapsPurchaseStatusResponse();
    }

}
