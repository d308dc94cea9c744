package com.dalnotia.golfshot.web2;

/**
 * Holds retry settings for a request; values are stored as given with no range check, so a zero or
 * negative count is kept unchanged.
 */
public class RetryStrategy {

    /** Default retry count */
    private static int DEFAULT_RETRY_COUNT = 3;

    /** Default value for retry on application start */
    private static boolean DEFAULT_RETRY_ON_APP_START = false;

    /** Amount of retries this request allows to perform on failed attempts */
    private int retryCount;

    /** Determines if this request should continue retries after an application start */
    private boolean retryOnAppStart;

    /**
     * Defaults to three retries and no retrying after an application start.
     */
    public RetryStrategy() {
        this(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_ON_APP_START);
    }

    public RetryStrategy(int retryCount, boolean retryOnAppStart) {
        this.retryCount = retryCount;
        this.retryOnAppStart = retryOnAppStart;
    }

    /**
     * Gets the amount of retries this request allows to perform on failed attempts.
     * @return The allowed retry count.
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Determines if this request should continue retries after an application start.
     * @return Flag determining whether this request should continue retries after an application
     * start.
     */
    public boolean getRetryOnAppStart() {
        return retryOnAppStart;
    }
}
