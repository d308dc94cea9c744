package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.e;
import com.fasterxml.jackson.core.g_2;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A single news item.
 */
public class NewsItem extends WebJsonObject {

    /**
     * Fields not present in the JSON keep their Java defaults: date stays 0 and every string stays
     * null.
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
     * The casing differs from the other keys, but every match uses equalsIgnoreCase, so
     * "logoImageUrl" matches too.
     */
    private static final String LOGO_IMAGE_URL = "LogoImageUrl";
    private static final String BANNER_IMAGE_URL = "BannerImageUrl";

    @Override
    public void inflate(e parser) throws IOException {
        // True only while the latest field name was unrecognized. Each new field name resets it,
        // so z() is called only for an object or array that follows an unknown field.
        boolean skipped = false;
        while (parser.x() != g_2.END_OBJECT) {
            g_2 token = parser.e();
            if (token == g_2.FIELD_NAME) {
                String fieldName = parser.d();
                skipped = false;
                if (StringUtils.equalsIgnoreCase(fieldName, UNIQUE_ID)) {
                    uniqueId = parser.w();
                } else if (StringUtils.equalsIgnoreCase(fieldName, TITLE)) {
                    title = parser.w();
                } else if (StringUtils.equalsIgnoreCase(fieldName, URL)) {
                    url = parser.w();
                } else if (StringUtils.equalsIgnoreCase(fieldName, LOGO_IMAGE_URL)) {
                    logoImageUrl = parser.w();
                } else if (StringUtils.equalsIgnoreCase(fieldName, PUBLISH_DATE)) {
                    // Stored as a millisecond timestamp, not as the raw text.
                    date = DateUtils.parseTimeInMilliseconds(parser.w());
                } else if (StringUtils.equalsIgnoreCase(fieldName, BANNER_IMAGE_URL)) {
                    bannerImageUrl = parser.w();
                } else {
                    skipped = true;
                }
            } else if ((token == g_2.START_OBJECT || token == g_2.START_ARRAY)) {
                // Skip nested objects and arrays of unrecognized fields.
                if (skipped) {
                    parser.z();
                }
            }
        }
    }

}
