/*
 * Builds the analytics description of an exception from the thread's name and the throwable's full
 * stack trace.
 */
package com.dalnotia.golfshot;

import com.google.analytics.tracking.android.ExceptionParser;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class AnalyticsExceptionParser implements ExceptionParser {
    public String getDescription(String thread, Throwable throwable) {
        // The whole printed trace goes into the description, including causes, not just the
        // exception message.
        return "Thread: " + thread + ", Exception: " + ExceptionUtils.getStackTrace(throwable);
    }
}
