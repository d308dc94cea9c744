// Stand-in for Google Analytics v3 (the legacy libGoogleAnalyticsServices jar, not served here):
// the interface through which a crash reporter asks the app to describe an uncaught exception.
// Nothing in the stand-in reports or sends anything.
package com.google.analytics.tracking.android;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
