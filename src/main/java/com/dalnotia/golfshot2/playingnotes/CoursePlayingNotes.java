package com.dalnotia.golfshot2.playingnotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * The table definition for course playing notes.
 * 
 */
public class CoursePlayingNotes implements Table {
	
	public static final String TABLE_NAME = "course_playing_notes";
	public static final Uri CONTENT_URI = 
			Uri.parse("content://" 
					+ "com.dalnotia.golfshot2.PlayingNotesProvider" + "/" + TABLE_NAME + "_path");
	
	public static final String _ID = "_id";
	public static final String COURSE_ID = "course_id";
	public static final String COURSE_HOLE = "course_hole";
	public static final String NOTE = "note";
	
	/**
	 * Builds a content URI for the notes of a course.
	 *
	 * @param courseId the course id
	 * @return The URI of the course's notes
	 */
	public static final Uri getUri(String courseId) {
		// withAppendedPath encodes courseId as one path segment, so a slash inside the id does not
		// add a level.
		return Uri.withAppendedPath(CONTENT_URI, courseId);
	}
	
	/**
	 * Builds a content URI for the notes of a single hole of a course.
	 *
	 * @param courseId the course id
	 * @param courseHoleNumber the course hole number
	 * @return The URI of the hole's notes
	 */
	public static final Uri getUri(String courseId, int courseHoleNumber) {
		// The hole number is turned into a string with "" + so it can be appended as its own
		// segment.
		return Uri.withAppendedPath(Uri.withAppendedPath(CONTENT_URI, courseId), ""+courseHoleNumber);
	}

	/* (non-Javadoc)
	 * @see com.dalnotia.golfshot.provider.Table#getTableName()
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/* (non-Javadoc)
	 * @see com.dalnotia.golfshot.provider.Table#create(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void create(SQLiteDatabase db) {
		// Unlike the rows written by the note dialogs, this table has no unique_id, latitude or
		// longitude columns.
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + 
				_ID + " INTEGER PRIMARY KEY, " + 
				COURSE_ID + " TEXT, " + 
				COURSE_HOLE + " INTEGER, " + 
				NOTE + " TEXT" + 
				");");
	}

	/* (non-Javadoc)
	 * @see com.dalnotia.golfshot.provider.Table#initialize(android.database.sqlite.SQLiteDatabase, android.content.Context)
	 */
	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// Not used
	}

	/* (non-Javadoc)
	 * @see com.dalnotia.golfshot.provider.Table#upgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not used
	}
	
}
