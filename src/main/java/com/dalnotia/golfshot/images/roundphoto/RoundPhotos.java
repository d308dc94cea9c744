/*
 * Declares the round_photos SQLite table and the content Uris used to address it. create assembles
 * one CREATE TABLE statement from the column-name constants, which other classes also use as
 * ContentValues keys and query selections. getUri narrows the table Uri by round group and,
 * optionally, by hole.
 */
package com.dalnotia.golfshot.images.roundphoto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot.provider.Table;

/**
 * The {@link RoundPhotos} table creates, upgrades, etc. the SQLite table
 * needed to store round photos.
 */
public class RoundPhotos implements Table {
	public static final String TABLE_NAME = "round_photos";
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.ImageProvider/" + TABLE_NAME);
	
	// Constants
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PATH = "path";
	public static final String ROUND_GROUP_ID = "round_group_id";
	public static final String UNIQUE_ID = "unique_id";
	public static final String HOLE = "hole";
	public static final String _ID = "_id";
	
	/**
	 * Builds the content Uri for the photos of a round group.
	 */
	public static Uri getUri(String roundGroupId) {
		return Uri.withAppendedPath(CONTENT_URI, roundGroupId);
	}
	
	public static Uri getUri(String roundGroupId, int hole) {		
		// The hole is appended as a second path segment: group "abc" and hole 3 give CONTENT_URI
		// followed by "/abc/3".
		return Uri.withAppendedPath(CONTENT_URI, roundGroupId + "/" + hole);
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		
	}

	@Override
	public void create(SQLiteDatabase db) {
		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(TABLE_NAME);
		sb.append("(");
		
		// Columns
		sb.append(_ID + " INTEGER PRIMARY KEY, ");
		sb.append(UNIQUE_ID + " TEXT, ");
		sb.append(ROUND_GROUP_ID + " TEXT, ");
		sb.append(HOLE + " INTEGER, ");
		sb.append(PATH + " TEXT, ");
		sb.append(LATITUDE + " REAL, ");
		sb.append(LONGITUDE + " REAL");
		
		// Closing statement
		sb.append(");");
		// Only _id is a key, so inserting the same unique_id twice yields two rows.
		db.execSQL(sb.toString());
	}

	/**
	 * Empty, so a database version change leaves this table and its rows untouched.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
