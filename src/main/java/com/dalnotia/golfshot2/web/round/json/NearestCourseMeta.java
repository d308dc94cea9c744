/*
 * Reads summary details of a course from a Jackson stream and exposes them through getters: banner
 * image, polygon map flag, id, hardest hole, rating and count, modification time, and pace of
 * play. It declares no toJson or Builder. Its id key is "uniqueId", where NearestCourse uses
 * "uniqueID". modifiedTs is converted from text to milliseconds while reading.
 */
package com.dalnotia.golfshot2.web.round.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class NearestCourseMeta extends WebJsonObject {

    private static final String BANNER_IMAGE_URL = "bannerImageUrl";
    private static final String HAS_COURSE_POLYGON_MAP = "hasCoursePolygonMap";
    private static final String UNIQUE_ID = "uniqueId";
    private static final String HARDEST_HOLE = "hardestHole";
    private static final String RATING = "rating";
    private static final String RATING_COUNT = "ratingCount";
    private static final String MODIFIED_TS = "modifiedTs";
    private static final String PACE_OF_PLAY = "paceOfPlay";

    public String bannerImageUrl;
    public boolean hasCoursePolygonMap;
    public String uniqueId;
    public int hardestHole;
    public int rating;
    public int ratingCount;
    public long modifiedTs;
    public long paceOfPlay;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Set once an unknown field is seen; object or array values are skipped from then on
        boolean isNested = false;
        // Stops at the first END_OBJECT it reads, so the parser must start on or just before this
        // object's START_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(field, HAS_COURSE_POLYGON_MAP)) {
                    // The value must be true or false; for anything else nextBooleanValue returns
                    // null, and unboxing it into the primitive field throws.
                    hasCoursePolygonMap = parser.nextBooleanValue();
                } else if (StringUtils.equalsIgnoreCase(field, BANNER_IMAGE_URL)) {
                    bannerImageUrl = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, UNIQUE_ID)) {
                    uniqueId = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, HARDEST_HOLE)) {
                    // A value that is not a JSON integer, such as 4.5 or "4", leaves the field at
                    // 0.
                    hardestHole = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(field, RATING)) {
                    rating = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(field, RATING_COUNT)) {
                    ratingCount = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(field, MODIFIED_TS)) {
                    // The text goes to DateUtils.parseTimeInMilliseconds; nextTextValue hands it
                    // null when the value is not a JSON string.
                    modifiedTs = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
                } else if (StringUtils.equalsIgnoreCase(field, PACE_OF_PLAY)) {
                    // paceOfPlay is a long but is read through nextIntValue, so the value must fit
                    // in an int; a larger integer makes the parser throw.
                    paceOfPlay = parser.nextIntValue(0);
                } else {
                    isNested = true;
                }
            } else if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) && isNested) {
                parser.skipChildren();
            }
        }
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public int getHardestHole() {
        return hardestHole;
    }

    public long getModifiedTs() {
        return modifiedTs;
    }

    public long getPaceOfPlay() {
        return paceOfPlay;
    }

    public int getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean hasCoursePolygonMap() {
        return hasCoursePolygonMap;
    }

}
