package com.dalnotia.golfshot2.regions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.Table;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the structure of the tracked_region table.
 */
public class TrackedRegions implements Table {
	
	/** The name of the table. */
	public static final String TABLE_NAME = "tracked_region";
	
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(RegionProvider.CONTENT_URI, "tracked_regions");
	
	/**
	 * The name "_id" lets cursors over this table back a CursorAdapter.
	 */
	public static final String ID = "_id";
	public static final String COUNTRY = "country";
	public static final String STATE = "state";
	public static final String DOWNLOADED = "downloaded";
	public static final String TOTAL = "total";
	public static final String MODIFIED_TIME = "modified_time";

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	/**
	 * Stores every tracked region, not just the change, as the account setting "syncRegions" and
	 * queues it for upload. Blank states are left out, e.g.
	 * [{"country":"US","state":"WA"},{"country":"CA"}]. Callers finish their insert or delete
	 * first.
	 */
	public static void syncTrackedRegions(Context context) throws JSONException {
		JSONArray syncRegions = new JSONArray();
		Cursor c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int countryColumnIndex = c.getColumnIndex(COUNTRY);
				int stateColumnIndex = c.getColumnIndex(STATE);

				do {
					JSONObject object = new JSONObject();
					object.put("country", c.getString(countryColumnIndex));
					String state = c.getString(stateColumnIndex);
					if (StringUtils.isNotBlank(state)) {
						object.put("state", state);
					}
					syncRegions.put(object);
				} while (c.moveToNext());
			}
			c.close();
		}
		AppSettings.setValue(context, "syncRegions", syncRegions.toString(),
				DateUtils.iso8601InvariantStringFromCurrentTime(), true);
	}
	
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
