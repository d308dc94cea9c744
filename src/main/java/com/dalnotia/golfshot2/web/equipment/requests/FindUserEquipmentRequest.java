/*
 * Builds the FindUserEquipment call, whose payload holds only the auth token, the user agent and
 * the device id, and whose answer is parsed into a FindUserEquipmentResponse.
 */
package com.dalnotia.golfshot2.web.equipment.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.equipment.responses.FindUserEquipmentResponse;

import org.json.JSONObject;

/**
 * Asks for the account's equipment and the catalog entries it uses (FindUserEquipment).
 */
public class FindUserEquipmentRequest extends WebRequest {

    private final String deviceId;

    public FindUserEquipmentRequest(String authToken, String userAgent, String deviceId) {
        // Each request class passes its own second number to WebRequest: 16 here, against 49 for
        // FindEquipment and 17 for UpdateUserEquipment.
        super(2, 16, authToken, userAgent);
        this.deviceId = deviceId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindUserEquipmentResponse();
    }

}
