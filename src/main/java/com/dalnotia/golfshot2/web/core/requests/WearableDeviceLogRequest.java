/*
 * Sends the token, user agent and three free-text descriptions of a paired watch as one flat JSON
 * object, and supplies a WearableDeviceLogResponse for the answer.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.WearableDeviceLogResponse;

import org.json.JSONObject;

/**
 * Logs a watch paired with the account (WearableDeviceLog): its maker or model, its name and its
 * model or system.
 */
public class WearableDeviceLogRequest extends WebRequest {

    /**
     * The three strings are stored as given and copied into the Manufacturer, Name and Model
     * members only when the payload is built; with org.json, a null one is left out of the JSON.
     */
    private final String manufacturer;
    private final String name;
    private final String model;

    public WearableDeviceLogRequest(String authToken, String userAgent, String manufacturer, String name, String model) {
        super(2, 26, authToken, userAgent);
        this.manufacturer = manufacturer;
        this.name = name;
        this.model = model;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("Manufacturer", manufacturer);
        payload.put("Name", name);
        payload.put("Model", model);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new WearableDeviceLogResponse();
    }

}
