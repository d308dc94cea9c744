/*
 * Defines the shot table and its content URI; each row ties one shot to a round and hole, with its
 * start and end coordinates, club, yardage and tracking data. For a new database, create writes
 * the full current schema, including the later columns. An existing database gains those columns
 * through DatabaseHelper.onUpgrade instead, so the column names used here and there must stay the
 * same.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Tracked shots of the round, one row per shot. The shot order, lie type, shot type and yardage
 * to pin columns are the ones DatabaseHelper.onUpgrade adds to older databases.
 */
public class ShotTable implements Table {

    public static final String TABLE_NAME = "shots";

    public static final String ID = "_id";
    public static final String ROUND_ID = "round_id";
    public static final String HOLE_NUMBER = "hole_number";
    public static final String CLUB_ID = "club_id";
    public static final String DIRECTION = "direction";
    public static final String START_LAT = "start_lat";
    public static final String START_LON = "start_lon";
    public static final String END_LAT = "end_lat";
    public static final String END_LON = "end_lon";
    public static final String YARDAGE = "yardage";
    public static final String AUTO_TRACKED = "auto_tracked";
    public static final String AUTO_ACCURACY = "auto_accuracy";
    public static final String SHOT_ORDER = "shot_order";
    public static final String SHOT_LIE_TYPE = "shot_lie_type";
    public static final String SHOT_TYPE = "shot_type";
    public static final String YARDAGE_TO_PIN = "yardage_to_pin";

    /**
     * Appends "shots" to the provider's base URI.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // auto_tracked is an INTEGER flag because SQLite has no boolean type; yardage and
        // yardage_to_pin are REAL, so fractional distances are kept.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        ROUND_ID + " TEXT, " +
                        HOLE_NUMBER + " INTEGER, " +
                        CLUB_ID + " TEXT, " +
                        DIRECTION + " TEXT, " +
                        START_LAT + " REAL, " +
                        START_LON + " REAL, " +
                        END_LAT + " REAL, " +
                        END_LON + " REAL, " +
                        YARDAGE + " REAL, " +
                        AUTO_TRACKED + " INTEGER, " +
                        AUTO_ACCURACY + " TEXT, " +
                        SHOT_ORDER + " INTEGER, " +
                        SHOT_LIE_TYPE + " TEXT, " +
                        SHOT_TYPE + " TEXT, " +
                        YARDAGE_TO_PIN + " REAL);"
        );
    }

    /**
     * Must stay free of ALTER TABLE for those columns: adding a column that already exists makes
     * SQLite raise a duplicate column error.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The added columns are handled by DatabaseHelper.onUpgrade.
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
