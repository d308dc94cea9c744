/*
 * Reads a course's details from a JSON object into private fields, which are read back through
 * getters. The parser steps onto each value before matching its key without regard to case, and a
 * key the object lacks leaves its field at 0, false or null.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The details of a modified course that its binary does not hold: banner, ratings, hardest hole,
 * pace of play (minutes) and whether a polygon map exists.
 */
public class ModifiedCourseMeta extends WebJsonObject {

    private static final String UNIQUE_ID = "uniqueId";
    private static final String BANNER_IMAGE_URL = "bannerImageUrl";
    private static final String RATING = "rating";
    private static final String RATING_COUNT = "ratingCount";
    private static final String HARDEST_HOLE = "hardestHole";
    private static final String PACE_OF_PLAY = "paceOfPlay";
    private static final String MODIFIED_TS = "modifiedTs";
    private static final String HAS_COURSE_POLYGON_MAP = "hasCoursePolygonMap";

    private String uniqueId;
    private String bannerImageUrl;
    private int rating;
    private int ratingCount;
    private int hardestHole;
    private long paceOfPlay;
    private long modifiedTs;
    private boolean hasCoursePolygonMap;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if (StringUtils.equalsIgnoreCase(fieldName, UNIQUE_ID)) {
                // Gives the text of any scalar, so an id sent as the number 42 becomes "42",
                // unlike the nextTextValue reads in ModifiedCourse; JSON null gives null.
                uniqueId = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, BANNER_IMAGE_URL)) {
                bannerImageUrl = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, RATING)) {
                rating = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, RATING_COUNT)) {
                ratingCount = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HARDEST_HOLE)) {
                hardestHole = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, PACE_OF_PLAY)) {
                // Read as a long; numeric text such as "250" parses, and other text gives 0.
                paceOfPlay = parser.getValueAsLong();
            } else if (StringUtils.equalsIgnoreCase(fieldName, MODIFIED_TS)) {
                // The time comes as text and is held in milliseconds, the same form as
                // ModifiedCourse's modifiedTs.
                modifiedTs = DateUtils.parseTimeInMilliseconds(parser.getValueAsString());
            } else if (StringUtils.equalsIgnoreCase(fieldName, HAS_COURSE_POLYGON_MAP)) {
                // True for JSON true, a nonzero integer or the text "true"; otherwise false.
                hasCoursePolygonMap = parser.getValueAsBoolean();
            } else {
                // Objects and arrays under other keys are skipped whole, so their closing brace
                // cannot stop the loop.
                parser.skipChildren();
            }
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public int getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getHardestHole() {
        return hardestHole;
    }

    public long getPaceOfPlay() {
        return paceOfPlay;
    }

    public long getModifiedTs() {
        return modifiedTs;
    }

    public boolean hasCoursePolygonMap() {
        return hasCoursePolygonMap;
    }
}
