/*
 * Builds the JSON body for a hole-statistics query. It names the out and in course IDs and a
 * handicap, next to the usual token, user agent and device ID.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindCourseHoleStatsResponse;

import org.json.JSONObject;

/**
 * Asks for the statistics of each hole of the front (out) and back (in) courses, for golfers of
 * about this handicap (FindCourseHoleStats).
 */
public class FindCourseHoleStatsRequest extends WebRequest {

    private final String deviceId;
    private final String outCourseId;
    private final String inCourseId;
    private final double handicap;

    public FindCourseHoleStatsRequest(String authToken, String userAgent, String deviceId, String outCourseId,
                                      String inCourseId, double handicap) {
        super(2, 11, authToken, userAgent);
        this.deviceId = deviceId;
        this.outCourseId = outCourseId;
        this.inCourseId = inCourseId;
        this.handicap = handicap;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // A null course ID drops its key from the body, since org.json omits null values.
        payload.put("OutGolfCourseID", outCourseId);
        payload.put("InGolfCourseID", inCourseId);
        // The handicap goes out as a JSON number, e.g. 12.4. On Android, put throws JSONException
        // for NaN or infinity, and createPayload passes that exception on.
        payload.put("Handicap", handicap);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindCourseHoleStatsResponse();
    }

}
