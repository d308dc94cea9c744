/*
 * Holds the column names and URI builders for reading hole rows through the course provider. The
 * getUri overloads name a course by unique id text or by row id, optionally narrowed to one hole
 * number, and DEFAULT_PROJECTION lists every column named here.
 */
package com.dalnotia.golfshot.provider;

import android.net.Uri;

/**
 * Holes.
 */
public class Holes {
    /** The content:// style URL for this table. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.CourseProvider/holes");

    // Column definitions.
    /** Column <STRONG>name: _id</STRONG>, type: integer */
    public static final String ID =                 "_id";
    public static final String BACK_PAR =           "back_tee_par";
    public static final String FORWARD_PAR =        "forward_tee_par";
    public static final String BACK_HANDICAP =      "back_tee_handicap";
    public static final String FORWARD_HANDICAP =   "forward_tee_handicap";
    public static final String BEARING =            "bearing";
    public static final String DEPTH =              "depth";

    /**
     * Used as a query projection, cursor columns follow this order, so index 0 is ID and 6 is
     * DEPTH.
     */
    public static final String[] DEFAULT_PROJECTION = {
        ID,
        BACK_PAR,
        FORWARD_PAR,
        BACK_HANDICAP,
        FORWARD_HANDICAP,
        BEARING,
        DEPTH
    };

    /**
     * Arguments go in as already-encoded path text through withAppendedPath, so characters in
     * courseUniqueId are not escaped and any slash in it adds segments.
     */
    public static Uri getUri(String courseUniqueId) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("/%s", courseUniqueId));
    }

    public static Uri getUri(String courseUniqueId, int hole) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseUniqueId, hole));
    }

    public static Uri getUri(int courseRowId) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("/%s", courseRowId));
    }

    public static Uri getUri(int courseRowId, int hole) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseRowId, hole));
    }
}
