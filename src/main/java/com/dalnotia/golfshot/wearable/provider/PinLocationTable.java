/*
 * Defines the pin_location table, which records a pin position per course, round and hole,
 * together with a flag color, created and set timestamps and a sync status. It also holds string
 * constants for two sync status values and an object type label. DatabaseHelper creates and
 * upgrades it along with the other tables.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PinLocationTable implements Table {

    public static final String TABLE_NAME = "pin_location";

    // Status
    public static final String SYNC_LOCAL = "local";
    /**
     * Together with SYNC_LOCAL, these are the values intended for the sync_status column; the
     * schema itself does not restrict the column to them.
     */
    public static final String SYNC_SERVER = "server";

    // Object type
    public static final String PIN_LOCATION = "Pin Location";

    // Column names
    public static final String ID = "_id";
    public static final String PIN_LOCATION_ID = "pin_location_id";
    public static final String PIN_LOCATION_UID = "pin_location_uid";
    public static final String COURSE_ID = "course_id";
    public static final String ROUND_ID = "round_id";
    public static final String HOLE_NUMBER = "hole_number";
    public static final String NAME_INDEX = "name_index";
    public static final String NAME = "name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String FLAG_COLOR = "flag_color";
    /**
     * Timestamps are stored as TEXT, so any ordering on them is a string comparison and depends on
     * a consistent format.
     */
    public static final String CREATED_TS_UTC = "created_ts_utc";
    public static final String SET_TS_UTC = "set_ts_utc";
    public static final String SYNC_STATUS = "sync_status";

    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // FLOAT columns get REAL affinity in SQLite, so latitude and longitude are stored the same
        // way as the REAL coordinates in the other tables.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        PIN_LOCATION_ID + " INTEGER, " +
                        PIN_LOCATION_UID + " TEXT, " +
                        COURSE_ID + " TEXT, " +
                        ROUND_ID + " TEXT, " +
                        HOLE_NUMBER + " INTEGER, " +
                        NAME_INDEX + " INTEGER, " +
                        NAME + " TEXT, " +
                        LATITUDE + " FLOAT, " +
                        LONGITUDE + " FLOAT, " +
                        FLAG_COLOR + " TEXT, " +
                        CREATED_TS_UTC + " TEXT, " +
                        SET_TS_UTC + " TEXT, " +
                        SYNC_STATUS + " TEXT);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from version 10 drops any existing table and creates it empty; other old
        // versions change nothing here, and a fresh database gets the table through create.
        switch (oldVersion) {
            case 10:
                // Drop the table and re-create it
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
