/*
 * Sets out the shot table, whose rows tie to a round by round_id, with its column names, content
 * URIs under the round provider and an SQL condition that matches shots to equipment by round
 * start time. Its Table callbacks create the table with indexes on round_id and club, or upgrade
 * an older table by adding the indexes and five columns.
 */
package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ShotTable implements Table {
	
	public static final String TABLE_NAME = "shot";
	
	public static final String ID = "_id";
	
	public static final String ROUND_ID = "round_id";
	
	public static final String HOLE_NUMBER = "hole_number";
	
	public static final String SHOT_ORDER = "shot_order";
	
	public static final String DIRECTION = "direction";
	
	public static final String YARDAGE = "yardage";
	
	public static final String CLUB = "club";
	
	public static final String START_LAT = "start_lat";
	
	public static final String START_LON = "start_lon";
	
	public static final String END_LAT = "end_lat";
	
	public static final String END_LON = "end_lon";
	
	public static final String FACILITY_NAME = "facility_name";
	
	public static final String ROUND_START_TIME = "round_start_time";
	
	public static final String ROUND_END_TIME = "round_end_time";
	
	public static final String AUTO_TRACKED = "auto_tracked";
	
	public static final String AUTO_ACCURACY = "auto_accuracy";

	public static final String LIE_TYPE = "lie_type";
	
	/**
	 * A shot's round_start_time must lie after activated_time and before retired_time, with NULL
	 * or 0 meaning no bound; those two columns are not in this table, so the clause needs a joined
	 * table that has them. Example: activated 100, retired 0 and start 150 match, while start 50
	 * does not.
	 */
	public static final String EQUIPMENT_JOIN_WHERE_CLAUSE = "(round_start_time>activated_time "
			+ "OR activated_time IS NULL OR activated_time=0) AND (round_start_time<retired_time "
			+ "OR retired_time IS NULL OR retired_time=0)";
	
	public static Uri getContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "shot");
	}
	
	public static Uri getShotWithRoundDataUri() {
		return Uri.withAppendedPath(getContentUri(), "shot_with_round_data");
	}
	
	public static Uri getShotsForClubUri() {
		return Uri.withAppendedPath(getContentUri(), "shots_for_club");
	}
	
	public static Uri getShotsForDefaultClubUri() {
		return Uri.withAppendedPath(getContentUri(), "shots_for_default_club");
	}
	
	@Override
	public void create(SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder("CREATE TABLE ");
		builder.append(TABLE_NAME).append("(")
		.append("_id INTEGER PRIMARY KEY, ")
		.append("round_id TEXT, ")
		.append("hole_number INTEGER, ")
		.append("club TEXT, ")
		.append("direction TEXT, ")
		.append("yardage REAL, ")
		.append("start_lat REAL, ")
		.append("start_lon REAL, ")
		.append("end_lat REAL, ")
		.append("end_lon REAL, ")
		.append("facility_name TEXT, ")
		.append("round_start_time INTEGER, ")
		.append("round_end_time INTEGER, ")
		.append("auto_tracked BOOL, ")
		.append("auto_accuracy BOOL, ")
		.append("FOREIGN KEY(round_id) REFERENCES round(unique_id)")
		.append(");");
		db.execSQL(builder.toString());
		db.execSQL("CREATE INDEX shot_index_1 ON shot(round_id);");
		db.execSQL("CREATE INDEX shot_index_2 ON shot(club);");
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
		// Cases fall through. From 0 to 7 the indexes are built and then the columns added, from 8
		// to 17 only the columns are added, and later versions are left unchanged; no presence
		// check is made, so none of these may already exist.
		switch (from) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			db.execSQL("CREATE INDEX shot_index_1 ON shot(round_id);");
			db.execSQL("CREATE INDEX shot_index_2 ON shot(club);");
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN facility_name TEXT;");
			// Existing rows get 0 for both round times and both flags and NULL for facility_name;
			// a round_start_time of 0 meets the equipment clause only where activated_time is NULL
			// or 0.
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN round_start_time INTEGER DEFAULT 0;");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN round_end_time INTEGER DEFAULT 0;");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN auto_accuracy BOOL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN auto_tracked BOOL DEFAULT 0;");
			break;
		}
	}

}
