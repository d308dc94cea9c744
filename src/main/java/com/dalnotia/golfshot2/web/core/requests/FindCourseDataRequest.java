/*
 * Builds the JSON body for a batch course download: the credentials plus every requested course ID
 * in one array. createResponse supplies FindCourseDataResponse for the binary answer.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindCourseDataResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for the binaries of the listed courses (FindCourseData). The answer is not JSON but the
 * course binary stream that CourseBinaryStreamReader reads.
 */
public class FindCourseDataRequest extends WebRequest {

    private final String deviceId;
    /**
     * Kept by reference, so changes the caller makes to the array before the payload is built are
     * sent.
     */
    private final String[] courseIds;

    public FindCourseDataRequest(String authToken, String userAgent, String deviceId, String[] courseIds) {
        super(2, 10, authToken, userAgent);
        this.deviceId = deviceId;
        this.courseIds = courseIds;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        JSONArray ids = new JSONArray();
        // IDs are copied in order, duplicates included. An empty array sends [], and a null array
        // makes createPayload throw a NullPointerException.
        for (String courseId : courseIds) {
            ids.put(courseId);
        }
        payload.put("GolfCourseIDList", ids);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindCourseDataResponse();
    }

}
