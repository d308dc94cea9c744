package com.dalnotia.golfshot.regions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot.provider.Table;

/**
 * Manages the structure of the tracked_region table.
 */
public class TrackedRegions implements Table {
	
	/** The name of the table. */
	public static final String TABLE_NAME = "tracked_region";
	
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.RegionProvider/tracked_regions");
	
	/**
	 * The name "_id" lets cursors over this table back a CursorAdapter.
	 */
	public static final String ID = "_id";
	public static final String COUNTRY = "country";
	public static final String STATE = "state";
	public static final String DOWNLOADED = "downloaded";
	public static final String TOTAL = "total";
	public static final String MODIFIED_TIME = "modified_time";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void create(SQLiteDatabase db) {
		// The table is created empty, because initialize inserts nothing. Columns are added only
		// here, since upgrade changes nothing.
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY, " + COUNTRY
				+ " TEXT, " + STATE + " TEXT, " + DOWNLOADED + " BOOL, " + TOTAL + " INTEGER, "
				+ MODIFIED_TIME + " INTEGER);");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not yet implemented -- nothing to upgrade at this time!
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// Not yet implemented -- leave database in initial state!
	}
}
