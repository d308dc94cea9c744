/*
 * Sends a new pin location for one hole of a course and reads the answer with a
 * CoursePinLocationResponse. The constructor keeps each value, and createPayload puts them into
 * one JSON object along with the auth token and user agent that WebRequest holds.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.CoursePinLocationResponse;

import org.json.JSONObject;

/**
 * Records where the pin of a course's hole stands, with the flag's colour and the time it was set
 * (CreateCoursePinLocation).
 */
public class CreateCoursePinLocationRequest extends WebRequest {

    private final String deviceId;
    private final String courseId;
    private final String pinLocationId;
    private final double latitude;
    private final double longitude;
    private final String flagColor;
    private final int holeNumber;
    private final String utcTime;

    /**
     * utcTime is sent exactly as given, so the caller must format it beforehand; nothing here
     * converts or checks it.
     */
    public CreateCoursePinLocationRequest(String authToken, String userAgent, String deviceId, String courseId, String pinLocationId, double latitude, double longitude,
                                          String flagColor, int holeNumber, String utcTime) {
        super(2, 28, authToken, userAgent);
        this.deviceId = deviceId;
        this.courseId = courseId;
        this.pinLocationId = pinLocationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.flagColor = flagColor;
        this.holeNumber = holeNumber;
        this.utcTime = utcTime;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("GolfCourseUID", courseId);
        payload.put("PinLocationUID", pinLocationId);
        // Coordinates go out as JSON numbers; org.json's put throws JSONException for NaN or
        // infinite values, and createPayload lets that exception through.
        payload.put("PinLat", latitude);
        payload.put("PinLong", longitude);
        payload.put("FlagColor", flagColor);
        payload.put("HoleNumber", holeNumber);
        payload.put("SetTS_UTC", utcTime);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CoursePinLocationResponse();
    }

}
