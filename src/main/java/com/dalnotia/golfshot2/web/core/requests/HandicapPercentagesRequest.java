/*
 * Builds the JSON body of the handicap percentages call from the token and user agent alone, and
 * supplies a HandicapPercentagesResponse to hold the answer.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.HandicapPercentagesResponse;

import org.json.JSONObject;

/**
 * Asks for how the account's handicap compares with other golfers' (HandicapPercentages).
 */
public class HandicapPercentagesRequest extends WebRequest {

    public HandicapPercentagesRequest(String authToken, String userAgent) {
        super(2, 21, authToken, userAgent);
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        // Each call makes a new response object, so answers to separate requests never share
        // parsed state.
        return new HandicapPercentagesResponse();
    }

}
