/*
 * Defines the round_hole table of per-hole rows, each tied to a round by round_id, along with its
 * column names, its content URIs under the round provider and the Table callbacks. Those callbacks
 * create the table with its round_id index or bring an older table up to date.
 */
package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class RoundHole implements Table {
	
	public static final String TABLE_NAME = "round_hole";
	
	/**
	 * V1_HOLE_NUMBER names a column "number"; ROUND_HOLE_NUMBER and HOLE_NUMBER below are the same
	 * column, "hole_number".
	 */
	public static final String V1_HOLE_NUMBER = "number";

	public static final String ID = "_id";
	
	public static final String ROUND_ID = "round_id";
	
	public static final String ROUND_HOLE_NUMBER = "hole_number";
	
	public static final String HOLE_NUMBER = "hole_number";
	
	public static final String STROKES = "strokes";
	
	public static final String PUTTS = "putts";
	
	public static final String PAR = "par";
	
	public static final String YARDAGE = "yardage";
	
	public static final String HANDICAP = "handicap";
	
	public static final String HANDICAP_STROKES = "handicap_strokes";
	
	public static final String SAND_SHOTS = "sand_shots";
	
	public static final String PENALTIES = "penalties";
	
	public static final String PICKED_UP_BALL = "picked_up_ball";
	
	public static final String GREEN_IN_REGULATION = "gir";
	
	public static final String TEE_CLUB = "tee_club";
	
	public static final String TEE_SHOT_RESULT = "tee_shot_result";
	
	public static final String LOGGED_ON = "logged_on";
	
	public static final String SENDER = "sender";
	
	public static Uri getContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "round_hole");
	}
	
	public static Uri getV1ContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "v1_round_hole");
	}
	
	public static Uri getStatsAndRoundForHoleBackUri() {
		return Uri.withAppendedPath(getContentUri(), "/round_hole_with_stats_back_path");
	}
	
	public static Uri getStatsAndRoundForHoleUri() {
		return Uri.withAppendedPath(getContentUri(), "/round_hole_with_stats_path");
	}
	
	@Override
	public void create(SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder("CREATE TABLE ");
		// The foreign key on round_id points at round.unique_id and is enforced only while SQLite
		// foreign key checks are on for the connection.
		builder.append(TABLE_NAME).append("(")
		.append("_id INTEGER PRIMARY KEY, ")
		.append("round_id TEXT, ")
		.append("hole_number INTEGER, ")
		.append("strokes INTEGER, ")
		.append("putts INTEGER, ")
		.append("par INTEGER, ")
		.append("yardage INTEGER, ")
		.append("handicap INTEGER, ")
		.append("handicap_strokes INTEGER, ")
		.append("sand_shots INTEGER, ")
		.append("penalties INTEGER, ")
		.append("picked_up_ball BOOL, ")
		.append("gir BOOL, ")
		.append("tee_club TEXT, ")
		.append("tee_shot_result TEXT, ")
		.append("logged_on INTEGER, ")
		.append("sender TEXT, ")
		.append("FOREIGN KEY(round_id) REFERENCES round(unique_id)")
		.append(");");
		db.execSQL(builder.toString());
		// upgrade issues the same statement for databases from version 7 or earlier.
		db.execSQL("CREATE INDEX round_hole_index_1 ON round_hole(round_id);");
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override 
	public void initialize(SQLiteDatabase db, Context context) {
		// No initialization needed for this table
	}
	
	@Override
	public void upgrade(SQLiteDatabase db, int from, int to) {
		// Cases fall through. From 1 to 6 the sender column is added and then the index built,
		// from 7 only the index is built, and any later version is left as it is; each step
		// assumes its column or index is not there yet.
		switch (from) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// Existing rows take the default sender 'HANDHELD'; rows in a table made by create
			// have no default and read NULL unless set.
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + SENDER + " TEXT DEFAULT 'HANDHELD';");
		case 7:
			db.execSQL("CREATE INDEX round_hole_index_1 ON round_hole(round_id);");
			break;
		}
	}
	
}
