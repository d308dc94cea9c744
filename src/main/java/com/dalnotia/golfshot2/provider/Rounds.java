/*
 * Sets out the round table, whose rows link to rounds_group by round_group_id and to golfer by
 * golfer_account_id, with its column names, content URIs under the round provider and the Table
 * callbacks. create builds the current schema with two indexes. upgrade moves older versions
 * through fall-through cases that add the indexes, add the course slope, rating and par columns,
 * and finally make sure those three columns exist.
 */
package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class Rounds implements Table {
	
	public static final String TABLE_NAME = "round";
	
	public static final String ID = "_id";
	
	public static final String ROUND_GROUP_ID = "round_group_id";
	
	/**
	 * GOLFER_ID and GOLFER_ACCOUNT_ID name the same column; V1_GOLFER_ID is a separate name,
	 * golfer_id, that create does not make.
	 */
	public static final String GOLFER_ID = "golfer_account_id";
	
	public static final String GOLFER_ACCOUNT_ID = "golfer_account_id";
	
	public static final String TEAM_NUMBER = "team_number";
	
	public static final String SORT_ORDER = "sort_order";
	
	public static final String HANDICAP_BEFORE = "handicap_before";
	
	public static final String HANDICAP_AFTER = "handicap_after";
	
	public static final String V1_GOLFER_ID = "golfer_id";
	
	public static final String UNIQUE_ID = "unique_id";
	
	public static final String UNIQUE_ID_ALT = "ruid";

	public static final String FRONT_TEE_ID = "front_tee_id";
	
	public static final String FRONT_TEE_NAME = "front_tee_name";
	
	public static final String BACK_TEE_ID = "back_tee_id";
	
	public static final String BACK_TEE_NAME = "back_tee_name";
	
	public static final String COURSE_HANDICAP = "course_handicap";
	
	public static final String COURSE_GOLFER_HANDICAP = "course_golfer_handicap";
	
	public static final String COURSE_SLOPE = "course_slope";
	
	public static final String COURSE_RATING = "course_rating";
	
	public static final String COURSE_PAR = "course_par";
	
	public static Uri getContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "rounds");
	}
	
	public static Uri getV1ContentUri() {
		return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "v1_rounds");
	}
	
	@Override
	public void create(SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder("CREATE TABLE ");
		// Tee ids default to -1 rather than NULL when an insert leaves them out.
		builder.append(TABLE_NAME).append("(")
		.append("_id INTEGER PRIMARY KEY, ")
		.append("round_group_id TEXT, ")
		.append("golfer_account_id TEXT, ")
		.append("handicap_before REAL, ")
		.append("handicap_after REAL, ")
		.append("team_number INTEGER, ")
		.append("sort_order INTEGER, ")
		.append("front_tee_id INTEGER DEFAULT -1, ")
		.append("front_tee_name TEXT, ")
		.append("back_tee_id INTEGER DEFAULT -1, ")
		.append("back_tee_name TEXT, ")
		.append("course_handicap REAL, ")
		.append("course_slope INTEGER, ")
		.append("course_rating FLOAT, ")
		.append("course_par INTEGER, ")
		.append("unique_id TEXT UNIQUE, ")
		.append("FOREIGN KEY(round_group_id) REFERENCES rounds_group(unique_id), ")
		.append("FOREIGN KEY(golfer_account_id) REFERENCES golfer(unique_id)")
		.append(");");
		db.execSQL(builder.toString());
		// upgrade runs these same two index statements for databases from version 7 or below.
		db.execSQL("CREATE INDEX round_index_1 ON round(round_group_id);");
		db.execSQL("CREATE INDEX round_index_2 ON round(golfer_account_id);");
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
		// Trace from 5: the indexes are built, the three course columns are added, then the check
		// finds all three and adds nothing. From 12 only the check runs, and versions above 14 are
		// left unchanged.
		switch (from) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			db.execSQL("CREATE INDEX round_index_1 ON round(round_group_id);");
			db.execSQL("CREATE INDEX round_index_2 ON round(golfer_account_id);");
		case 8:
		case 9:
			db.execSQL("ALTER TABLE round ADD COLUMN course_slope INTEGER;");
			db.execSQL("ALTER TABLE round ADD COLUMN course_rating FLOAT;");
			db.execSQL("ALTER TABLE round ADD COLUMN course_par INTEGER;");
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			// Presence flags guard each ALTER, so a table that already has a column, as one
			// passing through cases 8 and 9 does, is not altered twice.
			boolean hasSlope = false;
			boolean hasRating = false;
			boolean hasPar = false;
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				hasSlope = cursor.getColumnIndex(COURSE_SLOPE) != -1;
				hasRating = cursor.getColumnIndex(COURSE_RATING) != -1;
				hasPar = cursor.getColumnIndex(COURSE_PAR) != -1;
				cursor.close();
			} else {
				hasSlope = true;
				hasRating = true;
				hasPar = true;
			}
			if (hasSlope == false) {
				db.execSQL("ALTER TABLE round ADD COLUMN course_slope INTEGER;");
			}
			if (hasRating == false) {
				db.execSQL("ALTER TABLE round ADD COLUMN course_rating FLOAT;");
			}
			if (hasPar == false) {
				db.execSQL("ALTER TABLE round ADD COLUMN course_par INTEGER;");
			}
			break;
		}
	}
	
}
