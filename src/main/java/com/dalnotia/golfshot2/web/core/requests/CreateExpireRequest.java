/*
 * Builds the JSON body of the expire call. It holds the signed-in account's auth token, which also
 * goes to the superclass, together with the anonymous token and device ID to be retired.
 * createResponse pairs the call with CreateExpireResponse.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.CreateExpireResponse;

import org.json.JSONObject;

/**
 * Expires the anonymous token of this sign-in (CreateExpire), so that only the account's token
 * stays valid.
 */
public class CreateExpireRequest extends WebRequest {

    private final String deviceId;
    private final String anonAuthToken;
    private final String anonDeviceId;

    public CreateExpireRequest(String authToken, String userAgent, String deviceId, String anonAuthToken, String anonDeviceId) {
        super(2, 1, authToken, userAgent);
        this.deviceId = deviceId;
        this.anonAuthToken = anonAuthToken;
        this.anonDeviceId = anonDeviceId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        // org.json drops a key whose value is null, so a missing anonymous token or device ID is
        // left out of the body rather than sent as null.
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("AnonAuthToken", anonAuthToken);
        payload.put("AnonDeviceID", anonDeviceId);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CreateExpireResponse();
    }

}
