/*
 * Fills an expert's text fields and badge count from one JSON object in a Jackson stream. inflate
 * reads field names until the object closes and matches each one without regard to case. Fields
 * missing from the object keep their defaults: null for text and 0 for badgeCount.
 */
package com.dalnotia.golfshot2.web.videos.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * An expert who presents videos of the catalog.
 */
public class Expert extends WebJsonObject {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String BADGE_COUNT = "badgeCount";
    private static final String BANNER_URL = "bannerUrl";
    private static final String BIO = "bio";
    private static final String INTRO_VIDEO_URL = "introVideoUrl";
    private static final String THUMBNAIL_URL = "thumbnailUrl";

    public String id;
    public String name;
    public int badgeCount;
    public String bannerUrl;
    public String bio;
    public String introVideoUrl;
    public String thumbnailUrl;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
                // nextTextValue gives the value only when it is a JSON string, so an id sent as
                // the number 42, or as null, is stored as null.
                id = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, NAME)) {
                name = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, BADGE_COUNT)) {
                // A badge count that is not a JSON integer, such as "3" or 3.5, is stored as 0.
                badgeCount = parser.nextIntValue(0);
            } else if (StringUtils.equalsIgnoreCase(fieldName, BANNER_URL)) {
                bannerUrl = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, BIO)) {
                bio = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, INTRO_VIDEO_URL)) {
                introVideoUrl = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, THUMBNAIL_URL)) {
                thumbnailUrl = parser.nextTextValue();
            } else {
                // Skipping the whole value of an unknown field keeps a nested object from ending
                // this loop at its own END_OBJECT.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
