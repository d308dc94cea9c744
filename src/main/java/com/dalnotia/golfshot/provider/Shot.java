/*
 * Defines the SQLite shot table and the content URIs that address it. getTableName supplies the
 * name from Tables, and create builds the CREATE TABLE statement from the column constants and
 * runs it. initialize and upgrade do nothing, so a database gets no seed rows and no schema
 * changes from this class.
 */
package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Holds information about a shot.
 */
public class Shot implements Table {

	public static final String ID = "_id";

	/**
	 * Holds a round's unique_id text, not its numeric _id, as the foreign key in create declares.
	 */
	public static final String ROUND_ID = "round_id";
	
	public static final String HOLE_NUMBER = "hole_number";
	
	public static final String CLUB = "club";
	
	public static final String DIRECTION = "direction";
	
	public static final String YARDAGE = "yardage";
	
	public static final String START_LAT = "start_lat";
	
	public static final String START_LON = "start_lon";
	
	public static final String END_LAT = "end_lat";
	
	public static final String END_LON = "end_lon";

	/** Content provider URI. */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.RoundProvider/shot");
	
	@Override
	public String getTableName() {
		return Tables.SHOT;
	}

	public static Uri getShotsForClubUri() {
		// Appends a fixed suffix to CONTENT_URI's path; the three helpers differ only in that
		// suffix.
		return Uri.withAppendedPath(CONTENT_URI, "/shots_for_club");
	}

	public static Uri getShotsForDefaultClubUri() {
		return Uri.withAppendedPath(CONTENT_URI, "/shots_for_default_club");
	}

	public static Uri getShotWithRoundDataUri() {
		return Uri.withAppendedPath(CONTENT_URI, "/shot_with_round_data");
	}

	@Override
	public void create(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		
        // Each column constant is reused as its column name here, so renaming a constant's value
        // renames the column.
        sql.append("CREATE TABLE ").append(getTableName()).append("(")
           .append(ID).append(" INTEGER PRIMARY KEY,")
           .append(ROUND_ID).append(" TEXT,")
           .append(HOLE_NUMBER).append(" INTEGER,")
           .append(CLUB).append(" TEXT,")
           .append(DIRECTION).append(" TEXT,")
           .append(YARDAGE).append(" INTEGER,")
           .append(START_LAT).append(" FLOAT,")
           .append(START_LON).append(" FLOAT,")
           .append(END_LAT).append(" FLOAT,")
           .append(END_LON).append(" FLOAT,")
           .append("FOREIGN KEY(").append(ROUND_ID).append(") REFERENCES ").append(Tables.ROUND).append("(").append("unique_id").append(")")
           .append(");");
           
        // SQLite checks the round foreign key only when foreign-key enforcement is on for the
        // connection.
        db.execSQL(sql.toString());
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// Do nothing at the moment
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Do nothing at the moment
	}

}
