/*
 * Builds the JSON body for a query of changed courses: the credentials, a cut-off time and the
 * region. The time is kept as a long and only turned into text by DateUtils when the payload is
 * built.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindModifiedCoursesResponse;

import org.json.JSONObject;

/**
 * Asks for the courses of a country and state that changed since a time (FindModifiedCourses).
 */
public class FindModifiedCoursesRequest extends WebRequest {

    private final String deviceId;
    private final long modifiedSince;
    private final String country;
    private final String state;

    public FindModifiedCoursesRequest(String authToken, String userAgent, String deviceId, long modifiedSince,
                                      String country, String state) {
        super(2, 9, authToken, userAgent);
        this.deviceId = deviceId;
        this.modifiedSince = modifiedSince;
        this.country = country;
        this.state = state;
    }

    @Override
    public String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // The cut-off travels as text, not as a number. A zero value is still formatted and sent
        // rather than omitted.
        payload.put("ModifiedDate", DateUtils.iso8601InvariantStringFromMillis(modifiedSince));
        // A null country or state is left out of the body, since org.json drops null values.
        payload.put("Country", country);
        payload.put("State", state);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindModifiedCoursesResponse();
    }

}
