package com.dalnotia.golfshot2.web.equipment.json;

import com.fasterxml.jackson.core.e;
import com.fasterxml.jackson.core.g_2;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Field names match regardless of case, so "Brand" and "brand" both fill brand.
 */
public class BrandCategory extends WebJsonObject {

    private static final String BRAND = "brand";
    private static final String CATEGORY = "category";

    public String brand;
    public String category;

    public BrandCategory() {
        super();
    }

    @Override
    public void inflate(e parser) throws IOException {
        // Set after an unrecognised field so that its nested value gets skipped.
        boolean unknownValues = false;
        while (parser.x() != g_2.END_OBJECT) {
            g_2 token = parser.e();
            if (token == g_2.FIELD_NAME) {
                String field = parser.d();
                if (StringUtils.equalsIgnoreCase(field, BRAND)) {
                    brand = parser.w();
                    // A recognised field clears the flag, so only an object or array that follows
                    // an unrecognised field is skipped.
                    unknownValues = false;
                } else if (StringUtils.equalsIgnoreCase(field, CATEGORY)) {
                    category = parser.w();
                    unknownValues = false;
                } else {
                    unknownValues = true;
                }

            } else if (token == g_2.START_OBJECT || token == g_2.START_ARRAY) {
                if (unknownValues) {
                    parser.z();
                }
            }
        }
    }
}
