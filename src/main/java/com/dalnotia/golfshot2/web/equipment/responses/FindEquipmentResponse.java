/*
 * Parses the FindEquipment answer: parseJsonField recognises BrandCategories and Equipment without
 * regard to case, reads each as a list of objects of its class, and hands every other field to the
 * base response.
 */
package com.dalnotia.golfshot2.web.equipment.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.equipment.json.BrandCategory;
import com.dalnotia.golfshot2.web.equipment.json.Equipment;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindEquipment: the catalog's brand categories and the asked brand's equipment.
 */
public class FindEquipmentResponse extends DalnotiaWebResponse {

    private static final String BRAND_CATEGORIES = "BrandCategories";
    private static final String EQUIPMENT = "Equipment";

    /**
     * Each list stays null when its field is absent. FindEquipmentProcessor treats a null list as
     * a failed answer only on the path it takes: with no brand only brandCategories must be
     * present, and with a brand only equipment.
     */
    private List<BrandCategory> brandCategories;
    private List<Equipment> equipment;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, BRAND_CATEGORIES)) {
            brandCategories = JsonParserUtils.parseObjectArray(jp, BrandCategory.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, EQUIPMENT)) {
            equipment = JsonParserUtils.parseObjectArray(jp, Equipment.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<BrandCategory> getBrandCategories() {
        return brandCategories;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

}
