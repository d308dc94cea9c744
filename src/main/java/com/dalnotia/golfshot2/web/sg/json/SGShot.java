/*
 * Reads one shot object from a Jackson token stream into five fields, with field names matched
 * case-insensitively and any field order accepted. Fields absent from the JSON keep their Java
 * defaults (0, null, 0.0), and the getters return whatever inflate set.
 */
package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A shot of a strokes gained hole: where it started, its lie and how many strokes it gained.
 */
public class SGShot extends WebJsonObject {

    private static final String SHOT_ORDER = "shotOrder";
    private static final String LIE_TYPE = "lieType";
    private static final String START_LAT = "startLat";
    private static final String START_LON = "startLon";
    private static final String STROKES_GAINED = "strokesGained";

    private int shotOrder;
    private String lieType;
    private double startLat;
    private double startLon;
    private double strokesGained;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Reads the tokens after the current one until this object's END_OBJECT. The parser must
        // therefore start on the object's opening token and ends on its closing one.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            // Only field names start a step; any other token at this level is passed over.
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // Moves from the field name onto its value, which the getValueAs calls below convert.
            // Values that cannot be converted give the same defaults as an absent field.
            parser.nextToken();
            if (StringUtils.equalsIgnoreCase(fieldName, SHOT_ORDER)) {
                shotOrder = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, LIE_TYPE)) {
                lieType = parser.getValueAsString();
            } else if (StringUtils.equalsIgnoreCase(fieldName, START_LAT)) {
                startLat = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, START_LON)) {
                startLon = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, STROKES_GAINED)) {
                strokesGained = parser.getValueAsDouble();
            } else {
                // Unknown fields are skipped whole. A nested object's own END_OBJECT would
                // otherwise end the loop early and leave the rest of this shot unread.
                parser.skipChildren();
            }
        }
    }

    public int getShotOrder() {
        return shotOrder;
    }

    public String getLieType() {
        return lieType;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getStrokesGained() {
        return strokesGained;
    }
}
