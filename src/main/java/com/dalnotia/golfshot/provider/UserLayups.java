package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class UserLayups implements Table {

    public static final String ID = "_id";
    
    public static final String LAYUP = "layup";

    public static final String CLUB = "club";

    public static final String MODIFIED_TIME = "modified_time";

    /** Content provider URI. */
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.dalnotia.tourcaddie.provider.CourseProvider/layups");

    @Override
    public String getTableName() {
        // This is the same table TourCaddieContentProvider reads and writes for its layups URI.
        return Tables.LAYUP;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Here _id is plain TEXT, not a primary key, so rows are unique only by SQLite's hidden
        // rowid and two rows can share an _id.
        db.execSQL(
              "CREATE TABLE " + getTableName() + "("
            + ID + " TEXT,"
            + LAYUP + " INTEGER,"
            + CLUB + " TEXT,"
            + MODIFIED_TIME + " INTEGER"
            + ");"
        );
    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Do nothing at the moment.
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing at the moment.
    }
    
}
