/*
 * Holds the elevation of one point on a hole of a golf course. inflate reads it from a Jackson
 * stream, toJson writes it back as an org.json object, and toEntity copies it into an
 * ElevationEntity. The Builder or the public fields fill it in code. The reader and the writer
 * share the key constants, so renaming a key changes both directions at once.
 */
package com.dalnotia.golfshot2.web.round.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.aa.db.entity.ElevationEntity;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Elevation extends WebJsonObject {

    /**
     * Keys match case-insensitively in inflate, so "HOLENUMBER" also fills holeNumber; toJson
     * writes them exactly as spelled.
     */
    private static final String ELEVATION = "elevation";
    private static final String GOLF_COURSE_UID = "golfCourseUID";
    private static final String HOLE_NUMBER = "holeNumber";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    public String golfCourseUID;
    public int holeNumber;
    public double latitude;
    public double longitude;
    public double elevation;

    public Elevation() { }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Set after an unknown field so that its object or array value is skipped
        boolean isNested = false;
        // Reads tokens until the first END_OBJECT, so the parser must sit on or just before this
        // object's START_OBJECT. A leading START_OBJECT passes through both branches and is
        // ignored.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                // Cleared at each field name, so only the value right after an unknown name is
                // skipped.
                isNested = false;
                if (StringUtils.equalsIgnoreCase(field, GOLF_COURSE_UID)) {
                    golfCourseUID = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(field, HOLE_NUMBER)) {
                    // nextIntValue returns the default 0 when the value is not a JSON integer; for
                    // example "holeNumber":"7" leaves holeNumber at 0.
                    holeNumber = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(field, LATITUDE)) {
                    // getDoubleValue needs the parser on a numeric token. An integer such as 45
                    // becomes 45.0, while a string or null value makes it throw.
                    parser.nextToken();
                    latitude = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(field, LONGITUDE)) {
                    parser.nextToken();
                    longitude = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(field, ELEVATION)) {
                    parser.nextToken();
                    elevation = parser.getDoubleValue();
                } else {
                    // A scalar after an unknown name needs no skipping, because it is neither a
                    // field name nor a container start, so the next loop pass moves past it.
                    isNested = true;
                }
            } else if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) && isNested) {
                parser.skipChildren();
            }
        }
    }

    /**
     * golfCourseUID becomes the entity's courseId; the other four values keep their names.
     */
    public ElevationEntity toEntity() {
        ElevationEntity entity = new ElevationEntity();
        entity.courseId = this.golfCourseUID;
        entity.holeNumber = this.holeNumber;
        entity.latitude = this.latitude;
        entity.longitude = this.longitude;
        entity.elevation = this.elevation;
        return entity;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put drops a key whose value is null, so a null golfCourseUID is absent from
        // the output. Putting a NaN or infinite double throws JSONException.
        json.put(GOLF_COURSE_UID, golfCourseUID);
        json.put(HOLE_NUMBER, holeNumber);
        json.put(LATITUDE, latitude);
        json.put(LONGITUDE, longitude);
        json.put(ELEVATION, elevation);
        return json;
    }

    public Elevation (Builder builder) {
        golfCourseUID = builder.golfCourseUID;
        holeNumber = builder.holeNumber;
        latitude = builder.latitude;
        longitude = builder.longitude;
        elevation = builder.elevation;
    }


    public static class Builder {
        private final String golfCourseUID;
        private final int holeNumber;
        private final double latitude;
        private final double longitude;
        private final double elevation;

        public Builder(String golfCourseUID, int holeNumber, double latitude, double longitude, double elevation) {
            this.golfCourseUID = golfCourseUID;
            this.holeNumber = holeNumber;
            this.latitude = latitude;
            this.longitude = longitude;
            this.elevation = elevation;
        }

        public Elevation build() {
            return new Elevation(this);
        }
    }
}
