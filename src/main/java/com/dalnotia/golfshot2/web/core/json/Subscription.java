package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.e;
import com.fasterxml.jackson.core.g_2;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Subscription info.
 */
public class Subscription extends WebJsonObject {

    /**
     * Expiry is kept as the string received; nothing here parses or validates it.
     */
    public String expires;
    public String type;

    private static final String TYPE = "type";
    private static final String EXPIRES = "expires";

    @Override
    public void inflate(e parser) throws IOException {
        // Field names match case-insensitively and other fields are ignored; both values stay null
        // when absent.
        while (parser.x() != g_2.END_OBJECT) {
            if (parser.e() == g_2.FIELD_NAME) {
                String fieldName = parser.d();
                if (StringUtils.equalsIgnoreCase(fieldName, TYPE)) {
                    type = parser.w();
                } else if (StringUtils.equalsIgnoreCase(fieldName, EXPIRES)) {
                    expires = parser.w();
                }
            }
        }
    }
}
