/*
 * Reads one news entry from a Jackson streaming parser into public fields, matching each field
 * name against the constants without regard to case. inflate advances one token at a time until
 * END_OBJECT. It stores string values directly and turns the publish date into a long through
 * DateUtils. Unknown fields are passed over, and their nested objects or arrays are skipped whole.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A single news item.
 */
public class NewsItem extends WebJsonObject {

    /**
     * Set from publishDate through DateUtils.parseTimeInMilliseconds, and it stays 0 when that
     * field never appears.
     */
    public long date;
    public String title;
    public String url;
    public String uniqueId;
    public String logoImageUrl;
    public String bannerImageUrl;

    private static final String PUBLISH_DATE = "publishDate";
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String UNIQUE_ID = "uniqueId";
    /**
     * The capital L does not matter, because equalsIgnoreCase also matches logoImageUrl.
     */
    private static final String LOGO_IMAGE_URL = "LogoImageUrl";
    private static final String BANNER_IMAGE_URL = "BannerImageUrl";

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // True only while the latest field name was unrecognized. Each new field name resets it,
        // so skipChildren() is called only for an object or array that follows an unknown field.
        boolean skipped = false;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                skipped = false;
                if (StringUtils.equalsIgnoreCase(fieldName, UNIQUE_ID)) {
                    uniqueId = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, TITLE)) {
                    title = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, URL)) {
                    url = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, LOGO_IMAGE_URL)) {
                    logoImageUrl = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, PUBLISH_DATE)) {
                    // nextTextValue() yields null when the value is not a JSON string, and that
                    // null is what reaches the parse call.
                    date = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
                } else if (StringUtils.equalsIgnoreCase(fieldName, BANNER_IMAGE_URL)) {
                    bannerImageUrl = parser.nextTextValue();
                } else {
                    skipped = true;
                }
            } else if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY)) {
                // Skip nested objects and arrays of unrecognized fields.
                if (skipped) {
                    // skipChildren() moves to the matching end token, so the nested object's
                    // END_OBJECT never ends the outer loop.
                    parser.skipChildren();
                }
            }
        }
    }

}
