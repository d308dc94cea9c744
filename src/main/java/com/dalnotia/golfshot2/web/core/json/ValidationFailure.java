package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.e;
import com.fasterxml.jackson.core.g_2;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A validation failure.
 */
public class ValidationFailure extends WebJsonObject {

    /**
     * Both fields are private with no getters. Only toString exposes message, and key is never
     * read in this class.
     */
    private String key;
    private String message;

    private static final String KEY = "key";
    private static final String MESSAGE = "message";

    @Override
    public void inflate(e parser) throws IOException {
        while (parser.x() != g_2.END_OBJECT) {
            if (parser.e() == g_2.FIELD_NAME) {
                String fieldName = parser.d();
                if (StringUtils.equalsIgnoreCase(fieldName, KEY)) {
                    key = parser.w();
                } else if (StringUtils.equalsIgnoreCase(fieldName, MESSAGE)) {
                    message = parser.w();
                }
            }
        }
    }


    /**
     * Returns the message alone, so the result is null when the response had no message field. The
     * key is not included.
     */
    @Override
    public String toString() {
        return message;
    }
}
