package com.dalnotia.golfshot.web2;

import org.json.JSONObject;

/**
 * Defines a web request object used for web services.
 */
public class WebRequest {

    public static final String TAG = WebRequest.class.getSimpleName();

    /** The endpoint to query */
    private String endpoint;

    /** The parameters for the web service call */
    private JSONObject json;

    /** Strategy to use if this request fails */
    private RetryStrategy retryStrategy;

    public WebRequest(String endpoint, JSONObject json) {
        // Each request made this way gets its own default strategy of three retries and no
        // retrying after an application start.
        this(endpoint, json, new RetryStrategy());
    }

    public WebRequest(String endpoint, JSONObject json, RetryStrategy retryStrategy) {
        this.endpoint = endpoint;
        // The JSON object is kept by reference, so later changes to it change the request body.
        this.json = json;
        this.retryStrategy = retryStrategy;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public JSONObject getJson() {
        return json;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }
}
