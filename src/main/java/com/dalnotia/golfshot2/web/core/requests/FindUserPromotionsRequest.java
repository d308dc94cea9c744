/*
 * Builds the promotions call with a body of just the auth token, user agent and device ID, the
 * same shape as the other identity-only requests. What sets it apart is the number handed to the
 * superclass and the FindUserPromotionsResponse that createResponse returns. A null value among
 * the three fields is left out of the body by org.json.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserPromotionsResponse;

import org.json.JSONObject;

/**
 * Asks for the promotions shown to the account: the sponsor of the launch screen and an activity
 * (FindUserPromotions).
 */
public class FindUserPromotionsRequest extends WebRequest {

    private final String deviceId;

    public FindUserPromotionsRequest(String authToken, String userAgent, String deviceId) {
        super(2, 48, authToken, userAgent);
        this.deviceId = deviceId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindUserPromotionsResponse();
    }

}
