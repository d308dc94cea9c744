/*
 * Reads a subscription's type and expiry from a streaming JSON object into two public strings.
 * Field names match without regard to case, and any other token is ignored until END_OBJECT.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Subscription info.
 */
public class Subscription extends WebJsonObject {

    /**
     * Held as the raw server text, since nothing here parses it as a date. It stays null if the
     * field is absent or its value is not a string.
     */
    public String expires;
    public String type;

    private static final String TYPE = "type";
    private static final String EXPIRES = "expires";

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(fieldName, TYPE)) {
                    type = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, EXPIRES)) {
                    expires = parser.nextTextValue();
                }
            }
        }
    }
}
