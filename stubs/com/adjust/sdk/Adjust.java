// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android, not served here).
// Keeps its configuration and enabled state in the process; sends nothing: tracked events go to the device log.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static Adjust defaultInstance;
    private AdjustConfig config;
    private boolean enabled = true;
    private boolean paused = true;

    private Adjust() {
    }

    public static synchronized Adjust getDefaultInstance() {
        return defaultInstance;
    }

    public static synchronized void onCreate(AdjustConfig config) {
        if (defaultInstance == null) {
            defaultInstance = new Adjust();
        }
        defaultInstance.config = config;
    }

    public static synchronized void onResume() {
        if (defaultInstance != null) {
            defaultInstance.paused = false;
        }
    }

    public static synchronized void onPause() {
        if (defaultInstance != null) {
            defaultInstance.paused = true;
        }
    }

    public static synchronized boolean isEnabled() {
        return defaultInstance != null && defaultInstance.enabled;
    }

    public static synchronized void setEnabled(boolean enabled) {
        if (defaultInstance != null) {
            defaultInstance.enabled = enabled;
        }
    }

    /**
     * Only writes a debug log line in this stub; the real SDK queues the event and sends it to
     * Adjust's servers.
     */
    public static synchronized void trackEvent(AdjustEvent event) {
        if (isEnabled() && defaultInstance.config.getLogLevel() != LogLevel.SUPRESS) {
            Log.d(TAG, "event " + event.getEventToken() + " revenue " + event.getRevenue() + " " + event.getCurrency()
                    + (defaultInstance.paused ? " (in background)" : ""));
        }
    }
}
