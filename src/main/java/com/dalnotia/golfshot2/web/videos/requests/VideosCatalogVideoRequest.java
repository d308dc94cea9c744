/*
 * Builds a URL of the form endpoint/{id}/videos, for example base/42/videos for id 42, to fetch
 * one catalog's video list.
 */
package com.dalnotia.golfshot2.web.videos.requests;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;

public class VideosCatalogVideoRequest extends WebRequest {

    private static final String VIDEOS_PATH = "videos";

    private String id;

    public VideosCatalogVideoRequest(String authToken, String userAgent, @NonNull String id) {
        super(1, 45, authToken, userAgent);
        this.id = id;
    }

    @Override
    protected String createUrl() {
        if (requestType != 1) return null;
        Uri builtUri = Uri.parse(EndpointUtils.getUrl(endpoint)).buildUpon().build();
        Uri.Builder uriBuilder = builtUri.buildUpon();
        // The id segment must come before the fixed path, since appendPath adds segments in call
        // order.
        uriBuilder.appendPath(id);
        uriBuilder.appendPath(VIDEOS_PATH);
        return uriBuilder.build().toString();
    }

}
