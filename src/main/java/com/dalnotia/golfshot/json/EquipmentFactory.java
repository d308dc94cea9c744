/*
 * Converts one equipment JSON object into ContentValues keyed by snake_case column names, reading
 * each field through the key constants in the nested EquipmentFields class. Every text column is
 * copied as a string and image_data is set to null. The Modified date string is parsed by
 * DateUtility and stored as epoch milliseconds.
 */
package com.dalnotia.golfshot.json;

import android.content.ContentValues;

import com.dalnotia.golfshot.DateUtility;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentFactory {

    // Translates JSON object into ContentValues representation.
    public static ContentValues parseEquipmentObject(JSONObject obj) throws JSONException {

        ContentValues equipment = new ContentValues();

        // optString does not throw for an absent key, so every one of these columns is present.
        // Values such as StandardLoft are stored as strings whatever their JSON type.
        equipment.put("unique_id", obj.optString(EquipmentFields.EQUIPMENT_UNIQUE_ID));
        equipment.put("image_url", obj.optString(EquipmentFields.IMAGE_URL));
        equipment.put("brand", obj.optString(EquipmentFields.BRAND));
        equipment.put("name", obj.optString(EquipmentFields.NAME));
        equipment.put("category", obj.optString(EquipmentFields.CATEGORY));
        equipment.put("subcategory", obj.optString(EquipmentFields.SUBCATEGORY));
        equipment.put("description", obj.optString(EquipmentFields.DESCRIPTION));
        equipment.put("standard_loft", obj.optString(EquipmentFields.STANDARD_LOFT));
        equipment.put("standard_lie", obj.optString(EquipmentFields.STANDARD_LIE));
        equipment.put("standard_length", obj.optString(EquipmentFields.STANDARD_LENGTH));
        equipment.put("standard_flex", obj.optString(EquipmentFields.STANDARD_FLEX));

        // Set image data to null.
        equipment.putNull("image_data");

        // Parse modified date.
        Date date = DateUtility.jsonDateFromString(obj.optString(EquipmentFields.MODIFIED));
        // date must be non-null here or getTime throws; the milliseconds since the epoch are boxed
        // for ContentValues.put(String, Long).
        equipment.put("modified_time", Long.valueOf(date.getTime()));

        return equipment;

    };


    /**
     * Extends BaseFields, so the shared keys can also be reached as EquipmentFields members.
     */
    public static class EquipmentFields extends BaseFields {

        public static final String BRAND = "Brand";
        public static final String CATEGORY = "Category";
        public static final String DESCRIPTION = "Description";
        public static final String EQUIPMENT = "Equipment";
        public static final String EQUIPMENT_ID = "EquipmentID";
        public static final String EQUIPMENT_UNIQUE_ID = "EquipmentUID";
        public static final String IMAGE_URL = "ImageUrl";
        public static final String MODIFIED = "Modified";
        public static final String NAME = "Name";
        public static final String STANDARD_FLEX = "StandardFlex";
        public static final String STANDARD_LENGTH = "StandardLength";
        public static final String STANDARD_LIE = "StandardLie";
        public static final String STANDARD_LOFT = "StandardLoft";
        public static final String SUBCATEGORY = "Subcategory";

    }

}
