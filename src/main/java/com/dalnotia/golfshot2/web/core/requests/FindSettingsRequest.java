/*
 * Builds an identity-only JSON body of auth token, user agent and device ID for the settings call.
 * The token is passed to the superclass and repeated in the body. Only the number given to the
 * superclass and the FindSettingsResponse type set it apart from the other identity-only requests.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindSettingsResponse;

import org.json.JSONObject;

/**
 * Asks for the service's settings (FindSettings).
 */
public class FindSettingsRequest extends WebRequest {

    private final String deviceId;

    public FindSettingsRequest(String authToken, String userAgent, String deviceId) {
        super(2, 4, authToken, userAgent);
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
        return new FindSettingsResponse();
    }

}
