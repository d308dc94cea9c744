package com.dalnotia.golfshot2.web;

/**
 * Thrown when a web request cannot be built or sent, for example when its URL is missing or its
 * payload cannot be created.
 */
public class WebRequestException extends Exception {

    public WebRequestException(String message) {
        super(message);
    }

    public WebRequestException(String message, Throwable cause) {
        super(message, cause);
    }

}
