package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A container class that defines columns for the data specific to a golfer's
 * score on each hole a golfer plays during a round. It also holds stats such
 * as green in regulation, penalties, sand shots, etc.
 */
public class RoundHole implements Table {
	public static final String TABLE_NAME = "round_hole";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + RoundProvider.AUTHORITY + "/" + RoundProvider.ROUND_HOLE_PATH);
	
	public static final String ID = "_id";
	/**
	 * Holds the round's unique_id text, not its _id; joins compare it with round.unique_id.
	 */
	public static final String ROUND_ID = "round_id";
	/**
	 * The SQL column is named number, so queries must use this constant rather than the field
	 * name.
	 */
	public static final String HOLE_NUMBER = "number";
	/**
	 * Summed per round into total_score by the joined_data query; for example, strokes of 4, 5 and
	 * 3 give 12.
	 */
	public static final String STROKES = "strokes";
	public static final String PUTTS = "putts";
	public static final String PAR = "par";
	public static final String YARDAGE = "yardage";
	public static final String HANDICAP = "handicap";
	public static final String HANDICAP_STROKES = "handicap_strokes";
	
	public static final String LOGGED_ON = "logged_on";
	public static final String SAND_SHOTS = "sand_shots";
	public static final String PENALTIES = "penalties";
	public static final String PICKED_UP_BALL = "picked_up_ball";
	/**
	 * The SQL column is named gir.
	 */
	public static final String GREEN_IN_REGULATION = "gir";
	public static final String TEE_CLUB = "tee_club";
	public static final String TEE_SHOT_RESULT = "tee_shot_result";

	/**
	 * Creates the CREATE TABLE statement for round_hole, and gives the new
	 * table to the database.
	 * 
	 * @param db database to create the new table in
	 */
	public void create(SQLiteDatabase db)
	{
		// The foreign key targets round.unique_id, so a hole row links to its round by that text
		// key.
		String sql =
			"CREATE TABLE " + TABLE_NAME + "(" +
			ID + " INTEGER PRIMARY KEY, " +
			ROUND_ID + " TEXT, " +
			HOLE_NUMBER + " INTEGER, " +
			STROKES + " INTEGER, " +
			PUTTS + " INTEGER, " +
			PAR + " INTEGER, " +
			YARDAGE + " INTEGER, " +
			HANDICAP + " INTEGER, " +
			HANDICAP_STROKES + " INTEGER, " +
			SAND_SHOTS + " INTEGER, " +
			PENALTIES + " INTEGER, " + 
			PICKED_UP_BALL + " BOOL, " +
			GREEN_IN_REGULATION + " BOOL, " +
			TEE_CLUB  + " TEXT, " +
			TEE_SHOT_RESULT + " TEXT, " +
			LOGGED_ON + " INTEGER, " +
			"FOREIGN KEY(" + ROUND_ID + ") REFERENCES " +
				Rounds.TABLE_NAME + "(" + Rounds.UNIQUE_ID + ")" +
			");";
		
		db.execSQL(sql);
	}

	/**
	 * This is a no-op for upgrading the database.
	 */
	public void upgrade(SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {

	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
