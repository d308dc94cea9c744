/*
 * Asks for the pin locations of a course: createPayload sends the auth token, user agent, device
 * id, course id and hole number as one JSON object, and the answer is read by
 * CoursePinLocationResponse.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.CoursePinLocationResponse;

import org.json.JSONObject;

/**
 * Asks for the current pin locations of a course, of one hole or, with no hole, of all
 * (FindCoursePinLocation).
 */
public class FindCoursePinLocationRequest extends WebRequest {

    private final String deviceId;
    private final String courseId;
    /**
     * Boxed so that it can be null.
     */
    private final Integer holeNumber;

    public FindCoursePinLocationRequest(String authToken, String userAgent, String deviceId, String courseId, Integer holeNumber) {
        super(2, 29, authToken, userAgent);
        this.deviceId = deviceId;
        this.courseId = courseId;
        this.holeNumber = holeNumber;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("GolfCourseUID", courseId);
        // A null holeNumber is removed by org.json's put, so the payload then has no HoleNumber
        // key; a hole such as 7 goes out as 7.
        payload.put("HoleNumber", holeNumber);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CoursePinLocationResponse();
    }

}
