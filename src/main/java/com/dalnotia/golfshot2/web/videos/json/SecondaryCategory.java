/*
 * Fills a secondary category from one JSON object in a Jackson stream, reading field names without
 * regard to case until the object closes. It reads the same fields as PrimaryCategory, plus
 * primaryCategoryId. Text values that are not JSON strings become null, and a badgeCount that is
 * not a JSON integer becomes 0. Absent fields keep those same defaults.
 */
package com.dalnotia.golfshot2.web.videos.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A category of the video catalog inside a primary category.
 */
public class SecondaryCategory extends WebJsonObject {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String BADGE_COUNT = "badgeCount";
    private static final String THUMBNAIL_URL = "thumbnailUrl";
    private static final String PRIMARY_CATEGORY_ID = "primaryCategoryId";

    public String id;
    public String name;
    public int badgeCount;
    public String thumbnailUrl;
    /**
     * Held as the text received; nothing here checks that a PrimaryCategory with this id exists.
     */
    public String primaryCategoryId;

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
            } else if (StringUtils.equalsIgnoreCase(fieldName, PRIMARY_CATEGORY_ID)) {
                primaryCategoryId = parser.nextTextValue();
            } else {
                // Skipping an unknown value whole keeps a nested object's END_OBJECT from stopping
                // the loop.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
