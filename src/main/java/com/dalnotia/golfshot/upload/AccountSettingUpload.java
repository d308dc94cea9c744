/*
 * Defines the SQLite table that queues account settings for upload, one row per setting name and
 * value with a modified time. It also exposes the column names, default projection and content URI
 * that provider queries use. create() builds the schema from these same constants. initialize and
 * upgrade do nothing, so an existing table keeps its columns across database versions.
 */
package com.dalnotia.golfshot.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * A database table that keeps track of account settings that need to be uploaded.
 */
public class AccountSettingUpload implements Table {
	public static final String TABLE_NAME = "account_setting_upload";

	public static final String ID = "_id";
	/**
	 * Selection for matching one row by its _id; it pairs with a one-element selection args array
	 * holding the id as a string.
	 */
	public static final String ID_EQUALS = ID + "=?";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String MODIFIED_TIME = "modified_time";

	/**
	 * Columns in the same order create() declares them, so cursor index 0 is _id.
	 */
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID,
		NAME,
		VALUE,
		MODIFIED_TIME
	};

	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.upload.UploadProvider/account_settings");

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
			NAME + " TEXT," +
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
