/*
 * Reads a country code and an optional state from a JSON object, matching keys without regard to
 * case; a value that is absent or not a string stays null.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A region near the device: a country code and, where the country has them, a state.
 */
public class NearbyRegion extends WebJsonObject {

    private static final String COUNTRY = "country";
    private static final String STATE = "state";

    public String country;
    public String state;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // Each branch advances onto its own value. The last branch must step forward before
            // skipping, or skipChildren would act on the field name.
            if (StringUtils.equalsIgnoreCase(fieldName, COUNTRY)) {
                country = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, STATE)) {
                state = parser.nextTextValue();
            } else {
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
