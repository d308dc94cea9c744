/*
 * Holds a latitude and longitude, built directly or read from a JSON object whose "lat" and "lon"
 * keys match without regard to case.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A point given by latitude and longitude.
 */
public class Location extends WebJsonObject {

    private static final String LAT = "lat";
    private static final String LON = "lon";

    public double lat;
    public double lon;

    /**
     * Both coordinates start at 0.0 and stay so when the JSON lacks them.
     */
    public Location() {
    }

    public Location(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // The parser steps onto the value before matching, so each branch reads it in place
            // and objects or arrays under other keys are skipped whole.
            parser.nextToken();
            if (StringUtils.equalsIgnoreCase(fieldName, LAT)) {
                lat = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, LON)) {
                lon = parser.getValueAsDouble();
            } else {
                parser.skipChildren();
            }
        }
    }
}
