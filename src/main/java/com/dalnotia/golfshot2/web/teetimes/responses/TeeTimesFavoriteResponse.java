/*
 * Parses the favorites answer: the course list and its total count, with any other field handed to
 * the base response parser. For an add or a remove, either may be absent and keeps its default.
 */
package com.dalnotia.golfshot2.web.teetimes.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.json.GolfCourse;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The account's favorite tee time courses, or the outcome of adding or removing one.
 */
public class TeeTimesFavoriteResponse extends WebResponse {

    private static final String GOLF_COURSES = "golfCourses";
    private static final String TOTAL_COUNT = "totalCount";

    private List<GolfCourse> golfCourses;
    private int totalCount;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, GOLF_COURSES)) {
            golfCourses = JsonParserUtils.parseObjectArray(jp, GolfCourse.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, TOTAL_COUNT)) {
            // nextIntValue moves the parser to the next token and returns its int. It falls back
            // to 0 when that token is not an integer number.
            totalCount = jp.nextIntValue(0);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    /**
     * Null when the answer had no golfCourses field.
     */
    public List<GolfCourse> getGolfCourses() {
        return golfCourses;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
