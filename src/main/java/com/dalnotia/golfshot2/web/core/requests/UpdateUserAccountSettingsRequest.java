/*
 * Wraps a single key, value and modification time into one setting object and puts it as the only
 * element of a Settings array, next to the token, user agent and device id. It also supplies an
 * UpdateUserAccountSettingsResponse for the answer.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountSettingsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores one app setting of the account, with the time it was changed
 * (UpdateUserAccountSettings).
 */
public class UpdateUserAccountSettingsRequest extends WebRequest {

    private final String deviceId;
    private final String key;
    private final String value;
    /**
     * Sent as ModifiedTS exactly as passed; no time format is checked or applied here.
     */
    private final String modifiedTime;

    public UpdateUserAccountSettingsRequest(String authToken, String userAgent, String deviceId, String key,
                                            String value, String modifiedTime) {
        super(2, 6, authToken, userAgent);
        this.deviceId = deviceId;
        this.key = key;
        this.value = value;
        this.modifiedTime = modifiedTime;
    }

    @Override
    protected String createPayload() throws Exception {
        // With org.json, a null value or time leaves that member out of the setting object,
        // because put with null removes the name.
        JSONObject setting = new JSONObject();
        setting.put("Key", key);
        setting.put("Value", value);
        setting.put("ModifiedTS", modifiedTime);
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("Settings", new JSONArray().put(setting));
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new UpdateUserAccountSettingsResponse();
    }

}
