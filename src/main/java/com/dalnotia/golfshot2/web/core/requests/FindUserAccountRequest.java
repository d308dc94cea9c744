/*
 * Builds the JSON body for the account lookup, with an optional capability list. The
 * three-argument constructor delegates with null capabilities, and createPayload then leaves the
 * Capabilities key out entirely.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for the account, its subscriptions and its automatic handicaps (FindUserAccount). The
 * capabilities name the features of this device that the account may use.
 */
public class FindUserAccountRequest extends WebRequest {

    private final String deviceId;
    private final List<String> capabilities;

    public FindUserAccountRequest(String authToken, String userAgent, String deviceId) {
        this(authToken, userAgent, deviceId, null);
    }

    public FindUserAccountRequest(String authToken, String userAgent, String deviceId, List<String> capabilities) {
        super(2, 2, authToken, userAgent);
        this.deviceId = deviceId;
        this.capabilities = capabilities;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        if (capabilities != null) {
            // new JSONArray copies the list's strings as they are when the payload is built. An
            // empty list is sent as [] rather than omitted, so null and empty produce different
            // bodies.
            payload.put("Capabilities", new JSONArray(capabilities));
        }
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindUserAccountResponse();
    }

}
