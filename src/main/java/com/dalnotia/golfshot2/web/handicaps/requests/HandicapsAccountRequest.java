/*
 * Builds the handicap account web request in two forms, chosen by the inherited requestType in
 * createPayload and createUrl. Type 1 sends no body and uses the endpoint URL with an optional
 * refreshHandicap query. Type 2 uses the bare endpoint URL and sends a JSON body holding only the
 * account fields that were set. Two constructors take just the refresh flag and the third takes
 * the account details, and createResponse pairs every form with a HandicapsAccountResponse.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import android.location.Location;
import android.net.Uri;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HandicapsAccountRequest extends WebRequest {

    /**
     * Query parameter name; the private keys below are JSON field names used only in the type 2
     * payload.
     */
    public static final String REFRESH_HANDICAP = "refreshHandicap";

    private static final String BIRTHDATE = "birthdate";
    private static final String CLUB_ID = "clubId";
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "firstName";
    private static final String GENDER = "gender";
    private static final String INVOICE_ID = "invoiceId";
    private static final String LAST_NAME = "lastName";
    private static final String LOCATION = "location";
    private static final String PAYMENT_TOKEN = "paymentToken";
    private static final String POSTAL_CODE = "postalCode";

    /**
     * Birth date in epoch milliseconds; 0 means not set and keeps the birthdate key out of the
     * payload.
     */
    private long birthDate;
    private String clubId;
    private String email;
    private String firstName;
    private String gender;
    private String invoiceId;
    private String lastName;
    private Location location;
    private String paymentToken;
    private String postalCode;
    private boolean refreshHandicap;

    public HandicapsAccountRequest(String clientId, String endpoint, boolean refreshHandicap) {
        super(1, 36, clientId, endpoint);
        this.refreshHandicap = refreshHandicap;
    }

    /**
     * Same as the flag constructor with refreshHandicap false, so getQueryString yields an empty
     * string.
     */
    public HandicapsAccountRequest(String clientId, String endpoint) {
        super(1, 36, clientId, endpoint);
        refreshHandicap = false;
    }

    /**
     * Fields passed as null or empty strings, a location that LocationUtils rejects, and a
     * birthDate of 0 are all left out of the JSON payload rather than sent as blanks.
     */
    public HandicapsAccountRequest(String clientId, String endpoint, long birthDate, String clubId,
        String email, String firstName, String gender, String invoiceId, String lastName,
        Location location, String paymentToken, String postalCode) {
        super(2, 37, clientId, endpoint);
        this.birthDate = birthDate;
        this.clubId = clubId;
        this.email = email;
        this.firstName = firstName;
        this.gender = gender;
        this.invoiceId = invoiceId;
        this.lastName = lastName;
        this.location = location;
        this.paymentToken = paymentToken;
        this.postalCode = postalCode;
    }

    /**
     * Returns "refreshHandicap=true" when the flag is set and an empty string otherwise, so the
     * false value is never written into the URL.
     */
    private String getQueryString(boolean refreshHandicap) {
        StringBuilder builder = new StringBuilder();
        // Only add the parameter when a refresh is requested
        if (refreshHandicap) {
            //variable=value
            builder.append(REFRESH_HANDICAP).append("=").append(String.valueOf(refreshHandicap));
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
                // Create a JSON object containing the account fields
                JSONObject object = new JSONObject();
                // Milliseconds go through DateUtils into an ISO 8601 date string before being
                // added.
                if (birthDate != 0) {
                    object.put(BIRTHDATE, DateUtils.iso8601InvariantStringFromMillis(birthDate));
                }
                if (StringUtils.isNotEmpty(clubId)) {
                    object.put(CLUB_ID, clubId);
                }
                if (StringUtils.isNotEmpty(email)) {
                    object.put(EMAIL, email);
                }
                if (StringUtils.isNotEmpty(firstName)) {
                    object.put(FIRST_NAME, firstName);
                }
                if (StringUtils.isNotEmpty(gender)) {
                    object.put(GENDER, gender);
                }
                if (StringUtils.isNotEmpty(invoiceId)) {
                    object.put(INVOICE_ID, invoiceId);
                }
                if (StringUtils.isNotEmpty(lastName)) {
                    object.put(LAST_NAME, lastName);
                }
                // Latitude and longitude are joined with a comma into one string, so 47.6 and
                // -122.3 give "47.6,-122.3".
                if (LocationUtils.isValid(location)) {
                    object.put(LOCATION, location.getLatitude() + "," + location.getLongitude());
                }
                if (StringUtils.isNotEmpty(paymentToken)) {
                    object.put(PAYMENT_TOKEN, paymentToken);
                }
                if (StringUtils.isNotEmpty(postalCode)) {
                    object.put(POSTAL_CODE, postalCode);
                }
                // Gives "{}" when no field passed its check.
                return object.toString();
            // Any other request type sends no body and, in createUrl, gets no URL.
            default:
                return null;
        }
    }

    @Override
    protected String createUrl() {
        // Process the request type
        switch (requestType) {
            case 1:
                // The GET request can carry an optional refreshHandicap query parameter
                final Uri.Builder builder = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon();
                // The query is set as already-encoded text; it contains only the fixed key and
                // "true", so nothing in it needs escaping.
                builder.encodedQuery(getQueryString(refreshHandicap));
                return builder.build().toString();
            case 2:
                return EndpointUtils.getUrl(endpoint);
            default:
                return null;
        }
    }

    /**
     * Returns whether the GET request asks the server to refresh the user's handicap.
     *
     * @return True if a handicap refresh is requested; otherwise, false.
     */
    public boolean isRefreshHandicap() {
        // Returns the flag as given to a constructor; it stays false for requests built with
        // account details.
        return refreshHandicap;
    }

    @Override
    protected WebResponse createResponse() {
        return new HandicapsAccountResponse();
    }

}
