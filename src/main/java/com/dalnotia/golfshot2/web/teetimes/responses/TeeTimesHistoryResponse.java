/*
 * Parses the reserved tee times and the courses they belong to, as two separate lists that may
 * come in either order. Any other field goes to the base response parser.
 */
package com.dalnotia.golfshot2.web.teetimes.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.json.GolfCourse;
import com.dalnotia.golfshot2.web.teetimes.json.TeeTime;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The account's reserved tee times and their courses.
 */
public class TeeTimesHistoryResponse extends WebResponse {

    private static final String TEE_TIMES = "teeTimes";
    private static final String GOLF_COURSES = "golfCourses";

    private List<TeeTime> teeTimes;
    private List<GolfCourse> golfCourses;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, TEE_TIMES)) {
            // Each list is matched case-insensitively and parsed independently. Either stays null
            // when its field is absent, so neither list can be assumed present because the other
            // is.
            teeTimes = JsonParserUtils.parseObjectArray(jp, TeeTime.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, GOLF_COURSES)) {
            golfCourses = JsonParserUtils.parseObjectArray(jp, GolfCourse.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    /**
     * Null when the answer had no teeTimes field.
     */
    public List<TeeTime> getTeeTimes() {
        return teeTimes;
    }

    /**
     * Null when the answer had no golfCourses field.
     */
    public List<GolfCourse> getGolfCourses() {
        return golfCourses;
    }

}
