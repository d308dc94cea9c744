/*
 * Carries one course record: its data as base64-encoded text, an id, a modification timestamp kept
 * as a raw string, and a deleted flag. inflate reads it from a Jackson stream, toJson writes it
 * under the same keys, and the Builder sets all four values at once.
 */
package com.dalnotia.golfshot2.web.round.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NearestCourse extends WebJsonObject {

    private static final String BASE_64_ENCODED_COURSE_DATA = "base64EncodedCourseData";
    private static final String IS_DELETED = "isDeleted";
    private static final String UNIQUE_ID = "uniqueID";
    private static final String MODIFIED_TS = "modifiedTS";

    public String base64EncodedCourseData;
    public boolean isDeleted;
    public String uniqueID;
    public String modifiedTS;

    public NearestCourse() { }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Set after an unknown field so that its object or array value is skipped
        boolean isNested = false;
        // Stops at the first END_OBJECT, so the parser must be positioned on or just before this
        // object's start.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                isNested = false;
                // nextTextValue yields null when the value is not a JSON string; for example
                // "uniqueID":12 leaves uniqueID null.
                if (StringUtils.equalsIgnoreCase(field, BASE_64_ENCODED_COURSE_DATA)) {
                    base64EncodedCourseData = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, IS_DELETED)) {
                    // nextBooleanValue returns a Boolean that is null unless the value is true or
                    // false, and unboxing it into the primitive field then throws. The value must
                    // therefore be a JSON boolean.
                    isDeleted = parser.nextBooleanValue();
                } else if (StringUtils.equalsIgnoreCase(field, UNIQUE_ID)) {
                    uniqueID = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, MODIFIED_TS)) {
                    modifiedTS = parser.nextTextValue();
                } else {
                    // Only the value directly after this name is skipped, because the flag is
                    // cleared at the next field name.
                    isNested = true;
                }
            } else if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) && isNested) {
                parser.skipChildren();
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put drops null values, so a record with a null data string or id is
        // serialized without that key.
        json.put(BASE_64_ENCODED_COURSE_DATA, base64EncodedCourseData);
        json.put(IS_DELETED, isDeleted);
        json.put(UNIQUE_ID, uniqueID);
        json.put(MODIFIED_TS, modifiedTS);
        return json;
    }

    public NearestCourse (Builder builder) {
        base64EncodedCourseData = builder.base64EncodedCourseData;
        isDeleted = builder.isDeleted;
        modifiedTS = builder.modifiedTS;
        uniqueID = builder.uniqueID;
    }


    public static class Builder {
        private boolean isDeleted;
        private String uniqueID;
        private String modifiedTS;
        private String base64EncodedCourseData;

        /**
         * The arguments come in a different order from the fields: data, id, timestamp, and the
         * deleted flag last.
         */
        public Builder(String base64EncodedCourseData, String uniqueID, String modifiedTS, boolean isDeleted) {
            this.base64EncodedCourseData = base64EncodedCourseData;
            this.uniqueID = uniqueID;
            this.modifiedTS = modifiedTS;
            this.isDeleted = isDeleted;
        }

        public NearestCourse build() {
            return new NearestCourse(this);
        }

    }

}
