package com.dalnotia.golfshot2.web;

/**
 * Stores what a response brought. processResponse returns false when the response cannot be used,
 * and getFailedMessage then tells why.
 *
 * @param <T> The response type.
 */
public abstract class WebResponseProcessor<T extends WebResponse> {

    private String failedMessage;

    public abstract boolean processResponse(T response);

    /**
     * A response is valid when there is one and its status is 2xx. Otherwise the failed message is
     * set and false is returned.
     */
    protected boolean isResponseValid(T response) {
        if (response == null) {
            setFailedMessage("No response received");
            return false;
        }
        if (response.getResponseCode() < 200 || response.getResponseCode() > 299) {
            setFailedMessage(response.getResponseMessage());
            return false;
        }
        return true;
    }

    public String getFailedMessage() {
        return failedMessage;
    }

    protected void setFailedMessage(String failedMessage) {
        this.failedMessage = failedMessage;
    }

}
