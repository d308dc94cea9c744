/*
 * Builds the request that deletes one round group by its id: createPayload puts the auth token,
 * user agent, device id and group id in one JSON object, and createResponse supplies a
 * DeleteRoundGroupResponse.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.DeleteRoundGroupResponse;

import org.json.JSONObject;

/**
 * Deletes a round group of the account (DeleteRoundGroup).
 */
public class DeleteRoundGroupRequest extends WebRequest {

    private final String deviceId;
    private final String roundGroupId;

    public DeleteRoundGroupRequest(String authToken, String userAgent, String deviceId, String roundGroupId) {
        super(2, 13, authToken, userAgent);
        this.deviceId = deviceId;
        this.roundGroupId = roundGroupId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // A null roundGroupId is dropped by org.json's put, so RoundGroupUID would be missing from
        // the payload.
        payload.put("RoundGroupUID", roundGroupId);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new DeleteRoundGroupResponse();
    }

}
