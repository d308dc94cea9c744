/*
 * Holds the rounds_group table's column names, selection strings and content URIs, for the table
 * itself and for paths derived from it, together with the Table callbacks. create builds the full
 * current schema in one statement. upgrade adds only the five rating columns, and only those still
 * missing from a database coming from versions 1 to 4, so both paths end with the same column set.
 */
package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class RoundGroups implements Table {
	
	public static final String TABLE_NAME = "rounds_group";
	
	/**
	 * Differs from TABLE_NAME by one letter; this name is not the table that create builds.
	 */
	public static final String V1_TABLE_NAME = "round_group";
	
	public static final String ID = "_id";
	
	/**
	 * Selection strings whose single ? is bound from the selection arguments, for example a unique
	 * id value for UNIQUE_ID_EQUALS.
	 */
	public static final String ID_EQUALS = "_id=?";
	
	public static final String UNIQUE_ID_ALT = "rguid";
	
	public static final String UNIQUE_ID = "unique_id";
	
	public static final String UNIQUE_ID_EQUALS = "unique_id=?";
	
	public static final String START_TIME = "start_time";
	
	public static final String END_TIME = "end_time";
	
	public static final String FRONT_COURSE_ID = "front_course_id";

	public static final String FRONT_COURSE_NAME = "front_course_name";
	
	public static final String BACK_COURSE_ID = "back_course_id";
	
	public static final String BACK_COURSE_NAME = "back_course_name";
	
	public static final String FACILITY_NAME = "facility_name";
	
	public static final String GAME_TYPE = "game_type";
	
	public static final String SCORING_TYPE = "scoring_type";
	
	public static final String SCORING_INFO = "scoring_info";
	
	public static final String RATING = "rating";
	
	public static final String SLOPE = "slope";
	
	public static final String DELETED = "deleted";
	
	public static final String TOTAL_SCORE = "total_score";
	
	/**
	 * A fresh table gives these columns no default, so unset ratings read NULL; rows already
	 * present when upgrade adds the columns read -1.
	 */
	public static final String RATE_CONDITIONS = "rate_conditions";
	public static final String RATE_PACE = "rate_pace";
	public static final String RATE_SERVICE = "rate_service";
	public static final String RATE_VALUE = "rate_value";
	public static final String RATE_OVERALL = "rate_overall";
	
	public static Uri getContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "round_groups");
	}
	
	public static Uri getV1ContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "v1_round_groups");
	}
	
	public static Uri getGolfersInRoundUri() {
		return Uri.withAppendedPath(getContentUri(), "golfers_in_round_group");
	}
	
	public static Uri getSummaryStatsUri() {
		return Uri.withAppendedPath(getContentUri(), "summary_stats_path");
	}

	public static Uri getStatsDataUri() {
		return Uri.withAppendedPath(getContentUri(), "stats_data");
	}

	public static Uri getScoringDataUri() {
		return Uri.withAppendedPath(getContentUri(), "joined_score_data");
	}
	
	public static Uri getRoundGroupsJoinedRoundsUri() {
		return Uri.withAppendedPath(getContentUri(), "joined_rounds");
	}
	
	public static Uri getFacilityUri() {
		return Uri.withAppendedPath(getContentUri(), "facilities");
	}
	
	@Override
	public void create(SQLiteDatabase db) {
		// deleted defaults to 0, so a row counts as not deleted until that column is set;
		// unique_id is UNIQUE, so a second row with the same value makes a plain insert fail.
		final StringBuilder builder = new StringBuilder("CREATE TABLE ");
		builder.append(TABLE_NAME).append("(")
		.append("_id INTEGER PRIMARY KEY, ")
		.append("unique_id TEXT UNIQUE, ")
		.append("start_time INTEGER, ")
		.append("end_time INTEGER, ")
		.append("front_course_id TEXT, ")
		.append("front_course_name TEXT, ")
		.append("back_course_id TEXT, ")
		.append("back_course_name TEXT, ")
		.append("facility_name TEXT, ")
		.append("game_type TEXT, ")
		.append("scoring_type TEXT, ")
		.append("scoring_info TEXT, ")
		.append("rating REAL, ")
		.append("slope INTEGER, ")
		.append("rate_conditions INTEGER, ")
		.append("rate_pace INTEGER, ")
		.append("rate_service INTEGER, ")
		.append("rate_value INTEGER, ")
		.append("rate_overall INTEGER, ")
		.append("deleted BOOL DEFAULT 0")
		.append(");");
		db.execSQL(builder.toString());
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
		// Starting versions 1 to 4 share one path; any other starting version leaves the table
		// unchanged.
		switch (from) {
		case 1:
		case 2:
		case 3:
		case 4:
			// Queries the whole table only to learn its column names; getColumnIndex returns -1
			// for an absent column, and adding only those columns keeps ALTER TABLE from failing
			// on one that already exists.
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			// Only add the rating columns that are still missing
			if (cursor != null) {
				if (cursor.getColumnIndex(RATE_CONDITIONS) == -1) {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RATE_CONDITIONS + " INTEGER DEFAULT -1;");
				}
				if (cursor.getColumnIndex(RATE_PACE) == -1) {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RATE_PACE + " INTEGER DEFAULT -1;");
				}
				if (cursor.getColumnIndex(RATE_SERVICE) == -1) {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RATE_SERVICE + " INTEGER DEFAULT -1;");
				}
				if (cursor.getColumnIndex(RATE_VALUE) == -1) {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RATE_VALUE + " INTEGER DEFAULT -1;");
				}
				if (cursor.getColumnIndex(RATE_OVERALL) == -1) {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RATE_OVERALL + " INTEGER DEFAULT -1;");
				}
				// The cursor stays open across the ALTER statements and is closed only after all
				// five checks.
				cursor.close();
			}
			break;
		}
	}

}
