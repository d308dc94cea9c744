package com.dalnotia.golfshot2.statistics.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.provider.DatabaseHelper;

/**
 * Content provider for saving the user's round and hole statistics.
 */
public class StatisticsProvider extends ContentProvider {

	/**
	 * The authority for the provider. This must match the authority in the
	 * AndroidManifest.xml file.
	 */
	public static final String AUTHORITY = "com.dalnotia.golfshot2." + StatisticsProvider.class.getSimpleName();

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Path for the hole data part of the authority
	 */
	public static final String HOLE_STATS_DATA_PATH = "hole_stats";

	/**
	 * Path for the round data part of the authority
	 */
	public static final String ROUND_STATS_DATA_PATH = "round_stats";

	/**
	 * Path for the category data part of the authority
	 */
	public static final String CATEGORY_STATS_DATA_PATH = "category_stats";

	/**
	 * Path for the course hole data part of the authority
	 */
	public static final String COURSE_HOLE_STATS_DATA_PATH = "course_hole_stats";

	/**
	 * Path for the tracked shots of the rounds that have statistics
	 */
	public static final String CLUB_STATS_DATA_PATH = "club_stats";

	/**
	 * Path for the strokes gained of the rounds, with a row limit like the category path
	 */
	public static final String STROKES_GAINED_STATS_DATA_PATH = "strokes_gained_stats";

	// Invalid URI error message
	private static final String INVALID_URI_MESSAGE = "Invalid URI";

	// Used for the UriMacher
	private static final int HOLE_STATS = 100;
	/**
	 * Each row code is its collection code plus one. The codes only need to be distinct within
	 * URI_MATCHER.
	 */
	private static final int ROUND_STATS = 200;
	private static final int HOLE_STATS_ROW = 101;
	private static final int ROUND_STATS_ROW = 201;
	private static final int CATEGORY_STATS = 300;
	private static final int COURSE_HOLE_STATS = 400;
	private static final int CLUB_STATS = 500;
	private static final int STROKES_GAINED_STATS = 600;

	// Matcher used to handle URI passed in by client.
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Allow any URI's beginning with
		// content://com.dalnotia.tourcaddie.provider.StatsProvider/hole_stats
		// to be used to access all hole data
		URI_MATCHER.addURI(AUTHORITY, HOLE_STATS_DATA_PATH, HOLE_STATS);

		// Allow any URI's beginning with
		// content://com.dalnotia.tourcaddie.provider.StatsProvider/hole_stats/<#>
		// to be used to access a single hole row
		URI_MATCHER.addURI(AUTHORITY, HOLE_STATS_DATA_PATH + "/#", HOLE_STATS_ROW);

		// Allow any URI's beginning with
		// content://com.dalnotia.tourcaddie.provider.StatsProvider/round_stats
		// to be used to access all round data
		URI_MATCHER.addURI(AUTHORITY, ROUND_STATS_DATA_PATH, ROUND_STATS);

		// Allow any URI's beginning with
		// content://com.dalnotia.tourcaddie.provider.StatsProvider/round_stats/<#>
		// to be used to access a single round row
		URI_MATCHER.addURI(AUTHORITY, ROUND_STATS_DATA_PATH + "/#", ROUND_STATS_ROW);

		// Allow any URI's beginning with
		// content://com.dalnotia.tourcaddie.provider.StatsProvider/category_stats/<#>
		// to be used to access the round group data joined with the round
		// statistics, limited to <#> rows (0 for no limit)
		URI_MATCHER.addURI(AUTHORITY, CATEGORY_STATS_DATA_PATH + "/#", CATEGORY_STATS);

		URI_MATCHER.addURI(AUTHORITY, COURSE_HOLE_STATS_DATA_PATH, COURSE_HOLE_STATS);

		URI_MATCHER.addURI(AUTHORITY, CLUB_STATS_DATA_PATH, CLUB_STATS);

		URI_MATCHER.addURI(AUTHORITY, STROKES_GAINED_STATS_DATA_PATH + "/#", STROKES_GAINED_STATS);
	}

	// The underlying database where data is stored
	DatabaseHelper mDatabase;

	// The method that is called when the content provider is started.
	@Override
	public boolean onCreate() {
		mDatabase = DatabaseHelper.getInstance(getContext());
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase database = mDatabase.getWritableDatabase();
		int rowsDeleted = 0;
		// Check the incoming Uri type and apply the appropriate selection.
		switch (URI_MATCHER.match(uri)) {
		case HOLE_STATS:
			rowsDeleted = database.delete("hole_statistics", selection, selectionArgs);
			break;
		case HOLE_STATS_ROW:
			// The "#" pattern guarantees digits, so parsing fails only on values too large for a
			// long. The id is then passed as a bound argument rather than spliced into the SQL.
			long holeId = Long.valueOf(uri.getLastPathSegment());
			// For single-row URIs, the caller's selection and arguments are ignored.
			rowsDeleted = database.delete("hole_statistics", BaseColumns._ID + "=?", new String[] { holeId + "" });
			break;
		case ROUND_STATS:
			rowsDeleted = database.delete("round_statistics", selection, selectionArgs);
			break;
		case ROUND_STATS_ROW:
			long roundId = Long.valueOf(uri.getLastPathSegment());
			rowsDeleted = database.delete("round_statistics", BaseColumns._ID + "=?", new String[] { roundId + "" });
			break;
		case COURSE_HOLE_STATS:
			rowsDeleted = database.delete("course_hole_statistics", selection, selectionArgs);
			break;
		// Category URIs are read-only, so they land here along with any unmatched URI.
		default:
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		// Observers of the given URI are notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase database = mDatabase.getWritableDatabase();
		long newId = 0L;
		// Check the incoming Uri type and apply the appropriate selection.
		// Only allow hole or round stats to be inserted
		switch (URI_MATCHER.match(uri)) {
		case HOLE_STATS:
			// Using _ID as the null-column hack lets empty values still insert a row. insert
			// returns -1 on failure, and that -1 ends up in the returned URI.
			newId = database.insert("hole_statistics", BaseColumns._ID, values);
			break;
		case ROUND_STATS:
			newId = database.insert("round_statistics", BaseColumns._ID, values);
			break;
		default:
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// The result is relative, the last path segment plus the new id, e.g. "round_stats/42",
		// with no scheme or authority.
		return Uri.parse(uri.getLastPathSegment() + "/" + newId);
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri,
	 * java.lang.String[], java.lang.String, java.lang.String[],
	 * java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Using SQLiteQueryBuilder instead of query() method
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		// Check the incoming Uri type and query the appropriate table.
		switch (URI_MATCHER.match(uri)) {
		case HOLE_STATS:
			queryBuilder.setTables("hole_statistics");
			// Single-row URIs are not matched in query and fall through to the default exception.
			cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case ROUND_STATS:
			queryBuilder.setTables("round_statistics");
			cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CATEGORY_STATS:
			// The last path segment is the row limit, "0" means no limit
			String limit = null;
			String pathLimit = uri.getLastPathSegment();
			if (!pathLimit.equals("0")) {
				limit = pathLimit;
			}
			// Join rounds_group table with the round_statistics table
			String joinTable = "rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id)";
			queryBuilder.setTables(joinTable);
			// Newest rounds first
			cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, "start_time DESC", limit);
			break;
		case CLUB_STATS:
			// One row per shot of each round with statistics; a round without shots gives one row
			// with no club and direction. Rows of one round stay together, newest round first.
			queryBuilder.setTables("rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id)"
					+ " LEFT OUTER JOIN shots ON (round_statistics.round_id=shots.round_id)");
			cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, "start_time DESC, round_statistics.round_id");
			break;
		case STROKES_GAINED_STATS:
			// The last path segment is the row limit, "0" means no limit
			String sgLimit = null;
			String sgPathLimit = uri.getLastPathSegment();
			if (!sgPathLimit.equals("0")) {
				sgLimit = sgPathLimit;
			}
			// One row per round with strokes gained, with its round group
			queryBuilder.setTables("strokes_gained_calculations LEFT OUTER JOIN rounds ON (rounds.unique_id=strokes_gained_calculations.round_uid)"
					+ " LEFT OUTER JOIN rounds_group ON (rounds.round_group_id=rounds_group.unique_id)");
			cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, "start_time DESC", sgLimit);
			break;
		default:
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		if (cursor != null) {
			// Make sure that potential listeners are only notified when the
			// data for this URI changes.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase database = mDatabase.getWritableDatabase();
		int rowsUpdated = 0;
		// Check the database and update
		switch (URI_MATCHER.match(uri)) {
		case HOLE_STATS:
			rowsUpdated = database.update("hole_statistics", values, selection, selectionArgs);
			break;
		case HOLE_STATS_ROW:
			long holeId = Long.valueOf(uri.getLastPathSegment());
			rowsUpdated = database.update("hole_statistics", values, BaseColumns._ID + "=?", new String[] { holeId + "" });
			break;
		case ROUND_STATS:
			rowsUpdated = database.update("round_statistics", values, selection, selectionArgs);
			break;
		case ROUND_STATS_ROW:
			long roundId = Long.valueOf(uri.getLastPathSegment());
			rowsUpdated = database.update("round_statistics", values, BaseColumns._ID + "=?", new String[] { roundId + "" });
			break;
		default:
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

}
