package com.dalnotia.golfshot2.playingnotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Provides access to a database of Round Playing Notes
 *
 */
public class RoundPlayingNotes implements Table {

	/**
	 * Specify the name of {@link RoundPlayingNotes} table.
	 */
	public static final String TABLE_NAME = "round_playing_notes";

	/**
	 * URI is used to access a list of note data for a round.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.golfshot2.PlayingNotesProvider/round_playing_notes");

	/**
	 * An integer {@link RoundPlayingNotes#_ID} row id of the note.
	 */
	public static final String _ID = "_id";

	/**
	 * A string {@link RoundPlayingNotes#UNIQUE_ID} uniquely identifying the note.
	 */
	public static final String UNIQUE_ID = "unique_id";
	
	/**
	 * A string {@link RoundPlayingNotes#ROUND_GROUP_ID} of the round associated with the note.
	 */
	public static final String ROUND_GROUP_ID = "round_group_id";

	/**
	 * An integer {@link RoundPlayingNotes#ROUND_HOLE} of the round hole associated with the note.
	 */
	public static final String ROUND_HOLE = "round_hole";

	/**
	 * A float {@link RoundPlayingNotes#LATITUDE} of the latitude where the note was created.
	 */
	public static final String LATITUDE = "latitude";

	/**
	 * A float {@link RoundPlayingNotes#LONGITUDE} of the longitude where the note was created.
	 */
	public static final String LONGITUDE = "longitude";

	/**
	 * A string {@link RoundPlayingNotes#NOTE} of the round note.
	 */
	public static final String NOTE = "note";

	/**
	 * Returns the {@link #CONTENT_URI} for the round by its id.
	 * @param groupId uniquely identifies the round to retrieve.
	 * @return A {@link Uri} which can be used to query the RoundPlayingNote Table.
	 */
	public static final Uri getContentUri(final String groupId) {
		// The round id becomes one extra path segment, e.g. CONTENT_URI + "/abc" for group id
		// "abc".
		return Uri.withAppendedPath(CONTENT_URI, groupId);
	}
	
	/**
	 * Returns the {@link #CONTENT_URI} for a hole of the round by its id.
	 * @param groupId uniquely identifies the round to retrieve.
	 * @param hole the hole of the round.
	 * @return A {@link Uri} which can be used to query the RoundPlayingNote Table.
	 */
	public static final Uri getContentUri(final String groupId, int hole) {
		// The hole is added as a decimal segment after the round id, e.g. group "abc" and hole 7
		// give CONTENT_URI + "/abc/7".
		return Uri.withAppendedPath(Uri.withAppendedPath(CONTENT_URI, groupId), "" + hole);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * No rows are seeded; the table starts empty.
	 */
	@Override
	public void initialize(final SQLiteDatabase db, final Context context) {
	}

	@Override
	public void create(final SQLiteDatabase db) {
		// The column names here must match the constants above. _id INTEGER PRIMARY KEY is the row
		// id. unique_id has no UNIQUE constraint, so duplicates are accepted. upgrade() does
		// nothing, so a column added here exists only where the table is newly created.
		db.execSQL("CREATE TABLE round_playing_notes(_id INTEGER PRIMARY KEY, unique_id TEXT, round_group_id TEXT, round_hole INTEGER, note TEXT, latitude REAL, longitude REAL);");
	}

	@Override
	public void upgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

	}

}
