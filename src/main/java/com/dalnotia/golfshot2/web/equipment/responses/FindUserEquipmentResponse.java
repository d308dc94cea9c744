/*
 * Parses the FindUserEquipment answer, claiming the UserEquipment and Equipment fields, case
 * ignored, as lists of their classes and handing any other field to the base response.
 */
package com.dalnotia.golfshot2.web.equipment.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.equipment.json.Equipment;
import com.dalnotia.golfshot2.web.equipment.json.UserEquipment;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindUserEquipment: the account's equipment and the catalog entries it uses.
 */
public class FindUserEquipmentResponse extends DalnotiaWebResponse {

    private static final String USER_EQUIPMENT = "UserEquipment";
    private static final String EQUIPMENT = "Equipment";

    /**
     * Both lists stay null unless their field appears; FindUserEquipmentProcessor rejects the
     * answer if either is null, so both keys have to be sent even when a list is empty.
     */
    private List<UserEquipment> userEquipment;
    private List<Equipment> equipment;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, USER_EQUIPMENT)) {
            // Returning true tells the base parser that this field has been consumed.
            userEquipment = JsonParserUtils.parseObjectArray(jp, UserEquipment.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, EQUIPMENT)) {
            equipment = JsonParserUtils.parseObjectArray(jp, Equipment.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<UserEquipment> getUserEquipment() {
        return userEquipment;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

}
