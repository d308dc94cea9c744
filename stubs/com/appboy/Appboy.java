// Stand-in for Appboy, the Braze SDK's old name (com.appboy:android-sdk-base, not served here).
// Turns the Braze stand-in on and off for the process.
package com.appboy;

import android.content.Context;

import com.braze.Braze;

public class Appboy {
    private Appboy() {
    }

    public static void enableSdk(Context context) {
        Braze.enableSdk(context);
    }

    public static void disableSdk(Context context) {
        Braze.disableSdk(context);
    }
}
