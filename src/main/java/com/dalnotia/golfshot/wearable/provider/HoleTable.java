/*
 * Defines the holes table, one row per hole with par, distance, handicap, green and tee box
 * coordinates, hole direction and a layups string. HazardLoader reads the green center and layups
 * columns by hole number, and DatabaseHelper drives the schema.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class HoleTable implements Table {

    public static final String TABLE_NAME = "holes";

    public static final String ID = "_id";
    public static final String HOLE_NUMBER = "hole_number";
    public static final String PAR = "par";
    /**
     * This is stored as an INTEGER column named distance.
     */
    public static final String YARDAGE = "distance";
    public static final String HANDICAP = "handicap";
    public static final String GREEN_CENTER_LAT = "green_center_lat";
    public static final String GREEN_CENTER_LON = "green_center_lon";
    public static final String HOLE_DIRECTION = "hole_direction";
    public static final String GREEN_FRONT_LAT = "green_front_lat";
    public static final String GREEN_FRONT_LON = "green_front_lon";
    public static final String GREEN_BACK_LAT = "green_back_lat";
    public static final String GREEN_BACK_LON = "green_back_lon";
    public static final String GREEN_BEARING = "green_bearing";
    public static final String GREEN_DEPTH = "green_depth";
    public static final String TEE_BOX_LAT = "tee_box_lat";
    public static final String TEE_BOX_LON = "tee_box_lon";
    /**
     * This is free text. HazardLoader drops its first and last characters and splits the rest on
     * commas into integer distances, so a value like "[150,100]" gives 150 and 100.
     */
    public static final String LAYUPS = "layups";

    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    /**
     * Points at a holes_scores path under the same provider authority. No table of that name is
     * created here, so the provider decides what this URI returns.
     */
    public static Uri getCombinedUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, "holes_scores");
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        HOLE_NUMBER + " INTEGER, " +
                        PAR + " INTEGER, " +
                        YARDAGE + " INTEGER, " +
                        HANDICAP + " INTEGER, " +
                        GREEN_CENTER_LAT + " REAL, " +
                        GREEN_CENTER_LON + " REAL, " +
                        HOLE_DIRECTION + " REAL, " +
                        GREEN_FRONT_LAT + " REAL, " +
                        GREEN_FRONT_LON + " REAL, " +
                        GREEN_BACK_LAT + " REAL, " +
                        GREEN_BACK_LON + " REAL, " +
                        GREEN_BEARING + " REAL, " +
                        GREEN_DEPTH + " REAL, " +
                        TEE_BOX_LAT + " REAL, " +
                        TEE_BOX_LON + " REAL, " +
                        LAYUPS + " TEXT);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only versions 1 and 2 change this table, and both end by dropping it and re-creating it
        // through create, so every hole row is discarded. For version 1, the ALTER runs before the
        // drop and must succeed on the old table, or the exception ends the upgrade.
        switch (oldVersion) {
            case 2:
                // Drop the table and re-create it
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                create(db);
                break;
            case 1:
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " +
                        HANDICAP + " INTEGER;");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                create(db);
                break;
            default:
                break;
        }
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
