/*
 * Holds the course id, course name and tee name of one part of a round. It is filled either by the
 * constructor or by inflate from a streaming Jackson parser, and toJson writes it back under the
 * same three keys that inflate matches.
 */
package com.dalnotia.golfshot2.web.round.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The course and tee of one part of a round: its out (front) nine, its in (back) nine or the whole
 * round.
 */
public class Detail extends WebJsonObject {

    private static final String GOLF_COURSE_ID = "golfCourseId";
    private static final String COURSE_NAME = "courseName";
    private static final String TEE_NAME = "teeName";

    public String golfCourseId;
    public String courseName;
    public String teeName;

    public Detail() {
    }

    public Detail(String golfCourseId, String courseName, String teeName) {
        this.golfCourseId = golfCourseId;
        this.courseName = courseName;
        this.teeName = teeName;
    }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // nextTextValue advances to the value and returns it only when it is a JSON string; a
            // number or a null there gives null.
            if (StringUtils.equalsIgnoreCase(fieldName, GOLF_COURSE_ID)) {
                golfCourseId = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, COURSE_NAME)) {
                courseName = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_NAME)) {
                teeName = parser.nextTextValue();
            } else {
                // Unlike in TeeBox, the loop has not yet moved to the value here, so it advances
                // first and then skips an object or array value whole.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // org.json's put removes the key when the value is null, so a null field is left out of
        // the object rather than written as null.
        object.put(GOLF_COURSE_ID, golfCourseId);
        object.put(COURSE_NAME, courseName);
        object.put(TEE_NAME, teeName);
        return object;
    }
}
