/*
 * Holds one key/value setting and its modification time. It is filled either by the constructor or
 * by reading a streaming JSON object whose field names match without regard to case. isNewerThan
 * compares two settings by that time alone.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A key/value setting with its modification time.
 */
public class Setting extends WebJsonObject {

    private static final String KEY = "key";
    private static final String MODIFIED_TS = "modifiedTs";
    private static final String VALUE = "value";

    public Setting() {
    }

    /**
     * Stores the three values as given, with no checks or conversion.
     */
    public Setting(String key, String value, long modifiedTs) {
        this.key = key;
        this.value = value;
        this.modifiedTs = modifiedTs;
    }

    public String key;
    public long modifiedTs;
    public String value;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(fieldName, KEY)) {
                    key = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, MODIFIED_TS)) {
                    // The timestamp arrives as text and DateUtils turns it into a long, and
                    // modifiedTs keeps 0 if the field is absent.
                    modifiedTs = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
                } else if (StringUtils.equalsIgnoreCase(fieldName, VALUE)) {
                    value = parser.nextTextValue();
                }
            }
        }
    }

    /**
     * Only a strictly greater time counts: with both at 1000 the result is false, so a tie is
     * never newer. A null remote throws NullPointerException.
     */
    public boolean isNewerThan(Setting remote) {
        return this.modifiedTs > remote.modifiedTs;
    }
}
