package com.dalnotia.golfshot2.web.teetimes.requests;

import android.net.Uri;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesFavoriteResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * The account's favorite tee time courses: request type 1 (GET) lists them, type 2 (POST) adds
 * the course and type 3 (DELETE) removes it.
 */
public class TeeTimesFavoriteRequest extends WebRequest {

    private String courseId;

    public TeeTimesFavoriteRequest(int requestType, String authToken, String userAgent) {
        super(requestType, 33, authToken, userAgent);
    }

    public TeeTimesFavoriteRequest(int requestType, String authToken, String userAgent, String courseId) {
        super(requestType, 33, authToken, userAgent);
        this.courseId = courseId;
    }

    @Override
    protected String createUrl() {
        // The course is the last segment of the URL, e.g. <endpoint>/<courseId>.
        Uri.Builder builder = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon();
        if (StringUtils.isNotEmpty(courseId)) {
            builder.appendPath(courseId);
        }
        return builder.build().toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new TeeTimesFavoriteResponse();
    }

}
