/*
 * Links a round's hole to a pin location: createPayload sends the auth token, user agent, device
 * id, round id, pin location id and hole number as one JSON object, and the reply is read by
 * CoursePinLocationResponse.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.CoursePinLocationResponse;

import org.json.JSONObject;

/**
 * Saves which pin location a round played on a hole (SaveRoundPinLocation).
 */
public class SaveRoundPinLocationRequest extends WebRequest {

    private final String deviceId;
    private final String roundId;
    private final String pinLocationId;
    private final int holeNumber;

    public SaveRoundPinLocationRequest(String authToken, String userAgent, String deviceId, String roundId, String pinLocationId, int holeNumber) {
        super(2, 31, authToken, userAgent);
        this.deviceId = deviceId;
        this.roundId = roundId;
        this.pinLocationId = pinLocationId;
        this.holeNumber = holeNumber;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("RoundUID", roundId);
        // PinLocationUID is the same key CreateCoursePinLocationRequest sends for a new pin, so an
        // id created there can be passed here.
        payload.put("PinLocationUID", pinLocationId);
        // holeNumber is a primitive int, so HoleNumber is always in this payload, unlike the
        // optional one in FindCoursePinLocationRequest.
        payload.put("HoleNumber", holeNumber);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CoursePinLocationResponse();
    }

}
