/*
 * Builds the catalog endpoint URL and supplies an empty VideosCatalogResponse that the result is
 * parsed into. A non-empty currentId is sent as the query.
 */
package com.dalnotia.golfshot2.web.videos.requests;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.videos.responses.VideosCatalogResponse;

import org.apache.commons.lang3.StringUtils;

public class VideosCatalogRequest extends WebRequest {

    public static final String CURRENT_ID = "currentId";

    private String currentId;

    public VideosCatalogRequest(String authToken, String userAgent, @Nullable String currentId) {
        super(1, 45, authToken, userAgent);
        this.currentId = currentId;
    }

    @Override
    protected String createUrl() {
        // Only request type 1 gets a URL; any other type returns null.
        if (requestType != 1) return null;
        Uri builtUri = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon().build();
        Uri.Builder uriBuilder = builtUri.buildUpon();
        if (StringUtils.isNotEmpty(currentId)) {
            // encodedQuery sets the whole query string as given, e.g. an id of abc gives
            // ?currentId=abc; a null or empty id leaves the URL without a query.
            uriBuilder.encodedQuery(CURRENT_ID + "=" + currentId);
        }
        return uriBuilder.build().toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new VideosCatalogResponse();
    }

}
