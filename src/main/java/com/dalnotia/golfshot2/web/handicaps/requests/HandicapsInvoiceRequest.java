/*
 * Builds a request for an invoice, adding an optional promo code as a path segment and an optional
 * club id as a query parameter. Only request type 1, the type set by the constructor, produces a
 * URL, and the reply is parsed into an InvoiceResponse.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import android.net.Uri;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.InvoiceResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * This web request gets an invoice from the Handicaps web service, optionally for a promo code
 * and a club.
 */
public class HandicapsInvoiceRequest extends WebRequest {

    private static final String CLUB_ID = "clubId";

    private String clubId;
    private String promoCode;

    public HandicapsInvoiceRequest(String accessToken,
                                   String refreshToken,
                                   String promoCode,
                                   String clubId) {
        super(1, 41, accessToken, refreshToken);
        this.promoCode = promoCode;
        this.clubId = clubId;
    }

    @Override
    protected String createUrl() {
        if (requestType != 1) {
            return null;
        }
        // Parsing the endpoint URL into a Uri builder lets a path segment and a query be added
        // without splicing strings.
        final Uri.Builder builder = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon();
        if (StringUtils.isNotEmpty(promoCode)) {
            // appendPath encodes the code as one path segment, so a code of "SAVE10" gives the
            // endpoint URL plus "/SAVE10".
            builder.appendPath(promoCode);
        }
        // encodedQuery takes the string as already encoded, so the club id is inserted exactly as
        // given.
        builder.encodedQuery(getQueryString(clubId));
        return builder.build().toString();
    }

    /**
     * Returns "clubId=" followed by the id when the id is non-empty, for example "42" gives
     * "clubId=42", and an empty string for a null or empty id.
     */
    public static String getQueryString(String clubId) {
        StringBuilder buf = new StringBuilder();
        if (StringUtils.isNotEmpty(clubId)) {
            buf.append(CLUB_ID);
            buf.append("=");
            buf.append(clubId);
        }
        return(buf.toString());
    }

    @Override
    protected WebResponse createResponse() {
        return new InvoiceResponse();
    }

}
