package com.dalnotia.golfshot2.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;

import org.apache.commons.lang3.ArrayUtils;

import java.util.Map;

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

    /**
     * The values of an update's SET clause, in its order, then the selection's arguments.
     */
    protected static Object[] updateArgs(ContentValues values, String[] selectionArgs) {
        Object[] args = new Object[0];
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            args = ArrayUtils.add(args, entry.getValue());
        }
        return ArrayUtils.addAll(args, selectionArgs);
    }
}
