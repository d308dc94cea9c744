/*
 * Builds the request for the list of the account's round groups; the payload carries only the auth
 * token, user agent and device id, and FindRoundGroupListResponse reads the two id lists back.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupListResponse;

import org.json.JSONObject;

/**
 * Lists the account's round groups and the ones deleted (FindRoundGroupList).
 */
public class FindRoundGroupListRequest extends WebRequest {

    private final String deviceId;

    public FindRoundGroupListRequest(String authToken, String userAgent, String deviceId) {
        super(2, 14, authToken, userAgent);
        // The device id is the only value this request adds to what WebRequest keeps.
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
        return new FindRoundGroupListResponse();
    }

}
