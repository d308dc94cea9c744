/*
 * Defines the layup table, whose rows hold a distance under a text _id key, and reads and writes
 * those distances through the USER_LAYUPS_PATH URI under CourseProvider. getLayup queries one key
 * and returns the first row's distance. setLayup updates the rows that already carry the key and
 * inserts a new row only when none matched.
 */
package com.dalnotia.golfshot2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class UserLayups implements Table {

    public static final String ID = "_id";
    
    public static final String LAYUP = "layup";

    public static final String CLUB = "club";

    public static final String MODIFIED_TIME = "modified_time";

    /** Content provider URI. */
    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(CourseProvider.CONTENT_URI, CourseProvider.USER_LAYUPS_PATH);

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Returns the distance stored under the layup key (the row's _id), or -1 when the key has no
     * row.
     */
    public static int getLayup(Context context, String key) {
        // -1 stays when the cursor is null or has no row, so a missing layup differs from a stored
        // 0.
        int layup = -1;
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] { LAYUP }, ID + "=?", new String[] { key }, null);
        if (cursor != null) {
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                layup = cursor.getInt(cursor.getColumnIndex(LAYUP));
            }
            cursor.close();
        }
        return layup;
    }

    /**
     * Stores the distance under the layup key, updating the row when one exists.
     */
    public static void setLayup(Context context, int layup, String key, String modified) {
        ContentValues values = new ContentValues();
        // The key goes into the values on both paths, so the update rewrites _id with the same
        // value and the insert creates the row under it.
        values.put(ID, key);
        values.put(LAYUP, layup);
        values.put(MODIFIED_TIME, modified);

        // A count of 0 means no row has this key: a first setLayup with 150 for a key inserts, and
        // a second call with 160 for that key updates the same row.
        int updateCount = context.getContentResolver().update(CONTENT_URI, values, ID + "=?", new String[] { key });
        if (updateCount == 0) {
            context.getContentResolver().insert(CONTENT_URI, values);
        }
    }

    @Override
    public String getTableName() {
        return Tables.LAYUP;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // _id is TEXT without PRIMARY KEY or UNIQUE, so one row per key depends on setLayup's
        // update-before-insert; setLayup never writes CLUB.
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
