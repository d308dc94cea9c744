/*
 * Builds handicap facility web requests in three forms, fixed at construction by
 * FacilityRequestType: a region list, a facility search around a coordinate, and a tee box lookup
 * for a course. Only request type 1 produces a URL. Each form builds its path from the endpoint
 * plus gender and other segments, then attaches an optional query from one of the static
 * getQueryString builders. The search and lookup constructors normalize the gender through
 * setGender before any URL is built, and createResponse pairs every form with a
 * HandicapsFacilitiesResponse.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import android.net.Uri;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsFacilitiesResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class HandicapsFacilitiesRequest extends WebRequest {

    /**
     * Query parameter names; the builders below append raw values after them without URL encoding.
     */
    public static final String BACK_NINE_COURSE_ID = "backNineCourseId";
    public static final String COUNTRY = "country";
    public static final String FRONT_NINE_COURSE_ID = "frontNineCourseId";
    public static final String LIMIT = "limit";
    public static final String OFFSET = "offset";
    public static final String STATE = "state";

    /**
     * Set once by the chosen constructor and read by createUrl to pick the path layout.
     */
    private final @FacilityRequestType int facilityRequestType;

    private String backCourseId;
    private String country;
    private String frontCourseId;
    private String gender;
    private int limit;
    private double latitude;
    private double longitude;
    private int offset;
    private String state;

    /**
     * Source-only int typedef; its constants are the only values facilityRequestType is assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface FacilityRequestType {
        int REGION = 0;
        int QUERY = 1;
        int TEE_BOX_LOOKUP = 2;
    }

    /**
     * Facility search form; an offset or limit of 0 or below and an empty country or state are
     * left out of the query.
     */
    public HandicapsFacilitiesRequest(String authToken, String userAgent, String gender,
        double latitude, double longitude, String country, String state, int offset, int limit) {
        super(1, 38, authToken, userAgent);
        facilityRequestType = FacilityRequestType.QUERY;
        setGender(gender);
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.state = state;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * Region list form; gender and the other fields stay unset, and the regions path needs none of
     * them.
     */
    public HandicapsFacilitiesRequest(String authToken, String userAgent) {
        super(1, 38, authToken, userAgent);
        facilityRequestType = FacilityRequestType.REGION;
    }

    /**
     * Tee box lookup form; frontCourseId is required for a URL, while backCourseId is optional.
     */
    public HandicapsFacilitiesRequest(String authToken, String userAgent, String gender,
        String frontCourseId, String backCourseId) {
        super(1, 38, authToken, userAgent);
        facilityRequestType = FacilityRequestType.TEE_BOX_LOOKUP;
        setGender(gender);
        this.frontCourseId = frontCourseId;
        this.backCourseId = backCourseId;
    }

    /**
     * Joins only the parts that are present with "&", in the order offset, limit, country, state.
     * For example, offset 0, limit 20, country "US" and state "WA" give
     * "limit=20&country=US&state=WA". With nothing set the result is empty.
     */
    public static String getQueryString(String country, String state, int offset, int limit) {
        StringBuilder builder = new StringBuilder();
        boolean requireSeparator = false;

        if (offset > 0) {
            builder.append(OFFSET).append("=").append(offset);
            requireSeparator = true;
        }

        if (limit > 0) {
            if (requireSeparator) {
                builder.append("&");
                requireSeparator = false;
            }
            builder.append(LIMIT).append("=").append(limit);
            requireSeparator = true;
        }

        if (StringUtils.isNotEmpty(country)) {
            if (requireSeparator) {
                builder.append("&");
                requireSeparator = false;
            }
            builder.append(COUNTRY).append("=").append(country);
            requireSeparator = true;
        }

        if (StringUtils.isNotEmpty(state)) {
            if (requireSeparator) {
                builder.append("&");
                requireSeparator = false;
            }
            builder.append(STATE).append("=").append(state);
        }

        return builder.toString();
    }

    /**
     * Builds only the back nine parameter, e.g. "backNineCourseId=123", or an empty string when
     * the id is empty; the front nine id goes into the path instead.
     */
    public static String getQueryString(String backCourseId) {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(backCourseId)) {
            builder.append(BACK_NINE_COURSE_ID).append("=").append(backCourseId);
        }
        return builder.toString();
    }

    /**
     * Puts both course ids in the query, joined with "&" when both are present and omitting any
     * that is empty.
     */
    public static String getQueryString(String frontCourseId, String backCourseId) {
        StringBuilder builder = new StringBuilder();
        boolean requireSeparator = false;

        if (StringUtils.isNotEmpty(frontCourseId)) {
            builder.append(FRONT_NINE_COURSE_ID).append("=").append(frontCourseId);
            requireSeparator = true;
        }

        if (StringUtils.isNotEmpty(backCourseId)) {
            if (requireSeparator) {
                builder.append("&");
                requireSeparator = false;
            }
            builder.append(BACK_NINE_COURSE_ID).append("=").append(backCourseId);
        }

        return builder.toString();
    }

    /**
     * Exact "Male" and "Female" are kept, and "female" or "f" in any letter case becomes "Female".
     * Every other value, as well as null or empty input, becomes "Male". So after the search and
     * lookup constructors, gender is never empty.
     */
    private void setGender(String gender) {
        if (StringUtils.isNotEmpty(gender)) {
            switch (gender) {
                case "Male":
                case "Female":
                    this.gender = gender;
                    break;

                default:
                    // Any other value, including "Unknown", becomes Female or Male
                    if (StringUtils.equalsIgnoreCase(gender, "female")
                            || StringUtils.equalsIgnoreCase(gender, "f")) {
                        this.gender = "Female";
                    } else {
                        this.gender = "Male";
                    }
                    break;
            }
        } else {
            this.gender = "Male";
        }
    }

    @Override
    protected String createUrl() {
        // Process the request type
        switch (requestType) {
            case 1:
                switch (facilityRequestType) {
                    case FacilityRequestType.REGION:
                        // Requests the list of regions
                        return Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon()
                                .appendPath("regions").build().toString();
                    case FacilityRequestType.QUERY:
                        // Requests facilities for the given gender and coordinate
                        if (StringUtils.isNotEmpty(gender)) {
                            Uri.Builder builder = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon();
                            // Coordinates are rounded half-up to at most three decimals with
                            // trailing zeros dropped, so 47.6062 becomes "47.606" and 10.0 becomes
                            // "10". US symbols keep the decimal separator a period. In a locale
                            // that uses a comma for decimals, the separator would clash with the
                            // comma between the two values.
                            DecimalFormat format = new DecimalFormat("#.###");
                            format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
                            format.setRoundingMode(RoundingMode.HALF_UP);
                            String coordinate = format.format(latitude) + "," + format.format(longitude);
                            builder.appendPath(gender);
                            builder.appendPath(coordinate);
                            // Optional query strings in the url
                            builder.encodedQuery(getQueryString(country, state, offset, limit));
                            return builder.build().toString();
                        }
                        break;
                    case FacilityRequestType.TEE_BOX_LOOKUP:
                        // Requests the tee boxes for the given gender and front nine course,
                        // optionally together with a back nine course
                        if (StringUtils.isNotEmpty(gender) && StringUtils.isNotEmpty(frontCourseId)) {
                            Uri.Builder builder = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon();
                            builder.appendPath(gender);
                            builder.appendPath(frontCourseId);
                            builder.appendPath("teeboxes");
                            // Optional query strings in the url
                            builder.encodedQuery(getQueryString(backCourseId));
                            return builder.build().toString();
                        }
                        break;
                }
        }
        // Reached for any request type other than 1, and for a search without a gender or a lookup
        // without a gender or front course id.
        return null;
    }

    @Override
    protected WebResponse createResponse() {
        return new HandicapsFacilitiesResponse();
    }

}
