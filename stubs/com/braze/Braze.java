// Stand-in for the Braze SDK (com.braze:android-sdk-base, not served here).
// Keeps the current user and its attributes in the process; sends nothing: custom events go to the device log.
package com.braze;

import android.content.Context;
import android.util.Log;

import com.braze.models.outgoing.BrazeProperties;

public class Braze {
    private static final String TAG = "Braze";
    private static Braze instance;
    private static boolean sdkEnabled = true;
    private BrazeUser currentUser = new BrazeUser(null);

    private Braze() {
    }

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) {
            instance = new Braze();
        }
        return instance;
    }

    public static synchronized void enableSdk(Context context) {
        sdkEnabled = true;
    }

    public static synchronized void disableSdk(Context context) {
        sdkEnabled = false;
    }

    public void changeUser(String userId) {
        if (!userId.equals(currentUser.getUserId())) {
            currentUser = new BrazeUser(userId);
        }
    }

    public BrazeUser getCurrentUser() {
        return sdkEnabled ? currentUser : null;
    }

    public void logCustomEvent(String eventName) {
        logCustomEvent(eventName, null);
    }

    public void logCustomEvent(String eventName, BrazeProperties properties) {
        if (sdkEnabled) {
            Log.d(TAG, "custom event " + eventName + (properties != null ? " " + properties : ""));
        }
    }
}
