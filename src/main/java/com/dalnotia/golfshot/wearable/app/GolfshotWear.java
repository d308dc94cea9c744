package com.dalnotia.golfshot.wearable.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.dalnotia.golfshot.wearable.datasync.WearableDataService;

/**
 * Application of the watch program.
 */
public class GolfshotWear extends Application {

    private static final String TAG_HEUER_MANUFACTURER = "TAG Heuer";

    @Override
    public void onCreate() {
        super.onCreate();
        // Tells the phone whether it is paired with a TAG Heuer watch.
        WearableDataService.updateUsingTagHeuer(this);
    }

    /**
     * Returns the theme declared for the application in the manifest.
     */
    public static int getApplicationTheme(Context context) {
        return context.getApplicationInfo().theme;
    }

    /**
     * Whether this watch is a TAG Heuer device.
     */
    public static boolean isTagHeuer(Context context) {
        return TAG_HEUER_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
