/*
 * Serves round data through Android's ContentProvider API, using the shared database from
 * DatabaseHelper. Every call runs its URI through URI_MATCHER and picks a table or SQL join for
 * the resulting code. The plain paths map one-to-one onto the round_group, round, round_hole and
 * shot tables. The sub-paths under round_groups and shot build joined or grouped views that only
 * query accepts: insert and update throw for them, and delete leaves them untouched and returns 0.
 * onCreate must run before any other call, because every operation uses mDatabase. Writes notify
 * observers of the exact URI, and query registers that same URI on the cursor it returns.
 */
package com.dalnotia.golfshot.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.apache.commons.lang3.ArrayUtils;

public class RoundProvider extends ContentProvider {

	/**
	 * Every CONTENT_URI in Rounds, RoundGroups and RoundHole is built from this authority plus one
	 * of the paths below.
	 */
	public static final String AUTHORITY = "com.dalnotia.tourcaddie.provider.RoundProvider";
	public static final String ROUND_GROUPS_PATH = "round_groups";
	public static final String ROUNDS_PATH = "rounds";
	public static final String ROUND_HOLE_PATH = "round_hole";
	public static final String SHOT_PATH = "shot";
	public static final String JOINED_DATA_PATH = "joined_data";
	/**
	 * The URI segment is the literal text summary_stats_path, not summary_stats.
	 */
	public static final String SUMMARY_STATS_PATH = "summary_stats_path";
	public static final String SCORING_DATA_PATH = "joined_score_data";
	public static final String STATS_DATA_PATH = "stats_data";
	public static final String GOLFER_PATH = "golfers_in_round_group";
	public static final String FACILITY_PATH = "facilities";

	/**
	 * The codes only need to be distinct, because they are used solely as switch labels. Each
	 * table's codes fall in their own hundred.
	 */
	private static final int ALL_ROUND_GROUPS       = 100;
	private static final int SUMMARY_STATS_ROUND_GROUPS = 101;
	private static final int JOINED_ROUND_GROUPS    = 110;
	private static final int SCORING_ROUND_GROUPS   = 120;
	private static final int STATS_ROUND_GROUPS     = 140;
	private static final int GOLFERS_IN_ROUND_GROUP = 130;
	private static final int FACILITY_GROUP         = 150;
	
	private static final int ALL_ROUNDS             = 200;

	private static final int ALL_ROUND_HOLES        = 300;
	
	private static final int ALL_SHOTS              = 400;
	private static final int SHOTS_FOR_CLUB         = 410;
	private static final int SHOTS_FOR_DEFAULT_CLUB = 420;
	private static final int SHOTS_WITH_ROUND_DATA  = 430;
	
	
	private static final String INVALID_URI_MESSAGE = "Invalid URI";

	private static final UriMatcher URI_MATCHER;
	static
	{
		// The root URI matches nothing. Any URI not registered below makes match return NO_MATCH
		// (-1). For that code query, insert and update throw, and delete returns 0.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH, ALL_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUNDS_PATH, ALL_ROUNDS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_HOLE_PATH, ALL_ROUND_HOLES);
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH, ALL_SHOTS);
		// Sub-paths are matched as exact literal segments, so shot/shots_for_club matches and
		// shot/shots_for_club/5 does not.
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH + "/shots_for_club", SHOTS_FOR_CLUB);
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH + "/shots_for_default_club", SHOTS_FOR_DEFAULT_CLUB);
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH + "/shot_with_round_data", SHOTS_WITH_ROUND_DATA);

		
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + SUMMARY_STATS_PATH, SUMMARY_STATS_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + JOINED_DATA_PATH, JOINED_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + SCORING_DATA_PATH, SCORING_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + STATS_DATA_PATH, STATS_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + GOLFER_PATH, GOLFERS_IN_ROUND_GROUP);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + FACILITY_PATH, FACILITY_GROUP);
	}

	/**
	 * Assigned in onCreate. A null value before then would make every operation fail.
	 */
	DatabaseHelper mDatabase;

	/**
	 * This replaces the framework's default bulkInsert, which calls insert once per row. Here
	 * nothing is stored and 0 is returned, so rows must be sent through insert one at a time.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int res = 0;
		// There is no default branch, so joined paths and unmatched URIs delete nothing and res
		// stays 0.
		switch(URI_MATCHER.match(uri))
		{
		case ALL_ROUND_GROUPS:
			res = db.delete(RoundGroups.TABLE_NAME, selection, selectionArgs);
			break;
		case ALL_ROUNDS:
			res = db.delete(Rounds.TABLE_NAME, selection, selectionArgs);
			break;
		case ALL_ROUND_HOLES:
			res = db.delete(RoundHole.TABLE_NAME, selection, selectionArgs);
			break;
		case ALL_SHOTS:
			res = db.delete("shot", selection, selectionArgs);
			break;
		}
		// Observers are notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return res;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports a null MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		long id = 0;
		switch(URI_MATCHER.match(uri))
		{
		case ALL_ROUND_GROUPS:
			// SQLiteDatabase.insert returns -1 on failure. That -1 is not checked and ends up in
			// the returned Uri.
			id = db.insert(RoundGroups.TABLE_NAME, null, values);
			break;
		case ALL_ROUNDS:
			id = db.insert(Rounds.TABLE_NAME, null, values);
			break;
		case ALL_ROUND_HOLES:
			id = db.insert(RoundHole.TABLE_NAME, null, values);
			break;
		case ALL_SHOTS:
			id = db.insert("shot", null, values);
			break;
		default:
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// The result keeps only the last path segment and the new row id, with no scheme or
		// authority. Inserting into the rounds URI with new row id 42 returns the relative Uri
		// rounds/42.
		return Uri.parse(uri.getLastPathSegment() + "/" + id);
	}

	@Override
	public boolean onCreate() {
		// Every database call in this provider goes through this shared helper instance.
		mDatabase = DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		Cursor cursor = null;
		switch(URI_MATCHER.match(uri))
		{
		case ALL_ROUND_GROUPS:
			query.setTables(RoundGroups.TABLE_NAME);
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case SUMMARY_STATS_ROUND_GROUPS:
			// Join the round groups with their round statistics
			query.setTables(RoundGroups.TABLE_NAME + 
					" LEFT OUTER JOIN round_statistics ON (" + 
					"round_statistics.round_group_id" + 
					"=" + RoundGroups.TABLE_NAME + "." + RoundGroups.UNIQUE_ID + ")");
			// Because the join is LEFT OUTER, a round group with no round_statistics row still
			// appears, with NULL in the statistics columns.
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case ALL_ROUNDS:
			query.setTables(Rounds.TABLE_NAME);
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case ALL_ROUND_HOLES:
			query.setTables(RoundHole.TABLE_NAME);
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case ALL_SHOTS:
			query.setTables("shot");
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case SHOTS_FOR_CLUB:
			// The inner subquery takes start_time from each shot's round group as start. The INNER
			// JOIN on club=clubkey keeps only shots whose club appears in user_equipment.
			query.setTables("user_equipment INNER JOIN (SELECT *, start FROM shot"
					+ " LEFT OUTER JOIN (SELECT "+RoundGroups.START_TIME+" AS start, "+Rounds.TABLE_NAME+"."+Rounds.UNIQUE_ID+" AS rounduid, * FROM "+Rounds.TABLE_NAME + " INNER JOIN "+ RoundGroups.TABLE_NAME + " ON "+ Rounds.ROUND_GROUP_ID+"="+RoundGroups.TABLE_NAME+"."+RoundGroups.UNIQUE_ID
					+ ") ON round_id=rounduid"
					+ ") ON club=clubkey");
			
			// A shot is kept only when its round started inside the equipment's active window, and
			// a NULL bound leaves that side open. For example, with activated_time 100 and
			// retired_time NULL, start 150 passes and start 90 is dropped. A NULL start fails any
			// non-NULL bound.
			String where = "(start>activated_time OR activated_time IS NULL) " +
					"AND (start<retired_time OR retired_time IS NULL)";
			// The caller's selection is wrapped in parentheses so that an OR inside it cannot
			// escape the time-window condition.
			if(selection != null && selection.length() > 0) {
					where = where + " AND (" + selection + ")";
			}
			cursor = query.query(mDatabase.getReadableDatabase(), projection, where, selectionArgs, null, null, sortOrder);
			break;
		
		case SHOTS_FOR_DEFAULT_CLUB:
			// Shots whose club is not in the user's equipment; the selection is appended to the table's WHERE clause
			String defaultClubTables = "shot " + " LEFT OUTER JOIN (SELECT "+RoundGroups.FACILITY_NAME+", "+RoundGroups.START_TIME+", "+Rounds.TABLE_NAME+"."+Rounds.UNIQUE_ID+" AS rounduid FROM "+Rounds.TABLE_NAME+" "+ 
					"LEFT OUTER JOIN "+RoundGroups.TABLE_NAME+" ON "+Rounds.TABLE_NAME+"."+Rounds.ROUND_GROUP_ID+"="+RoundGroups.TABLE_NAME+"."+RoundGroups.UNIQUE_ID+")" +
					" ON shot.round_id=rounduid"+
				    " WHERE shot._id NOT IN (SELECT shot._id FROM user_equipment INNER JOIN ("
					+ "SELECT shot._id FROM shot"
					+ " LEFT OUTER JOIN (SELECT "+Rounds.TABLE_NAME+"."+Rounds.UNIQUE_ID+" AS rounduid FROM "+Rounds.TABLE_NAME+" INNER JOIN "+  RoundGroups.TABLE_NAME + " ON "+ Rounds.ROUND_GROUP_ID+"="+RoundGroups.TABLE_NAME+"."+RoundGroups.UNIQUE_ID
					+ ") ON round_id=rounduid"
					+ ") ON club=clubkey"+
					")";
			// The table string already ends in its own WHERE clause, so the caller's condition is
			// added to it with AND.
			if(selection != null && selection.length() > 0) {
				defaultClubTables = defaultClubTables + " AND (" + selection + ")";
			}
			query.setTables(defaultClubTables);
			// The selection is passed as null because it is already part of the table string.
			// selectionArgs are still bound to any ? in that appended text.
			cursor = query.query(mDatabase.getReadableDatabase(), projection, null, selectionArgs, null, null, sortOrder);
			break;
		case SHOTS_WITH_ROUND_DATA:
			// Both joins are LEFT OUTER, so shots without a matching round or round group still
			// appear, with NULL in those columns.
			query.setTables("shot"
					+" LEFT OUTER JOIN (SELECT *, "+Rounds.TABLE_NAME+"."+Rounds.UNIQUE_ID+" AS rounduid FROM "+Rounds.TABLE_NAME+" "+ 
					"LEFT OUTER JOIN "+RoundGroups.TABLE_NAME+" ON "+Rounds.TABLE_NAME+"."+Rounds.ROUND_GROUP_ID+"="+RoundGroups.TABLE_NAME+"."+RoundGroups.UNIQUE_ID+")" +
					" ON shot.round_id=rounduid");
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case JOINED_ROUND_GROUPS:
			// Join the round groups, rounds, and round holes
			query.setTables(
				    "(" + RoundGroups.TABLE_NAME +
				    " JOIN " + Rounds.TABLE_NAME + " ON (" + Rounds.TABLE_NAME + 
				    "." + Rounds.ROUND_GROUP_ID + "=" + RoundGroups.TABLE_NAME + 
				    "." + RoundGroups.UNIQUE_ID + "))" +
                    " LEFT OUTER JOIN " + RoundHole.TABLE_NAME + " ON (" + 
                    RoundHole.TABLE_NAME + "." + RoundHole.ROUND_ID + 
                    "=" + Rounds.TABLE_NAME + "." + Rounds.UNIQUE_ID + ")");
			
			// Add a sum operation to the projection
			String[] joinedProjection = ArrayUtils.add(projection, "SUM(" + RoundHole.STROKES + ") AS " + RoundGroups.TOTAL_SCORE);
			
			// Group by round so the sum is computed per round
			String[] group = { Rounds.TABLE_NAME +"." + Rounds.UNIQUE_ID };
			// Grouping by round.unique_id gives one row per round, with total_score as the sum of
			// its holes' strokes. A round with no holes gets NULL. If projection is null,
			// ArrayUtils.add returns an array holding only the SUM term, so total_score is the
			// only column returned.
			cursor = query.query(mDatabase.getReadableDatabase(), joinedProjection, selection, selectionArgs, group[0], null, sortOrder);
			break;
		case SCORING_ROUND_GROUPS:
			// Lists each round group with its rounds and their golfers. Groups with no rounds, or
			// rounds with no golfer row, still appear with NULL columns.
			query.setTables(
				    RoundGroups.TABLE_NAME +
				    " LEFT OUTER JOIN " + Rounds.TABLE_NAME + " ON (" + Rounds.TABLE_NAME + 
				    "." + Rounds.ROUND_GROUP_ID + "=" + RoundGroups.TABLE_NAME + 
				    "." + RoundGroups.UNIQUE_ID + ")" +
                    " LEFT OUTER JOIN golfer ON (" + 
                    "golfer.unique_id" + 
                    "=" + Rounds.TABLE_NAME + "." + Rounds.GOLFER_ID + ")");
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case GOLFERS_IN_ROUND_GROUP:
			query.setTables(
				    RoundGroups.TABLE_NAME +
				    " LEFT OUTER JOIN " + Rounds.TABLE_NAME + " ON (" + Rounds.TABLE_NAME + 
				    "." + Rounds.ROUND_GROUP_ID + "=" + RoundGroups.TABLE_NAME + 
				    "." + RoundGroups.UNIQUE_ID + ")" +
                    " LEFT OUTER JOIN golfer ON (" + 
                    "golfer.unique_id" + 
                    "=" + Rounds.TABLE_NAME + "." + Rounds.GOLFER_ID + ")");
			
			// This fixed list replaces the caller's projection. round_group, round and golfer each
			// have a unique_id column, so all three are qualified and aliased as rguid, ruid and
			// guid to keep them apart.
			String[] columns = new String[] {"golfer.unique_id AS guid", 
											 "first_name", 
											 "last_name",
											 "email",
											 "gender",
											 "nickname",
											 "has_handicap",
											 "handicap",
											 "handicap_type",
											 "profile_photo_url",
											 Rounds.TABLE_NAME+"."+Rounds.UNIQUE_ID+ " AS "+ Rounds.UNIQUE_ID_ALT, 
											 Rounds.HANDICAP_BEFORE,
											 Rounds.HANDICAP_AFTER,
											 Rounds.TEAM_NUMBER,
											 Rounds.SORT_ORDER,
											 Rounds.COURSE_HANDICAP,
											 Rounds.FRONT_TEE_ID,
											 Rounds.FRONT_TEE_NAME,
											 Rounds.BACK_TEE_ID,
											 Rounds.BACK_TEE_NAME,
											 RoundGroups.TABLE_NAME+"."+RoundGroups.UNIQUE_ID+" AS "+RoundGroups.UNIQUE_ID_ALT};		 
			cursor = query.query(mDatabase.getReadableDatabase(), columns, selection, selectionArgs, null, null, sortOrder);
			break;
		case STATS_ROUND_GROUPS:
			query.setTables(
				    RoundGroups.TABLE_NAME +
					" LEFT OUTER JOIN " + Rounds.TABLE_NAME + " ON (" + 
					Rounds.TABLE_NAME + "." + Rounds.ROUND_GROUP_ID + 
					"=" + RoundGroups.TABLE_NAME + "." + RoundGroups.UNIQUE_ID + ")" + 
					" LEFT OUTER JOIN " + RoundHole.TABLE_NAME + " ON (" + 
                    RoundHole.TABLE_NAME + "." + RoundHole.ROUND_ID + 
                    "=" + Rounds.TABLE_NAME + "." + Rounds.UNIQUE_ID + ")");
			// Nothing is grouped, so there is one row per hole per round, and rounds without holes
			// give one row of NULL hole columns.
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case FACILITY_GROUP:
			query.setTables(RoundGroups.TABLE_NAME);
			// One row per distinct facility and course combination
			String groupByColumn = RoundGroups.FACILITY_NAME + ", " + RoundGroups.FRONT_COURSE_ID + ", " +  RoundGroups.BACK_COURSE_ID;
			// Rows that share facility name, front course id and back course id collapse into one.
			cursor = query.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, groupByColumn, null, sortOrder);
			break;
		default:
			// Any unregistered URI is rejected here before a cursor is made.
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		// Observers of this exact URI hear the changes that insert, update and delete signal on it.
		if (cursor != null) {
			cursor.setNotificationUri(
					getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int res = 0;
		switch(URI_MATCHER.match(uri))
		{
		case ALL_ROUND_GROUPS:
			res = db.update(RoundGroups.TABLE_NAME, values, selection, selectionArgs);
			break;
		case ALL_ROUNDS:
			res = db.update(Rounds.TABLE_NAME, values, selection, selectionArgs);
			break;
		case ALL_ROUND_HOLES:
			res = db.update(RoundHole.TABLE_NAME, values, selection, selectionArgs);
			break;
		case ALL_SHOTS:
			res = db.update("shot", values, selection, selectionArgs);
			break;
		default:
			// As with insert, only the four plain table paths can be updated. Joined paths and
			// unmatched URIs throw.
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		// Observers are notified even when no rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return res;
	}

}
