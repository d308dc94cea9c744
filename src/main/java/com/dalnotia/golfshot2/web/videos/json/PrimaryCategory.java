/*
 * Fills a top category's id, name, badge count and thumbnail from one JSON object in a Jackson
 * stream. Field names are read until the object closes and are matched without regard to case.
 * Text values that are not JSON strings, and absent fields, give null; a badge count that is not a
 * JSON integer gives 0.
 */
package com.dalnotia.golfshot2.web.videos.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A top category of the video catalog.
 */
public class PrimaryCategory extends WebJsonObject {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String BADGE_COUNT = "badgeCount";
    private static final String THUMBNAIL_URL = "thumbnailUrl";

    public String id;
    public String name;
    public int badgeCount;
    public String thumbnailUrl;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
                id = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, NAME)) {
                name = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, BADGE_COUNT)) {
                badgeCount = parser.nextIntValue(0);
            } else if (StringUtils.equalsIgnoreCase(fieldName, THUMBNAIL_URL)) {
                thumbnailUrl = parser.nextTextValue();
            } else {
                // Unknown values, including nested objects and arrays, are skipped whole, so the
                // loop stops only at this object's END_OBJECT.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
