/*
 * Reads a JSON object with brand and category members into two public strings, matching member
 * names without regard to case. inflate walks tokens until END_OBJECT. A recognised member reads
 * its string with nextTextValue. The value of any other member is passed over: a scalar value
 * matches no branch, and a nested object or array is skipped whole, so its own END_OBJECT cannot
 * stop the loop.
 */
package com.dalnotia.golfshot2.web.equipment.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class BrandCategory extends WebJsonObject {

    private static final String BRAND = "brand";
    private static final String CATEGORY = "category";

    public String brand;
    public String category;

    public BrandCategory() {
        super();
    }

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Set after an unrecognised field so that its nested value gets skipped.
        boolean unknownValues = false;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(field, BRAND)) {
                    brand = parser.nextTextValue();
                    unknownValues = false;
                } else if (StringUtils.equalsIgnoreCase(field, CATEGORY)) {
                    category = parser.nextTextValue();
                    unknownValues = false;
                } else {
                    unknownValues = true;
                }

            } else if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
                if (unknownValues) {
                    parser.skipChildren();
                }
            }
        }
    }
}
