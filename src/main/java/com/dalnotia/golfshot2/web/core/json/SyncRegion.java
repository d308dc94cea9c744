/*
 * Reads a region's state and country from a streaming JSON object into two public strings. Field
 * names match without regard to case, and other tokens are ignored until END_OBJECT.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Region to sync with the server.
 */
public class SyncRegion extends WebJsonObject {

    /**
     * Either field stays null when its key is missing or its value is not a JSON string. Both
     * fields are public and may also be set directly.
     */
    public String state;
    public String country;

    private static final String STATE = "state";
    private static final String COUNTRY = "country";

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(fieldName, STATE)) {
                    state = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, COUNTRY)) {
                    country = parser.nextTextValue();
                }
            }
        }
    }
}
