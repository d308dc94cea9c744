// Stand-in for SafeDK's Logger (the SafeDK build plugin's runtime, not served here).
// The trace lines that the plugin put into the app go to the device log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
