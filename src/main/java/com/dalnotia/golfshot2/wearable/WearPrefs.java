package com.dalnotia.golfshot2.wearable;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * What the phone remembers about the watch: the hole last sent to or received from it.
 */
public final class WearPrefs {

    private static final String CURRENT_HOLE = "wear_current_hole";

    private WearPrefs() {
    }

    /**
     * Returns the current hole known to the watch, or -1 when none has been sent yet.
     */
    public static int getCurrentHole(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CURRENT_HOLE, -1);
    }

    public static void setCurrentHole(Context context, int holeNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(CURRENT_HOLE, holeNumber);
        editor.apply();
    }
}
