/*
 * Defines the clubs table: its column names, its content URI under the shared provider, and its
 * SQL schema. DatabaseHelper calls create, upgrade and initialize on it along with its other
 * tables.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ClubTable implements Table {

    public static final String TABLE_NAME = "clubs";

    public static final String ID = "_id";
    public static final String CLUB_ID = "club_id";
    public static final String CLUB_INDEX = "club_index";
    public static final String IS_MANUAL = "is_manual";
    /**
     * The column behind this constant is stored as distance, so refer to it through the constant.
     */
    public static final String YARDAGE = "distance";
    public static final String NUM_SWINGS = "num_swings";
    public static final String FAVORITE = "favorite";
    public static final String COMPUTED_YARDAGE = "computed_yardage";
    public static final String TYPE = "type";

    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        CLUB_ID + " TEXT, " +
                        CLUB_INDEX + " INTEGER, " +
                        IS_MANUAL + " INTEGER, " +
                        YARDAGE + " REAL, " +
                        FAVORITE + " INTEGER, " +
                        NUM_SWINGS + " INTEGER, " +
                        COMPUTED_YARDAGE + " REAL, " +
                        TYPE + " TEXT);"
        );
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 2 changes this table, dropping and re-creating it so that
        // every stored club row is lost; any other old version leaves it untouched.
        switch (oldVersion) {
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

    /**
     * No seed rows are inserted, so a new or reset database starts with an empty clubs table.
     */
    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Nothing here
    }

}
