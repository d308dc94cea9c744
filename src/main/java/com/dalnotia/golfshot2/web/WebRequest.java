package com.dalnotia.golfshot2.web;

/**
 * A request to the web service. The request type gives the HTTP method: 1 GET, 2 POST, 3 DELETE,
 * 4 PUT and 5 HEAD. The endpoint is one of the numbers listed in {@link EndpointUtils}. The auth
 * token and user agent travel as headers; the service's older calls repeat them in the body.
 */
public abstract class WebRequest {

    protected final int requestType;
    protected final int endpoint;
    protected final String authToken;
    protected final String userAgent;

    private String payload;
    private boolean payloadCreated;

    public WebRequest(int requestType, int endpoint, String authToken, String userAgent) {
        this.requestType = requestType;
        this.endpoint = endpoint;
        this.authToken = authToken;
        this.userAgent = userAgent;
    }

    /**
     * The body of the request, or null when it has none.
     */
    protected String createPayload() throws Exception {
        return null;
    }

    /**
     * The absolute URL of the request.
     */
    protected String createUrl() {
        return EndpointUtils.getUrl(endpoint);
    }

    /**
     * The empty response this request's answer is read into: an account call's response unless
     * the request names its own.
     */
    protected WebResponse createResponse() {
        return new DalnotiaWebResponse();
    }

    /**
     * The body of the request, created once and then kept.
     *
     * @throws WebRequestException if the body cannot be created.
     */
    public String getPayload() throws WebRequestException {
        if (!payloadCreated) {
            try {
                payload = createPayload();
            } catch (Exception e) {
                throw new WebRequestException("Could not create the payload of request " + endpoint, e);
            }
            payloadCreated = true;
        }
        return payload;
    }

    int getRequestType() {
        return requestType;
    }

    int getEndpoint() {
        return endpoint;
    }

    String getAuthToken() {
        return authToken;
    }

    String getUserAgent() {
        return userAgent;
    }

    String getUrl() {
        return createUrl();
    }

}
