/*
 * Defines the hazards table: the column names HazardLoader queries by course and hole, its content
 * URI under the shared provider, and its schema.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class HazardTable implements Table {

    public static final String TABLE_NAME = "hazards";

    public static final String ID = "_id";
    public static final String COURSE_ID = "course_id";
    public static final String HOLE_NUMBER = "hole_number";
    /**
     * HazardLoader sorts a hole's hazards in ascending order on this column.
     */
    public static final String HAZARD_INDEX = "hazard_index";
    public static final String NAME_INDEX = "name_index";
    public static final String NAME = "name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        COURSE_ID + " TEXT, " +
                        HOLE_NUMBER + " INTEGER, " +
                        HAZARD_INDEX + " INTEGER, " +
                        NAME_INDEX + " INTEGER, " +
                        NAME + " TEXT, " +
                        LATITUDE + " REAL, " +
                        LONGITUDE + " REAL);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            // An upgrade from version 1 only creates the table, with no drop first, so CREATE
            // TABLE fails if a hazards table already exists at that point; other versions leave it
            // unchanged.
            case 1:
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
