/*
 * Defines the table of the golfer's own layups and its content URI; DatabaseHelper creates it
 * empty through the Table interface, and upgrades leave it alone.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The user's custom layups synced from the phone: a name, a distance and a club.
 */
public class UserLayupTable implements Table {

    public static final String TABLE_NAME = "user_layups";

    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String DISTANCE = "distance";
    public static final String CLUB = "club";

    /**
     * Appends "user_layups" to the provider's base URI.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // distance is an INTEGER column and club is free TEXT; nothing here ties a club to the
        // club table or makes names unique.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        NAME + " TEXT, " +
                        DISTANCE + " INTEGER, " +
                        CLUB + " TEXT);"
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
