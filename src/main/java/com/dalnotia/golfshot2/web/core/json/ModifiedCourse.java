/*
 * Reads one entry of the changed-courses list from JSON: its id, its change time and its deleted
 * flag. The other details are set afterwards through setters. Entries sort by change time and then
 * by id, so a sorted list puts the oldest changes first, and entries changed at the same moment
 * keep a fixed order.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A course that changed since the last download: its id, when it changed and whether it was
 * deleted. The details from the course's meta are copied in before its binary is stored. Courses
 * sort by the time they changed, oldest first.
 */
public class ModifiedCourse extends WebJsonObject implements Comparable<ModifiedCourse> {

    private static final String UNIQUE_ID = "uniqueId";
    private static final String MODIFIED = "modified";
    private static final String DELETED = "deleted";

    public String uniqueId;
    /**
     * Milliseconds from the "modified" text, as DateUtils gives them.
     */
    public long modifiedTs;
    public boolean deleted;

    /**
     * Set only through the setters below; inflate never touches these.
     */
    private String bannerImageUrl;
    private int rating;
    private int ratingCount;
    private int hardestHole;
    private long paceOfPlay;
    private boolean hasCoursePolygonMap;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            if (StringUtils.equalsIgnoreCase(fieldName, UNIQUE_ID)) {
                // Takes the value only when it is a JSON string; any other value gives null.
                uniqueId = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, MODIFIED)) {
                // The time arrives as text and is turned into milliseconds, so compareTo can
                // compare numbers.
                modifiedTs = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
            } else if (StringUtils.equalsIgnoreCase(fieldName, DELETED)) {
                parser.nextToken();
                // True for JSON true, a nonzero integer or the text "true"; anything else,
                // including null, gives false.
                deleted = parser.getValueAsBoolean();
            } else {
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }

    @Override
    public int compareTo(ModifiedCourse other) {
        // Example: 1000 against 2000 gives a negative result, so the earlier change sorts first.
        // At equal times "A" sorts before "B", and a null id sorts before any other.
        int result = Long.compare(modifiedTs, other.modifiedTs);
        return result != 0 ? result : StringUtils.compare(uniqueId, other.uniqueId);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getModifiedTs() {
        return modifiedTs;
    }

    public void setModifiedTs(long modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getHardestHole() {
        return hardestHole;
    }

    public void setHardestHole(int hardestHole) {
        this.hardestHole = hardestHole;
    }

    public long getPaceOfPlay() {
        return paceOfPlay;
    }

    public void setPaceOfPlay(long paceOfPlay) {
        this.paceOfPlay = paceOfPlay;
    }

    public boolean hasCoursePolygonMap() {
        return hasCoursePolygonMap;
    }

    public void setHasCoursePolygonMap(boolean hasCoursePolygonMap) {
        this.hasCoursePolygonMap = hasCoursePolygonMap;
    }
}
