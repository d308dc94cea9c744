/*
 * Defines the round_photos SQLite table, its column names, selection strings and content URIs, and
 * creates the table; upgrade and initialize do nothing.
 */
package com.dalnotia.golfshot2.images.roundphoto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.images.ImageProvider;
import com.dalnotia.golfshot2.provider.Table;

public class RoundPhotos implements Table {

    public static final String TABLE_NAME = "round_photos";

    public static final String _ID = BaseColumns._ID;

    public static final String UNIQUE_ID = "unique_id";

    public static final String ROUND_GROUP_ID = "round_group_id";

    public static final String HOLE = "hole";

    public static final String PATH = "path";

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    /**
     * Selection clauses with one placeholder each; pass the id in selectionArgs.
     */
    public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + " =?";
    public static final String ROUND_GROUP_ID_EQUALS = ROUND_GROUP_ID + " =?";

    public static Uri getContentUri() {
        return Uri.withAppendedPath(ImageProvider.CONTENT_URI, TABLE_NAME);
    }

    /**
     * Appends path segments under the table URI, so getContentUri("x", 5) yields the table URI
     * followed by /x/5.
     */
    public static Uri getContentUri(String join) {
        return Uri.withAppendedPath(getContentUri(), join);
    }

    public static Uri getContentUri(String join, int id) {
        return Uri.withAppendedPath(getContentUri(join), String.valueOf(id));
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase database) {
        // Only unique_id and round_group_id are required. The schema has no unique constraint on
        // unique_id, so duplicate rows can exist, and a reader that takes the first row sees only
        // one of them.
        database.execSQL("CREATE TABLE round_photos(" +
                _ID + " INTEGER PRIMARY KEY, " +
                UNIQUE_ID + " TEXT NOT NULL, " +
                ROUND_GROUP_ID + " TEXT NOT NULL, " +
                HOLE + " INTEGER, " +
                PATH + " TEXT, " +
                LATITUDE + " REAL, " +
                LONGITUDE + " REAL);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // no additional upgrades yet
    }

    @Override
    public void initialize(SQLiteDatabase database, Context context) {}

}
