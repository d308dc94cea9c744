/*
 * Reads one tee box object from a streaming Jackson parser. inflate walks the tokens until the
 * object's closing END_OBJECT, matches each field name against nine keys without regard to case,
 * reads the value with the matching type, and skips the value of any unknown field. The getters
 * only expose what inflate stored.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A tee box of a handicap facility's course, with its rating and slope.
 */
public class TeeBox extends WebJsonObject {

    private static final String COLOR = "color";
    private static final String COURSE_ID = "courseId";
    private static final String COURSE_NAME = "courseName";
    private static final String HOLES = "holes";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String RATING = "rating";
    private static final String SLOPE = "slope";
    private static final String YARDS = "yards";

    private String color;
    private String courseId;
    private String courseName;
    /**
     * Numeric fields keep their default of 0 when absent, so a missing holes, slope or yards reads
     * the same as a zero, and a missing rating reads 0.0.
     */
    private int holes;
    private String id;
    private String name;
    private double rating;
    private int slope;
    private int yards;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Tokens other than field names are passed over; each value is consumed right after its
        // name, so in practice the loop meets only names and the closing END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the value, so that the getValueAs calls and skipChildren act on it rather
            // than on the name.
            parser.nextToken();
            if (StringUtils.equalsIgnoreCase(fieldName, COLOR)) {
                color = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, COURSE_ID)) {
                courseId = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, COURSE_NAME)) {
                courseName = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HOLES)) {
                // Jackson's getValueAsInt returns 0 instead of throwing when the value cannot be
                // converted, for example a JSON null; getValueAsDouble behaves the same way and
                // gives 0.0.
                holes = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
                id = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, NAME)) {
                name = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, RATING)) {
                rating = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, SLOPE)) {
                slope = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, YARDS)) {
                yards = parser.getValueAsInt();
            } else {
                // An unknown value may be an object or an array; skipChildren jumps past it whole,
                // so its inner END_OBJECT does not end this loop. For a scalar it does nothing.
                parser.skipChildren();
            }
        }
    }

    public String getColor() {
        return color;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getHoles() {
        return holes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRating() {
        return rating;
    }

    public int getSlope() {
        return slope;
    }

    public int getYards() {
        return yards;
    }
}
