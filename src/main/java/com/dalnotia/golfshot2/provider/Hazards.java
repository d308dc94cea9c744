/*
 * Column names, a default projection and per-hole URI builders for hazard rows served by the
 * course provider; a course is named by unique id text or by row id.
 */
package com.dalnotia.golfshot2.provider;

import android.net.Uri;

/**
 * Hazards.
 */
public class Hazards {
    /** The content:// style URL for this table. */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "hazards");

    // Column definitions.
    /** Column <STRONG>name: _id</STRONG>, type: integer */
    public static final String ID =          "_id";
    public static final String NAME_INDEX =  "name_index";
    public static final String NAME =        "name";
    public static final String LATITUDE =    "latitude";
    public static final String LONGITUDE =   "longitude";

    public static final String[] DEFAULT_PROJECTION = {
        ID,
        NAME_INDEX,
        NAME,
        LATITUDE,
        LONGITUDE
    };

    /**
     * Course and hole are appended as unescaped path text; the int overload writes the row id in
     * decimal.
     */
    public static Uri getUri(String courseUniqueId, int hole) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseUniqueId, hole));
    }

    public static Uri getUri(int courseRowId, int hole) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseRowId, hole));
    }
}
