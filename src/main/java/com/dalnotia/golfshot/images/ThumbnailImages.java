/*
 * Describes the thumbnail table for the Table interface: its column names, the SQL that creates
 * it, and content URIs that address thumbnails by course or by course and hole.
 */
package com.dalnotia.golfshot.images;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

public class ThumbnailImages implements Table {

	public static final String _ID = "_id";
	public static final String TABLE_NAME = "thumbnail";
	public static final String COURSE_ID = "course_id";
	public static final String HOLE_NUMBER = "hole_number";
	public static final String IMAGE = "image";

	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.ImageProvider/thumbnails");

	/**
	 * Appends the course id as a path segment, so "abc" gives .../thumbnails/abc.
	 */
	public static Uri getUri(String course_id) {
		return Uri.withAppendedPath(CONTENT_URI, course_id);
	}

	/**
	 * Joins course and hole with a slash, so ("abc", 3) gives .../thumbnails/abc/3.
	 */
	public static Uri getUri(String course_id, int hole_number) {
		return Uri.withAppendedPath(CONTENT_URI, course_id + "/" + hole_number);
	}

	@Override
	public String getTableName() {	return TABLE_NAME; }

	@Override
	public void create(SQLiteDatabase db) {
		// Builds "CREATE TABLE thumbnail(_id INTEGER PRIMARY KEY, course_id TEXT, hole_number
		// INTEGER, image BLOB);". In SQLite an INTEGER PRIMARY KEY column stands in for the rowid.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(TABLE_NAME).append("(");
		sb.append(_ID).append(" INTEGER PRIMARY KEY, ");
		sb.append(COURSE_ID).append(" TEXT, ");
		sb.append(HOLE_NUMBER).append(" INTEGER, ");
		sb.append(IMAGE).append(" BLOB");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) { }

	@Override
	public void upgrade(SQLiteDatabase db, int previousVersion, int newVersion) { }

}
