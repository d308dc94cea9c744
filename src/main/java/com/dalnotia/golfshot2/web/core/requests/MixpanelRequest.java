package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;

import org.json.JSONObject;

/**
 * Tells the service that the account used the app today, for its analytics (Mixpanel).
 */
public class MixpanelRequest extends WebRequest {

    public MixpanelRequest(String authToken, String userAgent) {
        super(2, 25, authToken, userAgent);
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        return payload.toString();
    }

}
