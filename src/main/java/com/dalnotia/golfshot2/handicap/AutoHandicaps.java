/*
 * Declares the schema of the auto handicaps SQLite table: its name, its column names and a content
 * URI built from the provider authority and the table name. create issues the CREATE TABLE
 * statement, while upgrade and initialize do nothing.
 */
package com.dalnotia.golfshot2.handicap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Represents the auto handicaps table.
 */
public class AutoHandicaps implements Table {

    /**
     * Serves both as the SQL table name and as the last path segment of CONTENT_URI.
     */
    public static final String TABLE_NAME = "auto_handicaps";

    // Column Definitions
    public static final String _ID = "_id";
    public static final String HANDICAP = "handicap";
    public static final String VALID_ROUNDS = "valid_rounds";
    public static final String TYPE = "type";
    public static final String GENDER = "gender";

    // Content URL
    public static final Uri CONTENT_URI = Uri.parse("content://" + HandicapProvider.AUTHORITY + "/" + TABLE_NAME);


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase database) {
        // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so rows inserted without _id get
        // one assigned.
        database.execSQL("CREATE TABLE " + AutoHandicaps.TABLE_NAME + "(" +
                AutoHandicaps._ID + " INTEGER PRIMARY KEY, " +
                AutoHandicaps.TYPE + " TEXT, " +
                AutoHandicaps.HANDICAP + " REAL, " +
                AutoHandicaps.VALID_ROUNDS + " INTEGER, " +
                AutoHandicaps.GENDER + " TEXT" +
                ");");
    }

    /**
     * Left empty, so a change of database version leaves this table exactly as created.
     */
    @Override
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    @Override
    public void initialize(SQLiteDatabase database, Context context) {

    }

}
