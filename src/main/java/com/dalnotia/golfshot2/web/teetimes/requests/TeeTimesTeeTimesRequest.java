/*
 * Serves two operations with one class. The search constructor fills the filter fields and sets
 * request type 1, which sends everything in the URL query and no body. The reservation constructor
 * fills only teeTimeId and golferCount and sets type 2, which sends them as a JSON body to the
 * bare endpoint. createUrl and createPayload each branch on requestType, so fields that the chosen
 * constructor does not set are never sent. getQueryString is static so that the same query,
 * without the location, can also be built without creating a request.
 */
package com.dalnotia.golfshot2.web.teetimes.requests;

import android.net.Uri;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesTeeTimesResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Tee times: request type 1 (GET) searches them near a location with the search's filters; type
 * 2 (POST) reserves one tee time for a number of golfers.
 */
public class TeeTimesTeeTimesRequest extends WebRequest {

    private String teeTimeId;
    /**
     * Used by both constructors: the golfers in a search and the golfers for a reservation.
     */
    private int golferCount;

    /**
     * Search fields, set only by the search constructor and read only in createUrl for type 1.
     */
    private double latitude;
    private double longitude;
    private int offset;
    private int limit;
    private String searchDate;
    private int duration;
    private int startTime;
    private int endTime;
    private int minPrice;
    private int maxPrice;
    private int radius;
    private boolean favorites;
    private boolean deals;
    private List<String> courseIds;
    private String currency;
    private String sort;

    /**
     * Reserves the tee time.
     */
    public TeeTimesTeeTimesRequest(String authToken, String userAgent, String teeTimeId, int golferCount) {
        super(2, 32, authToken, userAgent);
        this.teeTimeId = teeTimeId;
        this.golferCount = golferCount;
    }

    /**
     * Searches the tee times.
     */
    public TeeTimesTeeTimesRequest(String authToken, String userAgent, double latitude, double longitude, int offset,
                                   int limit, String searchDate, int duration, int startTime, int endTime,
                                   int golferCount, int minPrice, int maxPrice, int radius, boolean favorites,
                                   boolean deals, List<String> courseIds, String currency, String sort) {
        super(1, 32, authToken, userAgent);
        this.latitude = latitude;
        this.longitude = longitude;
        this.offset = offset;
        this.limit = limit;
        this.searchDate = searchDate;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.golferCount = golferCount;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.radius = radius;
        this.favorites = favorites;
        this.deals = deals;
        this.courseIds = courseIds;
        this.currency = currency;
        this.sort = sort;
    }

    /**
     * The query of a search without its location, e.g.
     * "offset=0&limit=0&date=2024-05-01&days=1&...", which also names the search when it is
     * stored.
     */
    public static String getQueryString(int offset, int limit, String searchDate, int duration, int startTime,
                                        int endTime, int golferCount, int minPrice, int maxPrice, int radius,
                                        boolean favorites, boolean deals, List<String> courseIds, String currency,
                                        String sort) {
        // Parameters are appended in a fixed order with their values as given, so equal arguments
        // always give an equal string. Booleans render as true or false.
        StringBuilder builder = new StringBuilder();
        builder.append("offset=").append(offset)
                .append("&limit=").append(limit)
                .append("&date=").append(searchDate)
                .append("&days=").append(duration)
                .append("&startTime=").append(startTime)
                .append("&endTime=").append(endTime)
                .append("&golfers=").append(golferCount)
                .append("&minPrice=").append(minPrice)
                .append("&maxPrice=").append(maxPrice)
                .append("&radius=").append(radius)
                .append("&favorites=").append(favorites)
                .append("&deals=").append(deals);
        // Optional parts are left out when empty. A list ["a","b"] adds "&courseIds=a,b", while
        // null or an empty list adds nothing.
        if (courseIds != null && !courseIds.isEmpty()) {
            builder.append("&courseIds=").append(StringUtils.join(courseIds, ","));
        }
        if (StringUtils.isNotEmpty(currency)) {
            builder.append("&currency=").append(currency);
        }
        if (StringUtils.isNotEmpty(sort)) {
            builder.append("&sort=").append(sort);
        }
        return builder.toString();
    }

    @Override
    protected String createPayload() throws Exception {
        // Only a reservation has a body; a search sends none.
        if (requestType != 2) {
            return null;
        }
        JSONObject payload = new JSONObject();
        payload.put("teeTimeId", teeTimeId);
        payload.put("golfers", golferCount);
        return payload.toString();
    }

    @Override
    protected String createUrl() {
        String url = EndpointUtils.getUrl(endpoint);
        // Only a search gets a query string; any other request type uses the endpoint as it is.
        if (requestType != 1) {
            return url;
        }
        String query = getQueryString(offset, limit, searchDate, duration, startTime, endTime, golferCount, minPrice,
                maxPrice, radius, favorites, deals, courseIds, currency, sort)
                + "&location=" + latitude + "," + longitude;
        // encodedQuery takes the string as already encoded, so the values appended above reach the
        // URL unchanged.
        return Uri.parse(url).buildUpon().encodedQuery(query).build().toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new TeeTimesTeeTimesResponse();
    }

}
