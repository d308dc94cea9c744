// Stand-in for SafeDK's ad brand-safety monitor (the SafeDK build plugin's runtime, not served here).
// Watches no ads and reports nothing: the intent is only logged.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    private static final String TAG = "SafeDK";

    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d(TAG, "intent " + intent + " from " + sdkPackage);
    }
}
