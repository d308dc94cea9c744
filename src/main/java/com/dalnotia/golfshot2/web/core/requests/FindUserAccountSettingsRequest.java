/*
 * Builds the account-settings call from the same three identity fields as the other plain Find
 * requests: auth token, user agent and device ID. A null value among them is dropped from the body
 * by org.json. It differs from those requests only in the number handed to the superclass and in
 * creating a FindUserAccountSettingsResponse.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountSettingsResponse;

import org.json.JSONObject;

/**
 * Asks for the account's app settings (FindUserAccountSettings).
 */
public class FindUserAccountSettingsRequest extends WebRequest {

    private final String deviceId;

    public FindUserAccountSettingsRequest(String authToken, String userAgent, String deviceId) {
        super(2, 5, authToken, userAgent);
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
        return new FindUserAccountSettingsResponse();
    }

}
