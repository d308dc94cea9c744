/*
 * Defines the hole_images table, which stores per-hole image metadata: course and hole, a top-left
 * latitude and longitude, meters per pixel, a direction and a file name. DatabaseHelper creates,
 * upgrades and initializes it along with the other tables.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class HoleImageTable implements Table {

    public static final String TABLE_NAME = "hole_images";

    public static final String ID = "_id";

    public static final String COURSE_ID = "course_id";
    public static final String COURSE_HOLE_NUMBER = "course_hole_number";
    /**
     * These columns are stored as latitude and longitude, even though the constants name the
     * top-left corner.
     */
    public static final String TOP_LEFT_LATITUDE = "latitude";
    public static final String TOP_LEFT_LONGITUDE = "longitude";
    public static final String METERS_PER_PIXEL = "meters_per_pixel";
    public static final String DIRECTION = "direction";
    public static final String FILE_NAME = "file_name";

    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        COURSE_ID + " TEXT, " +
                        COURSE_HOLE_NUMBER + " INTEGER, " +
                        TOP_LEFT_LATITUDE + " REAL, " +
                        TOP_LEFT_LONGITUDE + " REAL, " +
                        METERS_PER_PIXEL + " REAL, " +
                        DIRECTION + " REAL, " +
                        FILE_NAME + " TEXT);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1, create runs and control falls into case 2, which drops that table and
        // creates it again. From version 2, only the drop and re-create run. Either way, any
        // stored image rows are discarded.
        switch (oldVersion) {
            case 1:
                create(db);
                // Fall through
            case 2:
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
