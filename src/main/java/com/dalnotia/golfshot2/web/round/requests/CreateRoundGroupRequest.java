/*
 * Uploads one round group: createPayload puts the group's toJson output under "RoundGroup" with
 * the auth token, user agent and device id, and createResponse gives the CreateRoundGroupResponse
 * that reads the answer.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.CreateRoundGroupResponse;

import org.json.JSONObject;

/**
 * Uploads a round group of the account (CreateRoundGroup), in its JSON form.
 */
public class CreateRoundGroupRequest extends WebRequest {

    private final String deviceId;
    private final RoundGroup roundGroup;

    public CreateRoundGroupRequest(String authToken, String userAgent, String deviceId, RoundGroup roundGroup) {
        super(2, 12, authToken, userAgent);
        this.deviceId = deviceId;
        this.roundGroup = roundGroup;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // roundGroup.toJson() runs each time the payload is built, so changes made to the group
        // before sending are included; a JSONException from it leaves createPayload.
        payload.put("RoundGroup", roundGroup.toJson());
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CreateRoundGroupResponse();
    }

}
