/*
 * Reads a promotion's product ID, promo code and expiry from a streaming JSON object into public
 * string fields. Field names are compared without regard to case, and all other tokens are
 * ignored.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Data for a promotion.
 */
public class Promotion extends WebJsonObject {

    public String productId;
    public String promoCode;
    public String promoExpireDate;

    private static final String PRODUCT_ID = "productID";
    private static final String PROMO_CODE = "promoCode";
    private static final String PROMO_EXPIRE_DATE = "promoExpireDateUTC";

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                if (StringUtils.equalsIgnoreCase(fieldName, PROMO_CODE)) {
                    // A value that is not a string, such as a number, makes nextTextValue() return
                    // null here.
                    promoCode = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, PROMO_EXPIRE_DATE)) {
                    // Kept as the raw text, so unlike the publish date in NewsItem it is never
                    // turned into milliseconds.
                    promoExpireDate = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, PRODUCT_ID)) {
                    productId = parser.nextTextValue();
                }
            }
        }
    }

}
