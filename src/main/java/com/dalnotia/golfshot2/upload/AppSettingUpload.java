/*
 * Defines the SQLite table that queues app settings for upload as key and value rows with a
 * modified time. It exposes its column names, default projection, and a content URI derived from
 * UploadProvider. create() builds the schema from these constants. initialize and upgrade do
 * nothing, so an existing table keeps its columns across database versions.
 */
package com.dalnotia.golfshot2.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * A database table that keeps track of application settings that need to be uploaded.
 */
public class AppSettingUpload implements Table {
	public static final String TABLE_NAME = "app_setting_upload";

	public static final String ID = "_id";
	/**
	 * Selection matching one row by _id; it takes a one-element args array holding the id as a
	 * string.
	 */
	public static final String ID_EQUALS = ID + "=?";
	public static final String KEY = "key";
	public static final String VALUE = "value";
	public static final String MODIFIED_TIME = "modified_time";
	
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID,
		KEY,
		VALUE,
		MODIFIED_TIME
	};

	/**
	 * Builds the URI by appending the app settings path to the provider's base URI on every call,
	 * so it always follows the provider's current constants.
	 */
	public static Uri getContentUri() {
		return Uri.withAppendedPath(UploadProvider.CONTENT_URI, UploadProvider.APP_SETTINGS_PATH);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void create(SQLiteDatabase db) {
		// @formatter:off
		db.execSQL(
			"CREATE TABLE " + TABLE_NAME + "(" +
			ID + " INTEGER PRIMARY KEY," +
			KEY + " TEXT," +
			VALUE + " TEXT," +
			MODIFIED_TIME + " TEXT" +
			");"
		);
		// @formatter:on
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {

	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
