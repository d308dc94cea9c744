/*
 * Reads a validation failure's key and message from a streaming JSON object, matching field names
 * without regard to case, and exposes the message through toString.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A validation failure.
 */
public class ValidationFailure extends WebJsonObject {

    /**
     * Both fields are private, and inflate stores key but nothing in this class reads it back.
     */
    private String key;
    private String message;

    private static final String KEY = "key";
    private static final String MESSAGE = "message";

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(fieldName, KEY)) {
                    key = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, MESSAGE)) {
                    message = parser.nextTextValue();
                }
            }
        }
    }


    @Override
    public String toString() {
        // Returns null when no message field was read, so string concatenation of a failure then
        // yields the text "null".
        return message;
    }
}
