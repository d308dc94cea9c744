/*
 * Holds one equipment record read from a JSON object and copies it into ContentValues keyed by
 * column names such as unique_id and standard_loft. inflate fills the public fields from a parser.
 * After that, getContentValues or getBrandContentValues copies them out, writing "" for missing
 * text and for unset measurements. The two builders write the same columns, and
 * getBrandContentValues also adds search_id. Measurements start at -1.0f, which both builders read
 * as "no value".
 */
package com.dalnotia.golfshot2.web.equipment.json;

import android.content.ContentValues;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * WebServer object for equipment.
 *
 */
public class Equipment extends WebJsonObject {

    /**
     * JSON member names; inflate matches them ignoring case, so "brand" and "BRAND" fill the same
     * field.
     */
    private static final String BRAND = "Brand";
    private static final String CATEGORY = "Category";
    private static final String SUBCATEGORY = "Subcategory";
    private static final String DESCRIPTION = "Description";
    private static final String EQUIPMENT_UID = "EquipmentUID";
    private static final String IMAGE_URL = "ImageUrl";
    private static final String NAME = "Name";
    private static final String MODIFIED = "Modified";
    private static final String STANDARD_FLEX = "StandardFlex";
    private static final String STANDARD_LENGTH = "StandardLength";
    private static final String STANDARD_LIE = "StandardLie";
    private static final String STANDARD_LOFT = "StandardLoft";

    public String brand;
    public String category;
    public String subcategory;
    public String description;
    public String equipmentUId;
    public String imageUrl;
    public String name;
    public String modified;
    public String standardFlex;
    /**
     * -1.0f marks a measurement the JSON did not supply, so a supplied value of exactly -1.0 is
     * also written out as "".
     */
    public float standardLength = -1.0f;
    public float standardLie = -1.0f;
    public float standardLoft = -1.0f;

    public Equipment() {
        super();
    }

    /**
     * Builds the same columns as getContentValues and also stores searchId in search_id. Text
     * fields that are null or empty become "", and brand is trimmed, e.g. " X " is stored as "X".
     * Measurements are stored as text: standardLoft 10.5f gives "10.5", while the -1.0f default
     * gives "". modified is turned into a millisecond value by DateUtils.parseTimeInMilliseconds.
     */
    public ContentValues getBrandContentValues(long searchId) {
        ContentValues equipmentValues = new ContentValues();
        equipmentValues.put("unique_id", StringUtils.isNotEmpty(equipmentUId) ? equipmentUId : "");
        equipmentValues.put("image_url", StringUtils.isNotEmpty(imageUrl) ? imageUrl : "");
        equipmentValues.put("brand", StringUtils.isNotEmpty(brand) ? brand.trim() : "");
        equipmentValues.put("name", StringUtils.isNotEmpty(name) ? name : "");
        equipmentValues.put("category", StringUtils.isNotEmpty(category) ? category : "");
        equipmentValues.put("subcategory", StringUtils.isNotEmpty(subcategory) ? subcategory : "");
        equipmentValues.put("description", StringUtils.isNotEmpty(description) ? description : "");
        equipmentValues.put("standard_loft", standardLoft != -1.0f ? String.valueOf(standardLoft) : "");
        equipmentValues.put("standard_lie", standardLie != -1.0f ? String.valueOf(standardLie) : "");
        equipmentValues.put("standard_length", standardLength != -1.0f ? String.valueOf(standardLength) : "");
        equipmentValues.put("standard_flex", StringUtils.isNotEmpty(standardFlex) ? standardFlex : "");
        equipmentValues.put("modified_time", DateUtils.parseTimeInMilliseconds(modified));
        equipmentValues.put("search_id", searchId);
        return equipmentValues;
    }

    /**
     * Same mapping as getBrandContentValues without search_id; a column added or changed in one
     * builder needs the same change in the other for their rows to stay alike.
     */
    public ContentValues getContentValues() {
        ContentValues equipmentValues = new ContentValues();
        equipmentValues.put("unique_id", StringUtils.isNotEmpty(equipmentUId) ? equipmentUId : "");
        equipmentValues.put("image_url", StringUtils.isNotEmpty(imageUrl) ? imageUrl : "");
        equipmentValues.put("brand", StringUtils.isNotEmpty(brand) ? brand.trim() : "");
        equipmentValues.put("name", StringUtils.isNotEmpty(name) ? name : "");
        equipmentValues.put("category", StringUtils.isNotEmpty(category) ? category : "");
        equipmentValues.put("subcategory", StringUtils.isNotEmpty(subcategory) ? subcategory : "");
        equipmentValues.put("description", StringUtils.isNotEmpty(description) ? description : "");
        equipmentValues.put("standard_loft", standardLoft != -1.0f ? String.valueOf(standardLoft) : "");
        equipmentValues.put("standard_lie", standardLie != -1.0f ? String.valueOf(standardLie) : "");
        equipmentValues.put("standard_length", standardLength != -1.0f ? String.valueOf(standardLength) : "");
        equipmentValues.put("standard_flex", StringUtils.isNotEmpty(standardFlex) ? standardFlex : "");
        equipmentValues.put("modified_time", DateUtils.parseTimeInMilliseconds(modified));
        return equipmentValues;
    }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Walks tokens until an END_OBJECT. Each branch consumes its own value token, so the next
        // loop step lands on the next field name or on the closing brace.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(field, EQUIPMENT_UID)) {
                    equipmentUId = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, BRAND)) {
                    brand = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, NAME)) {
                    name = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, CATEGORY)) {
                    category = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, SUBCATEGORY)) {
                    subcategory = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, DESCRIPTION)) {
                    description = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, STANDARD_LOFT)) {
                    // Numbers are read by stepping onto the value token and calling getFloatValue,
                    // because nextTextValue returns a value only for string tokens; a StandardLoft
                    // of 10.5 sets standardLoft to 10.5f.
                    parser.nextToken();
                    standardLoft = parser.getFloatValue();
                } else if (StringUtils.equalsIgnoreCase(field, STANDARD_LIE)) {
                    parser.nextToken();
                    standardLie = parser.getFloatValue();
                } else if (StringUtils.equalsIgnoreCase(field, STANDARD_LENGTH)) {
                    parser.nextToken();
                    standardLength = parser.getFloatValue();
                } else if (StringUtils.equalsIgnoreCase(field, STANDARD_FLEX)) {
                    standardFlex = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, MODIFIED)) {
                    modified = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, IMAGE_URL)) {
                    imageUrl = parser.nextTextValue();
                } else {
                    // Unknown member: step onto its value, then skipChildren jumps past a whole
                    // nested object or array and does nothing for a scalar, so a nested END_OBJECT
                    // cannot end this loop early.
                    parser.nextToken();
                    parser.skipChildren();
                }
            }
        }
    }
}
