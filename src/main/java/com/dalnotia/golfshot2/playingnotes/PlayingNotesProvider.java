/*
 * Serves round and course playing notes from two SQLite tables through content URIs. Each URI is
 * matched to a table. For the deeper paths, a group or course id and a hole are added as extra
 * WHERE terms. Query and delete accept all six URI forms, insert accepts only the two base paths,
 * and update accepts only the round base path. Writes notify the content resolver so that cursors
 * registered by query can reload.
 */
package com.dalnotia.golfshot2.playingnotes;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dalnotia.golfshot2.provider.DatabaseHelper;

import java.util.List;

public class PlayingNotesProvider extends ContentProvider {

	public static final String AUTHORITY = "com.dalnotia.golfshot2.PlayingNotesProvider";
	public static final String ROUND_PLAYING_NOTES_PATH = "round_playing_notes";
	public static final String COURSE_PLAYING_NOTES_PATH = "course_playing_notes_path";

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Match codes: the hundreds digit picks the table, and the last digit picks base, id, or id
	 * plus hole.
	 */
	private static final int ROUND_PLAYING_NOTES 		= 100;
	private static final int ROUND_PLAYING_NOTES_ROUND 	= 101;
	private static final int ROUND_PLAYING_NOTES_HOLE 	= 102;

	private static final int COURSE_PLAYING_NOTES 		= 200;
	private static final int COURSE_PLAYING_NOTES_COURSE= 201;
	private static final int COURSE_PLAYING_NOTES_HOLE 	= 202;

	static {
		sUriMatcher.addURI(AUTHORITY, ROUND_PLAYING_NOTES_PATH, ROUND_PLAYING_NOTES);
		// In UriMatcher, * matches any one text segment and # matches only a number. So
		// round_playing_notes/abc/3 maps to ROUND_PLAYING_NOTES_HOLE, while
		// round_playing_notes/abc/x matches nothing.
		sUriMatcher.addURI(AUTHORITY, ROUND_PLAYING_NOTES_PATH + "/*", ROUND_PLAYING_NOTES_ROUND);
		sUriMatcher.addURI(AUTHORITY, ROUND_PLAYING_NOTES_PATH + "/*/#", ROUND_PLAYING_NOTES_HOLE);

		sUriMatcher.addURI(AUTHORITY, COURSE_PLAYING_NOTES_PATH, COURSE_PLAYING_NOTES);
		sUriMatcher.addURI(AUTHORITY, COURSE_PLAYING_NOTES_PATH + "/*", COURSE_PLAYING_NOTES_COURSE);
		sUriMatcher.addURI(AUTHORITY, COURSE_PLAYING_NOTES_PATH + "/*/#", COURSE_PLAYING_NOTES_HOLE);
	}

	private DatabaseHelper mDatabase;

	public PlayingNotesProvider() {
	}

	@Override
	public boolean onCreate() {
		// onCreate only fetches the helper; the database itself is opened by each operation's
		// get...Database call.
		mDatabase = DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		long rowId;

		switch (sUriMatcher.match(uri)) {
			case ROUND_PLAYING_NOTES:
				// The second argument names the column SQLite may set to NULL when values is
				// empty, so an empty insert still produces a row.
				rowId = db.insert("round_playing_notes", "_id", values);
				break;

			case COURSE_PLAYING_NOTES:
				rowId = db.insert("course_playing_notes", "_id", values);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI for insert: " + uri);
		}

		// db.insert returns -1 on failure. Only a positive row id counts as success, and it is
		// returned as the matched URI with that id appended, for example round_playing_notes/42.
		if (rowId > 0) {
			Uri withAppendedId = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(withAppendedId, null);
			return withAppendedId;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = mDatabase.getReadableDatabase();
		Cursor c;

		// Segment 0 is the path name, segment 1 is the group or course id, and segment 2 is the
		// hole number; only the deeper cases read segments 1 and 2.
		List<String> pathSegments = uri.getPathSegments();

		switch (sUriMatcher.match(uri)) {
			case ROUND_PLAYING_NOTES:
				queryBuilder.setTables("round_playing_notes");
				break;

			case ROUND_PLAYING_NOTES_ROUND:
				queryBuilder.setTables("round_playing_notes");
				// The id is quoted by sqlEscapeString. The hole in the next case is placed
				// unquoted, and UriMatcher's # limits it to digits.
				queryBuilder.appendWhere("round_group_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)));
				break;

			case ROUND_PLAYING_NOTES_HOLE:
				queryBuilder.setTables("round_playing_notes");
				queryBuilder.appendWhere("round_group_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)));
				// appendWhere concatenates, so the leading AND joins the two terms: abc and 3 give
				// round_group_id='abc' AND round_hole=3.
				queryBuilder.appendWhere(" AND round_hole=" + pathSegments.get(2));
				break;

			case COURSE_PLAYING_NOTES:
				queryBuilder.setTables("course_playing_notes");
				break;

			case COURSE_PLAYING_NOTES_COURSE:
				queryBuilder.setTables("course_playing_notes");
				queryBuilder.appendWhere("course_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)));
				break;

			case COURSE_PLAYING_NOTES_HOLE:
				queryBuilder.setTables("course_playing_notes");
				queryBuilder.appendWhere("course_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)));
				queryBuilder.appendWhere(" AND course_hole=" + pathSegments.get(2));
				break;

			default:
				throw new IllegalArgumentException("Unknown URI for query: " + uri);
		}

		// The caller's selection and arguments are ANDed with the where terms built above; no
		// grouping or having is applied.
		c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		if (c != null) {
			// Ties the cursor to the requested URI, so a notifyChange on it, such as the one from
			// delete below, tells loaders to reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int count = 0;

		switch (sUriMatcher.match(uri)) {
			case ROUND_PLAYING_NOTES:
				count = db.update("round_playing_notes", values, selection, selectionArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI for update: " + uri);
		}

		// Notifies even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int count = 0;

		List<String> pathSegments = uri.getPathSegments();

		switch (sUriMatcher.match(uri)) {

			case ROUND_PLAYING_NOTES:
				count = db.delete("round_playing_notes", selection, selectionArgs);
				break;

			case ROUND_PLAYING_NOTES_ROUND:
				// The caller's selection is narrowed to this round group and keeps its own ?
				// placeholders for selectionArgs.
				selection = "round_group_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) + getAppendedSelection(selection);
				count = db.delete("round_playing_notes", selection, selectionArgs);
				break;

			case ROUND_PLAYING_NOTES_HOLE:
				selection = "round_group_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) + " AND "
						+ "round_hole=" + pathSegments.get(2) + getAppendedSelection(selection);
				count = db.delete("round_playing_notes", selection, selectionArgs);
				break;

			case COURSE_PLAYING_NOTES:
				count = db.delete("course_playing_notes", selection, selectionArgs);
				break;

			case COURSE_PLAYING_NOTES_COURSE:
				selection = "course_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) + getAppendedSelection(selection);
				count = db.delete("course_playing_notes", selection, selectionArgs);
				break;

			case COURSE_PLAYING_NOTES_HOLE:
				selection = "course_id=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) + " AND "
						+ "course_hole=" + pathSegments.get(2) + getAppendedSelection(selection);
				count = db.delete("course_playing_notes", selection, selectionArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI for delete: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Wraps a caller selection so its own OR cannot escape the prefix: a=1 OR b=2 becomes AND (a=1
	 * OR b=2). An empty or null selection gives an empty string.
	 */
	private static final String getAppendedSelection(String selection) {
		if (!TextUtils.isEmpty(selection)) {
			return " AND " + "(" + selection + ")";
		} else {
			return "";
		}
	}
}
