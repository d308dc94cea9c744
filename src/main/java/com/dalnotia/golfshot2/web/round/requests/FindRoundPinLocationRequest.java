/*
 * Fetches the pin locations saved with one round: the payload holds the auth token, user agent,
 * device id and the round id under RoundUID, and the answer is parsed by the same
 * CoursePinLocationResponse the course pin requests use.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.CoursePinLocationResponse;

import org.json.JSONObject;

/**
 * Asks for the pin locations saved with a round (FindRoundPinLocation).
 */
public class FindRoundPinLocationRequest extends WebRequest {

    private final String deviceId;
    private final String roundId;

    public FindRoundPinLocationRequest(String authToken, String userAgent, String deviceId, String roundId) {
        super(2, 30, authToken, userAgent);
        this.deviceId = deviceId;
        this.roundId = roundId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // The round id is sent as given; a null one is dropped by put and RoundUID goes missing.
        payload.put("RoundUID", roundId);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CoursePinLocationResponse();
    }

}
