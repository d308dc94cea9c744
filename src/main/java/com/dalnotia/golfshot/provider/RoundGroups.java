/*
 * Describes the round_group table: its column names, selection strings, content URIs for the
 * round-group paths that RoundProvider serves, and the steps that create and upgrade the schema.
 * Each URI helper appends one RoundProvider path constant to CONTENT_URI, and RoundProvider's
 * matcher sends that path to a joined or grouped query. TOTAL_SCORE and UNIQUE_ID_ALT are not
 * columns that create makes; they name aliases used in RoundProvider queries.
 */
package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The round_group table contains information about the round of golf that was
 * played.
 */
public class RoundGroups implements Table {
	public final static String TABLE_NAME = "round_group";

	/**
	 * RoundProvider matches this URI as ALL_ROUND_GROUPS, so query, insert, update and delete on
	 * it work directly on round_group.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + RoundProvider.AUTHORITY + "/" + RoundProvider.ROUND_GROUPS_PATH);
	
	public static final String ID = "_id";
	public static final String UNIQUE_ID = "unique_id";
	/**
	 * The golfers-in-round-group query returns round_group.unique_id under this alias, so it does
	 * not clash with the unique_id columns of round and golfer.
	 */
	public static final String UNIQUE_ID_ALT = "rguid";
	
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String FRONT_COURSE_ID = "front_course_id"; 
	public static final String FRONT_COURSE_NAME = "front_course_name"; 
	public static final String BACK_COURSE_ID = "back_course_id";
	public static final String BACK_COURSE_NAME = "back_course_name";
	public static final String GAME_TYPE = "game_type"; 
	public static final String SCORING_TYPE = "scoring_type";
	public static final String SCORING_INFO = "scoring_info";
	public static final String FACILITY_NAME = "facility_name";
	public static final String RATE_CONDITIONS = "rate_conditions";
	public static final String RATE_PACE = "rate_pace";
	public static final String RATE_SERVICE = "rate_service";
	public static final String RATE_VALUE = "rate_value";
	public static final String RATE_OVERALL = "rate_overall";
	public static final String RATING = "rating"; 
	public static final String SLOPE = "slope";
	public static final String DELETED = "deleted";
	
	/**
	 * In the joined-data query this is the alias for SUM(strokes) over a round's holes.
	 */
	public static final String TOTAL_SCORE = "total_score";

	/**
	 * The ? is a placeholder, so the id value goes in selectionArgs rather than into the string.
	 */
	public static final String ID_EQUALS = ID + "=?";
	public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";
	
	public static Uri getSummaryStatsUri() {
		return Uri.withAppendedPath(CONTENT_URI, RoundProvider.SUMMARY_STATS_PATH);
	}
	
	public static Uri getScoringDataUri() {
		return Uri.withAppendedPath(CONTENT_URI, RoundProvider.SCORING_DATA_PATH);
	}
	
	public static Uri getStatsDataUri() {
		return Uri.withAppendedPath(CONTENT_URI, RoundProvider.STATS_DATA_PATH);
	}
	
	/**
	 * The provider ignores the caller's projection for this URI and returns a fixed list of golfer
	 * and round columns.
	 */
	public static Uri getGolfersInRoundUri() {
		return Uri.withAppendedPath(CONTENT_URI, RoundProvider.GOLFER_PATH);
	}
	
	/**
	 * Queries on this URI are grouped by facility name, front course id and back course id, giving
	 * one row per combination.
	 */
	public static Uri getFacilityUri() {
		return Uri.withAppendedPath(CONTENT_URI, RoundProvider.FACILITY_PATH);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void create(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(TABLE_NAME).append("(");
		builder.append(ID).append(" INTEGER PRIMARY KEY, ");
		// round.round_group_id and round_statistics.round_group_id join against this TEXT key, not
		// against _id.
		builder.append(UNIQUE_ID).append(" TEXT UNIQUE, ");
		builder.append(START_TIME).append(" INTEGER, ");
		builder.append(END_TIME).append(" INTEGER, ");
		builder.append(FRONT_COURSE_ID).append(" TEXT, ");
		builder.append(FRONT_COURSE_NAME).append(" TEXT, ");
		builder.append(BACK_COURSE_ID).append(" TEXT, ");
		builder.append(BACK_COURSE_NAME).append(" TEXT, ");
		builder.append(FACILITY_NAME).append(" TEXT, ");
		builder.append(GAME_TYPE).append(" TEXT, ");
		builder.append(SCORING_TYPE).append(" TEXT, ");
		builder.append(SCORING_INFO).append(" TEXT, ");
		builder.append(RATING).append(" REAL, ");
		builder.append(SLOPE).append(" INTEGER, ");
		// In a freshly created table these rating columns have no default, so unset values read as
		// NULL. Tables that gained them through upgrade get -1 instead.
		builder.append(RATE_CONDITIONS).append(" INTEGER, ");
		builder.append(RATE_PACE).append(" INTEGER, ");
		builder.append(RATE_SERVICE).append(" INTEGER, ");
		builder.append(RATE_VALUE).append(" INTEGER, ");
		builder.append(RATE_OVERALL).append(" INTEGER, ");
		// SQLite gives a BOOL column numeric affinity, so deleted is stored as 0 or 1, and new
		// rows get 0 unless a value is set.
		builder.append(DELETED).append(" BOOL DEFAULT 0");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor cursor;
		// Cases 1 to 4 have no break, so they all fall into the same block. Any other old version
		// leaves the table as it is.
		switch (oldVersion)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			// This query is run only so the cursor can report the current column names. Because
			// each ALTER runs only when its column is missing, running the step again adds nothing
			// twice.
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				// Add any rating columns that are missing
				if (cursor.getColumnIndex(RATE_CONDITIONS) == -1)
					db.execSQL("ALTER TABLE round_group ADD COLUMN rate_conditions INTEGER DEFAULT -1;");
				if (cursor.getColumnIndex(RATE_PACE) == -1)
					db.execSQL("ALTER TABLE round_group ADD COLUMN rate_pace INTEGER DEFAULT -1;");
				if (cursor.getColumnIndex(RATE_SERVICE) == -1)
					db.execSQL("ALTER TABLE round_group ADD COLUMN rate_service INTEGER DEFAULT -1;");
				if (cursor.getColumnIndex(RATE_VALUE) == -1)
					db.execSQL("ALTER TABLE round_group ADD COLUMN rate_value INTEGER DEFAULT -1;");
				if (cursor.getColumnIndex(RATE_OVERALL) == -1)
					db.execSQL("ALTER TABLE round_group ADD COLUMN rate_overall INTEGER DEFAULT -1;");
				// The cursor is closed inside the null check. Control then falls through into
				// default and breaks.
				cursor.close();
			}
		default:
			break;
		}
	}
}
