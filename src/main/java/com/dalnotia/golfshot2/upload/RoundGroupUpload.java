/*
 * Defines the SQLite table that queues round group operations, with one row per pending operation
 * holding the round group ID, an action code and an extra text column. It exposes the column
 * names, a default projection and a content URI under UploadProvider. create() builds the schema
 * from these constants. initialize and upgrade do nothing.
 */
package com.dalnotia.golfshot2.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * A database table that keeps track of round groups that need to be uploaded or deleted.
 */
public class RoundGroupUpload implements Table {
	public static final String TABLE_NAME = "round_group_upload";

	public static final String ID = "_id";
	public static final String ID_EQUALS = ID + "=?";
	public static final String EXTRA = "extra";
	/**
	 * Holds the operation code; the column is declared TEXT, so comparisons against it in
	 * selections pass the code as a string.
	 */
	public static final String ACTION = "action";
	public static final String ROUND_GROUP_ID = "round_group_id";

	/**
	 * The extra column is not included here, so queries using this projection never return it.
	 */
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID,
		ROUND_GROUP_ID,
		ACTION
	};

	/**
	 * Appends the round group path to the provider's base URI on each call.
	 */
	public static Uri getContentUri() {
		return Uri.withAppendedPath(UploadProvider.CONTENT_URI, UploadProvider.ROUND_GROUP_PATH);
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
			ID + " INTEGER PRIMARY KEY, " +
			ROUND_GROUP_ID + " TEXT, " +
			EXTRA + " TEXT, " +
			ACTION + " TEXT" +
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
