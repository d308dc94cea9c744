/*
 * Reads the catalog's two category lists from one JSON object in a Jackson stream. inflate walks
 * the object's fields and builds PrimaryCategory and SecondaryCategory lists through
 * JsonParserUtils, skipping everything else. The lists are kept flat, as given, and a list whose
 * key is absent stays null.
 */
package com.dalnotia.golfshot2.web.videos.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The categories of the video catalog: primary ones and, inside them, secondary ones.
 */
public class CategorySet extends WebJsonObject {

    private static final String PRIMARY_CATEGORIES = "primaryCategories";
    private static final String SECONDARY_CATEGORIES = "secondaryCategories";

    public List<PrimaryCategory> primaryCategories;
    public List<SecondaryCategory> secondaryCategories;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            if (StringUtils.equalsIgnoreCase(fieldName, PRIMARY_CATEGORIES)) {
                primaryCategories = JsonParserUtils.parseObjectArray(parser, PrimaryCategory.class);
            } else if (StringUtils.equalsIgnoreCase(fieldName, SECONDARY_CATEGORIES)) {
                secondaryCategories = JsonParserUtils.parseObjectArray(parser, SecondaryCategory.class);
            } else {
                // The parser steps onto an unknown field's value, and skipChildren passes a whole
                // nested object or array, so an inner END_OBJECT cannot end the loop early; a
                // plain value needs no skipping.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
