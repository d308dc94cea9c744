/*
 * Builds the JSON body for a region lookup around a latitude and longitude, alongside the token,
 * user agent and device ID.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.FindNearbyRegionsResponse;

import org.json.JSONObject;

/**
 * Asks for the regions (country and state) near a location (FindNearbyRegions).
 */
public class FindNearbyRegionsRequest extends WebRequest {

    private final String deviceId;
    private final double latitude;
    private final double longitude;

    /**
     * The coordinates are stored as given; no range check is made here.
     */
    public FindNearbyRegionsRequest(String authToken, String userAgent, String deviceId, double latitude, double longitude) {
        super(2, 8, authToken, userAgent);
        this.deviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // Coordinates go out as strings, e.g. 47.25 becomes "47.25", unlike the numeric handicap
        // of FindCourseHoleStatsRequest. String.valueOf also turns NaN into "NaN" instead of
        // throwing.
        payload.put("Latitude", String.valueOf(latitude));
        payload.put("Longitude", String.valueOf(longitude));
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindNearbyRegionsResponse();
    }

}
