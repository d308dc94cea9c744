/*
 * Describes the round table, which records each golfer taking part in a round group. Its text
 * unique_id is the key that round_hole and shot rows join against. create builds the schema with
 * foreign keys to round_group and golfer, and upgrade and initialize do nothing. UNIQUE_ID_ALT
 * names the alias ruid that RoundProvider uses for round.unique_id in the golfers-in-round-group
 * query.
 */
package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The round table contains information about the people playing in a
 * round.
 */
public class Rounds implements Table {
	public static final String TABLE_NAME = "round";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + RoundProvider.AUTHORITY + "/" + RoundProvider.ROUNDS_PATH);
	
	public static final String ID = "_id";
	/**
	 * RoundProvider joins this column against round_group.unique_id, not round_group._id.
	 */
	public static final String ROUND_GROUP_ID = "round_group_id";
	public static final String GOLFER_ID = "golfer_id";
	public static final String HANDICAP_BEFORE = "handicap_before";
	public static final String HANDICAP_AFTER = "handicap_after";
	public static final String TEAM_NUMBER = "team_number";
	public static final String SORT_ORDER = "sort_order";
	public static final String COURSE_HANDICAP = "course_handicap";
	/**
	 * Both tee ids default to -1 when an insert does not supply them.
	 */
	public static final String FRONT_TEE_ID = "front_tee_id"; 
	public static final String FRONT_TEE_NAME = "front_tee_name"; 
	public static final String BACK_TEE_ID = "back_tee_id"; 
	public static final String BACK_TEE_NAME = "back_tee_name"; 
	
	public static final String UNIQUE_ID = "unique_id";
	public static final String UNIQUE_ID_ALT = "ruid";

	/**
	 * Creates the CREATE TABLE statement for round, and gives the new table to
	 * the database.
	 * 
	 * @param db database to create the new table in
	 */
	public void create(SQLiteDatabase db)
	{
		// The table name round is a keyword in some SQL dialects, but SQLite accepts it unquoted
		// here.
		String sql =
			"CREATE TABLE " + TABLE_NAME + "(" +
			ID + " INTEGER PRIMARY KEY," +
			ROUND_GROUP_ID + " INTEGER," +
			GOLFER_ID + " INTEGER," +
			HANDICAP_BEFORE + " REAL," +
			HANDICAP_AFTER + " REAL," +
			TEAM_NUMBER + " INTEGER, " + 
			SORT_ORDER + " INTEGER, " + 
			FRONT_TEE_ID + " INTEGER DEFAULT -1, " +
			FRONT_TEE_NAME + " TEXT, " +
			BACK_TEE_ID + " INTEGER DEFAULT -1, " +
			BACK_TEE_NAME + " TEXT, " +
			COURSE_HANDICAP + " REAL, " +
			UNIQUE_ID + " TEXT UNIQUE, " +
			"FOREIGN KEY(" + ROUND_GROUP_ID + ") REFERENCES " + RoundGroups.TABLE_NAME + "("+RoundGroups.UNIQUE_ID+"), " +
			"FOREIGN KEY(" + GOLFER_ID + ") REFERENCES golfer(unique_id)" +
			");";
		db.execSQL(sql);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {

	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
