/*
 * Builds the FindEquipment call: the constructor fixes the two numbers passed to WebRequest, the
 * payload carries the credentials and the device id, and createResponse supplies a
 * FindEquipmentResponse for the answer.
 */
package com.dalnotia.golfshot2.web.equipment.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.equipment.responses.FindEquipmentResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Asks for the equipment catalog (FindEquipment): the brands of each category, or, for a brand,
 * the brand's equipment.
 */
public class FindEquipmentRequest extends WebRequest {

    private final String deviceId;
    private final String brand;

    public FindEquipmentRequest(String authToken, String userAgent, String deviceId, String brand) {
        super(2, 49, authToken, userAgent);
        this.deviceId = deviceId;
        this.brand = brand;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // Brand is left out when it is null or empty, which asks for brand categories instead of
        // one brand's equipment; FindEquipmentProcessor uses the same test to choose how it stores
        // the answer.
        if (StringUtils.isNotEmpty(brand)) {
            payload.put("Brand", brand);
        }
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new FindEquipmentResponse();
    }

}
