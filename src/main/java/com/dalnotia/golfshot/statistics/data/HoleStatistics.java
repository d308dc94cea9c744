package com.dalnotia.golfshot.statistics.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Contains round statistics for individual holes.
 */
public class HoleStatistics implements Table {

    // Table name.
    public static final String TABLE_NAME = "hole_statistics";

    /**
     * Standard Uri for the table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.StatsProvider"
            + "/hole_stats");

    /**
     * Returns the URI for a row.
     *
     * @param rowId The rowID of the row
     * @return A Uri with the row id appended to it.
     */
    public static final Uri getRowUri(long rowId) {
        // Example: row 42 gives .../hole_stats/42.
        return Uri.withAppendedPath(CONTENT_URI, "" + rowId);
    }

    /**
     * Statistics fields.  Most tables will have one of these per column.
     */
    public static final String ID = "_id";
    /**
     * Facility, course and golfer are stored as plain TEXT. TABLE_CREATE declares no foreign keys
     * for this table.
     */
    public static final String HOLE_NUMBER = "hole_number";
    public static final String COURSE_NAME = "course_name";
    public static final String FACILITY_NAME = "facility_name";
    public static final String GOLFER_ID = "golfer_id";
    public static final String STROKES = "strokes";
    public static final String STROKE_ATTEMPTS = "stroke_attempts";
    public static final String PUTTS = "putts";
    public static final String PUTT_ATTEMPTS = "putt_attempts";
    public static final String FAIRWAY_HITS_LEFT = "fairway_hits_left";
    public static final String FAIRWAY_HITS_RIGHT = "fairway_hits_right";
    public static final String FAIRWAY_HITS = "fairway_hits";
    public static final String FAIRWAY_ATTEMPTS = "fairway_attempts";
    public static final String GREENS_HIT = "greens_hit";
    /**
     * The constant name is singular, but the column it names is greens_attempts.
     */
    public static final String GREEN_ATTEMPTS = "greens_attempts";

    /**
     * String for creating the table.
     */
    private static final String TABLE_CREATE =
        "CREATE TABLE " + TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY, " +
            FACILITY_NAME + " TEXT, " +
            COURSE_NAME + " TEXT, " +
            GOLFER_ID + " TEXT, " +
            HOLE_NUMBER + " INTEGER, " +
            STROKES + " INTEGER, " +
            STROKE_ATTEMPTS + " INTEGER, " +
            PUTTS + " INTEGER, " +
            PUTT_ATTEMPTS + " INTEGER, " +
            FAIRWAY_HITS_LEFT + " INTEGER, " +
            FAIRWAY_HITS_RIGHT + " INTEGER, " +
            FAIRWAY_HITS + " INTEGER, " +
            FAIRWAY_ATTEMPTS + " INTEGER, " +
            GREENS_HIT + " INTEGER, " +
            GREEN_ATTEMPTS + " INTEGER" +
        ");";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void initialize(SQLiteDatabase database, Context context) {
        // No initialization needed.
    }

    @Override
    public void create(SQLiteDatabase database) {
        // The statement has no IF NOT EXISTS, so SQLite fails if hole_statistics already exists in
        // this database.
        database.execSQL(TABLE_CREATE);
    }

    /**
     * Does nothing for any version pair. A column added only to TABLE_CREATE exists only in tables
     * built through create.
     */
    @Override
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No version changes to table just yet.
    }

}
