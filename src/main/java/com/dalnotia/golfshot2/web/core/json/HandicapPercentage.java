/*
 * Reads one handicap index and its percentage from a JSON object, stepping onto each value before
 * matching its key without regard to case; the loop stops at the object's closing brace.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The share of golfers, in percent, whose handicap rounds to the index. The list of them is kept
 * in preferences as JSON (Gson) under "handicap_percentages".
 */
public class HandicapPercentage extends WebJsonObject {

    private static final String HANDICAP_INDEX = "handicapIndex";
    private static final String HANDICAP_PERCENTAGE = "handicapPercentage";

    public int handicapIndex;
    public double handicapPercentage;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // Stepping onto the value first lets each branch read it in place and lets the last
            // branch skip an object or array whole.
            parser.nextToken();
            if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_INDEX)) {
                // A fractional number is cut to its whole part, so 12.9 gives 12, and a value that
                // is not a number gives 0.
                handicapIndex = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_PERCENTAGE)) {
                handicapPercentage = parser.getValueAsDouble();
            } else {
                parser.skipChildren();
            }
        }
    }
}
