/*
 * Defines the SQLite table and content URI for stored news items: one row per item, with an
 * integer key, the item's unique id, title, date, logo URL, image URL and link URL.
 */
package com.dalnotia.golfshot2.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

public class News implements Table {
	
	public static final String TABLE_NAME = "news";
	public static final Uri CONTENT_URI = 
			Uri.parse("content://" 
					+ "com.dalnotia.tourcaddie.provider.TourCaddieContentProvider" + "/" + TABLE_NAME);
	
	public static final String ID = "_id";
	public static final String UNIQUE_ID = "unique_id";
	public static final String TITLE = "title";
	/**
	 * The column is declared TEXT, so under SQLite column affinity a numeric timestamp written
	 * here is stored as text.
	 */
	public static final String DATE = "date";
	public static final String URL = "url";
	public static final String LOGO_URL = "logo_url";
	public static final String IMAGE_URL = "image_url";

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void create(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
				ID + " INTEGER PRIMARY KEY, " +
				UNIQUE_ID + " TEXT, " +
				TITLE + " TEXT, " +
				DATE + " TEXT, " +
				LOGO_URL + " TEXT, " +
				IMAGE_URL + " TEXT, " +
				URL + " TEXT" + ");");
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// Not used
	}

	/**
	 * Does nothing, so a change of database version leaves this table as it was created.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not used
	}

}
