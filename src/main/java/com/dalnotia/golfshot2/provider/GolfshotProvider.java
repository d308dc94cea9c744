package com.dalnotia.golfshot2.provider;

import android.content.ContentProvider;
import android.content.Context;

/**
 * Base of the app's content providers. All of them share one DatabaseHelper, which init stores
 * in DATABASE; each provider calls init from its onCreate.
 */
public abstract class GolfshotProvider extends ContentProvider {

    /** The shared database helper, set by init. */
    protected static DatabaseHelper DATABASE;

    /**
     * Stores the shared database helper. DatabaseHelper.getInstance keeps one helper, so every
     * provider gets the same one.
     */
    public static void init(Context context) {
        DATABASE = DatabaseHelper.getInstance(context);
    }
}
