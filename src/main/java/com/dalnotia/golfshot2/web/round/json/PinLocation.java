/*
 * Describes a flag position on one hole of a course: a numeric id, a string UID, the course UID,
 * hole number, latitude and longitude, flag colour, and two UTC timestamp strings. inflate fills
 * it from a Jackson stream, toJson writes all nine values back under the same keys, and the
 * Builder sets all nine at once. toEntity passes only the location part on to a PinLocationEntity.
 */
package com.dalnotia.golfshot2.web.round.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PinLocation extends WebJsonObject {

    /**
     * Keys match case-insensitively in inflate and are written exactly as spelled by toJson. The
     * id key is "pinLocationID" and the longitude key is "pinLong".
     */
    private static final String PIN_ID = "pinLocationID";
    private static final String PIN_LOCATION_UID = "pinLocationUID";
    private static final String GOLF_COURSE_UID = "golfCourseUID";
    private static final String HOLE_NUMBER = "holeNumber";
    private static final String PIN_LAT = "pinLat";
    private static final String PIN_LON = "pinLong";
    private static final String FLAG_COLOR = "flagColor";
    private static final String CREATED_TS_UTC = "createdTS_UTC";
    private static final String SET_TS_UTC = "setTS_UTC";

    public int pinLocationID;
    public String pinLocationUID;
    public String golfCourseUID;
    public int holeNumber;
    public double pinLat;
    public double pinLong;
    public String flagColor;
    public String createdTS_UTC;
    public String setTS_UTC;

    public PinLocation() { }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Set after an unknown field so that its object or array value is skipped
        boolean isNested = false;
        // Stops at the first END_OBJECT, so the parser must sit on or just before this object's
        // START_OBJECT. That leading token matches neither branch and is ignored.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                // Cleared at each field name, so only the value right after an unknown name is
                // skipped.
                isNested = false;
                if (StringUtils.equalsIgnoreCase(field, PIN_ID)) {
                    // nextIntValue falls back to 0 for anything but a JSON integer. For example
                    // "pinLocationID":"12" leaves the id at 0, and toEntity then stores 0 as the
                    // entity id.
                    pinLocationID = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(field, PIN_LOCATION_UID)) {
                    pinLocationUID = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, GOLF_COURSE_UID)) {
                    golfCourseUID = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, HOLE_NUMBER)) {
                    holeNumber = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(field, PIN_LAT)) {
                    // The coordinate must be a numeric token. An integer such as 40 widens to
                    // 40.0, while a string or null value makes getDoubleValue throw.
                    parser.nextToken();
                    pinLat = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(field, PIN_LON)) {
                    parser.nextToken();
                    pinLong = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(field, FLAG_COLOR)) {
                    flagColor = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, CREATED_TS_UTC)) {
                    // Both timestamps stay as the raw strings received; nothing here parses them.
                    createdTS_UTC = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, SET_TS_UTC)) {
                    setTS_UTC = parser.nextTextValue();
                } else {
                    // A scalar value after this name passes harmlessly on the next loop pass; only
                    // an object or array needs skipChildren.
                    isNested = true;
                }
            } else if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) && isNested) {
                parser.skipChildren();
            }
        }
    }

    /**
     * Copies only the id, course, hole and coordinates; pinLat and pinLong become the entity's
     * latitude and longitude. pinLocationUID, flagColor and both timestamps are not carried into
     * the entity.
     */
    public PinLocationEntity toEntity() {
        PinLocationEntity entity = new PinLocationEntity();
        entity.id = this.pinLocationID;
        entity.courseId = this.golfCourseUID;
        entity.holeNumber = this.holeNumber;
        entity.latitude = this.pinLat;
        entity.longitude = this.pinLong;
        return entity;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put drops a key whose value is null, so null strings such as flagColor are
        // absent from the output. A NaN or infinite coordinate makes put throw JSONException.
        json.put(PIN_ID, pinLocationID);
        json.put(PIN_LOCATION_UID, pinLocationUID);
        json.put(GOLF_COURSE_UID, golfCourseUID);
        json.put(HOLE_NUMBER, holeNumber);
        json.put(PIN_LAT, pinLat);
        json.put(PIN_LON, pinLong);
        json.put(FLAG_COLOR, flagColor);
        json.put(CREATED_TS_UTC, createdTS_UTC);
        json.put(SET_TS_UTC, setTS_UTC);
        return json;
    }

    public PinLocation (Builder builder) {
        pinLocationID = builder.pinLocationID;
        pinLocationUID = builder.pinLocationUID;
        golfCourseUID = builder.golfCourseUID;
        holeNumber = builder.holeNumber;
        pinLat = builder.pinLat;
        pinLong = builder.pinLong;
        flagColor = builder.flagColor;
        createdTS_UTC = builder.createdTS_UTC;
        setTS_UTC = builder.setTS_UTC;
    }


    public static class Builder {
        private final int pinLocationID;
        private final String pinLocationUID;
        private final String golfCourseUID;
        private final int holeNumber;
        private final double pinLat;
        private final double pinLong;
        private final String flagColor;
        private final String createdTS_UTC;
        private final String setTS_UTC;

        /**
         * Nine positional arguments with repeated types: id, UID, course UID, hole, latitude,
         * longitude, flag colour, created time, set time. Swapping two Strings, or the latitude
         * and longitude, still compiles, so callers must follow this order.
         */
        public Builder(int pinLocationID, String pinLocationUID, String golfCourseUID, int holeNumber, double pinLat, double pinLong, String flagColor, String createdTS_UTC, String setTS_UTC) {
            this.pinLocationID = pinLocationID;
            this.pinLocationUID = pinLocationUID;
            this.golfCourseUID = golfCourseUID;
            this.holeNumber = holeNumber;
            this.pinLat = pinLat;
            this.pinLong = pinLong;
            this.flagColor = flagColor;
            this.createdTS_UTC = createdTS_UTC;
            this.setTS_UTC = setTS_UTC;
        }

        public PinLocation build() {
            return new PinLocation(this);
        }

    }

}
