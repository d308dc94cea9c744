/*
 * Parses the golf courses found by a tee times search into a list and passes every other field to
 * the base response parser.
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
 * Tee time courses found by a search.
 */
public class TeeTimesCourseResponse extends WebResponse {

    private static final String GOLF_COURSES = "golfCourses";

    private List<GolfCourse> golfCourses;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, GOLF_COURSES)) {
            // Matched case-insensitively. The list stays null when the answer has no golfCourses
            // field, so callers must handle null as well as empty.
            golfCourses = JsonParserUtils.parseObjectArray(jp, GolfCourse.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<GolfCourse> getGolfCourses() {
        return golfCourses;
    }

}
