/*
 * Builds the handicap clubs web request. For request type 2 the URL is the bare endpoint, and the
 * body is a JSON object of the non-empty address fields. For type 1 there is no body, and the URL
 * appends gender and postal code as path segments plus a URL-encoded location query. The first
 * constructor fills only the address fields and the second only gender, postal code and location,
 * and createResponse pairs every form with a HandicapsClubsResponse.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import android.location.Location;
import android.net.Uri;

import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsClubsResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HandicapsClubsRequest extends WebRequest {

    /**
     * JSON keys for the address payload; LOCATION is also the query parameter name in the type 1
     * URL.
     */
    private static final String ADDRESS_1 = "address1";
    private static final String ADDRESS_2 = "address2";
    private static final String CITY = "city";
    private static final String COUNTRY = "country";
    private static final String LOCATION = "location";
    private static final String POSTAL_CODE = "postalCode";
    private static final String STATE = "state";

    private String address1;
    private String address2;
    private String city;
    private String country;
    private String gender;
    private Location location;
    private String postalCode;
    private String state;

    public HandicapsClubsRequest(String authToken, String userAgent, String address1, String address2,
        String city, String state, String postalCode, String country) {
        super(2, 42, authToken, userAgent);
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
    }

    /**
     * Here postalCode feeds the URL path, while the address constructor's postalCode goes into the
     * JSON body; the same field serves both.
     */
    public HandicapsClubsRequest(String authToken, String userAgent, String gender, String postalCode,
        Location location) {
        super(1, 43, authToken, userAgent);
        this.gender = gender;
        this.postalCode = postalCode;
        this.location = location;
    }

    /**
     * Re-encodes a query produced by getQueryString(Location). Everything after the first "=" is
     * URL-encoded as UTF-8, so "location=47.6,-122.3" becomes "location=47.6%2C-122.3". A query
     * without "location=", such as the empty string returned for an invalid location, yields an
     * empty string. An encoding failure also yields an empty string, after its stack trace is
     * printed.
     */
    private String getEncodedQuery(String query) {
        String encodedQuery = "";
        if (query.contains(LOCATION + "=")) {
            String location = query.substring(query.indexOf("=") + 1);
            try {
                encodedQuery = LOCATION + "=" + URLEncoder.encode(location, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodedQuery;
    }

    /**
     * Returns "location=lat,lon" for a location LocationUtils accepts and an empty string
     * otherwise; the comma is left raw here and is escaped only by getEncodedQuery.
     */
    public static String getQueryString(Location location) {
        StringBuilder builder = new StringBuilder();
        // Make sure the location is valid
        if (LocationUtils.isValid(location)) {
            // variable=value,value
            builder.append(LOCATION).append("=")
                    .append(location.getLatitude()).append(",")
                    .append(location.getLongitude());
        }
        return builder.toString();
    }

    @Override
    protected String createPayload() throws Exception {
        // Process the request type
        switch (requestType) {
            case 1:
                return null;
            case 2:
                // Create a JSON object containing the club address fields
                JSONObject object = new JSONObject();
                if (StringUtils.isNotEmpty(address1)) {
                    object.put(ADDRESS_1, address1);
                }
                if (StringUtils.isNotEmpty(address2)) {
                    object.put(ADDRESS_2, address2);
                }
                if (StringUtils.isNotEmpty(city)) {
                    object.put(CITY, city);
                }
                if (StringUtils.isNotEmpty(state)) {
                    object.put(STATE, state);
                }
                if (StringUtils.isNotEmpty(postalCode)) {
                    object.put(POSTAL_CODE, postalCode);
                }
                if (StringUtils.isNotEmpty(country)) {
                    object.put(COUNTRY, country);
                }
                // Gives "{}" when every address field is null or empty.
                return object.toString();
            default:
                return null;
        }
    }

    @Override
    protected String createUrl() {
        // Process the request type
        switch (requestType) {
            case 1:
                // The GET request takes gender and postal code as path segments and an
                // optional location query parameter
                final Uri.Builder builder = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon();
                // The two segments are added only as a pair; if either is null the URL carries
                // neither, leaving just the endpoint and the location query.
                if (gender != null && postalCode != null) {
                    builder.appendPath(gender);
                    builder.appendPath(postalCode);
                }
                // The query was already escaped by getEncodedQuery, so it is set as encoded text
                // to avoid escaping it twice.
                builder.encodedQuery(getEncodedQuery(getQueryString(location)));
                return builder.build().toString();
            case 2:
                return EndpointUtils.getUrl(endpoint);
            default:
                return null;
        }
    }

    @Override
    protected WebResponse createResponse() {
        return new HandicapsClubsResponse();
    }

}
