/*
 * Defines the table of hole center-line points and its content URI; each point is keyed by course,
 * hole number and segment_index. DatabaseHelper creates it through the Table interface, it starts
 * empty, and no schema upgrade changes it.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The hole's center line: one row per segment point, ordered by segment_index.
 */
public class SegmentTable implements Table {

    public static final String TABLE_NAME = "segments";

    public static final String ID = "_id";
    public static final String COURSE_ID = "course_id";
    public static final String HOLE_NUMBER = "hole_number";
    public static final String SEGMENT_INDEX = "segment_index";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Appends "segments" to the provider's base URI.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Nothing in the schema keeps segment_index unique or sorted, so a reader must order by it
        // to rebuild the line.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        COURSE_ID + " TEXT, " +
                        HOLE_NUMBER + " INTEGER, " +
                        SEGMENT_INDEX + " INTEGER, " +
                        LATITUDE + " REAL, " +
                        LONGITUDE + " REAL);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing here
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Nothing here
    }
}
