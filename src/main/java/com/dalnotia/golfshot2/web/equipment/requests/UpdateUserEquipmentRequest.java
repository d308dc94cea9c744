/*
 * Sends one piece of the account's equipment as UpdateUserEquipment. createPayload copies the
 * UserEquipment's fields into a JSON item, leaving out each fitted loft, lie or length that equals
 * -1. It then wraps that item in a one-element UserEquipment array beside the credentials and the
 * device id.
 */
package com.dalnotia.golfshot2.web.equipment.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.equipment.json.UserEquipment;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.equipment.responses.UpdateUserEquipmentResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores a piece of the account's equipment (UpdateUserEquipment). Unset fitted values (-1) and
 * null dates are left out.
 */
public class UpdateUserEquipmentRequest extends WebRequest {

    private final String deviceId;
    private final UserEquipment equipment;

    public UpdateUserEquipmentRequest(String authToken, String userAgent, String deviceId, UserEquipment equipment) {
        super(2, 17, authToken, userAgent);
        this.deviceId = deviceId;
        this.equipment = equipment;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject item = new JSONObject();
        item.put("UserEquipmentUID", equipment.userEquipmentUId);
        item.put("EquipmentUID", equipment.equipmentUId);
        item.put("ClubKey", equipment.clubKey);
        // The exact comparison with -1.0f works because -1 is the stored marker for an unset
        // fitted value, not a computed one; so an unset loft, lie or length is left out rather
        // than sent as -1.
        if (equipment.fittedLoft != -1.0f) {
            item.put("FittedLoft", equipment.fittedLoft);
        }
        if (equipment.fittedLie != -1.0f) {
            item.put("FittedLie", equipment.fittedLie);
        }
        if (equipment.fittedLength != -1.0f) {
            item.put("FittedLength", equipment.fittedLength);
        }
        // Flex gets no unset check, unlike the three numeric fitted values; the date and flag
        // fields that follow are copied as they stand.
        item.put("FittedFlex", equipment.fittedFlex);
        item.put("Modified", equipment.modified);
        item.put("Activated", equipment.activated);
        item.put("Retired", equipment.retired);
        item.put("Deleted", equipment.deleted);

        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // The single item goes in a one-element array under UserEquipment, the same key from which
        // FindUserEquipmentResponse reads its list.
        payload.put("UserEquipment", new JSONArray().put(item));
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new UpdateUserEquipmentResponse();
    }

}
