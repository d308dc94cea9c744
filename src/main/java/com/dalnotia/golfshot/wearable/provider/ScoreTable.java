/*
 * Defines the wearable's per-hole score table and the content URI used to read and write it.
 * DatabaseHelper drives it through the Table interface: create builds the empty table, and
 * initialize and upgrade leave it as it is.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One score row per round and hole. Hole numbers are zero-based, as the phone sends them; the
 * "holes_scores" path joins this table to the holes on hole_number.
 */
public class ScoreTable implements Table {

    public static final String TABLE_NAME = "scores";

    public static final String ID = "_id";
    public static final String ROUND_ID = "round_id";
    public static final String HOLE_NUMBER = "hole_number";
    public static final String PAR = "par";
    public static final String HANDICAP_STROKES = "handicap_strokes";
    public static final String STROKES = "strokes";
    public static final String PICKED_UP_BALL = "picked_up_ball";
    public static final String SENDER = "sender";
    public static final String PUTTS = "putts";

    /**
     * Appends "scores" to the provider's base URI, so a query on this URI reaches this table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(Provider.CONTENT_URI, TABLE_NAME);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // _id is SQLite's rowid alias and is filled in when a row is inserted without it;
        // picked_up_ball is an INTEGER because SQLite has no boolean type.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" +
                        ID + " INTEGER PRIMARY KEY, " +
                        ROUND_ID + " TEXT, " +
                        HOLE_NUMBER + " INTEGER, " +
                        PAR + " INTEGER, " +
                        HANDICAP_STROKES + " INTEGER, " +
                        STROKES + " INTEGER, " +
                        PICKED_UP_BALL + " INTEGER, " +
                        SENDER + " TEXT, " +
                        PUTTS + " INTEGER);"
        );
    }

    /**
     * A schema version change leaves the existing score rows and columns untouched.
     */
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
