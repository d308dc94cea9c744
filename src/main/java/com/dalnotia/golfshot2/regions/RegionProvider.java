/*
 * Content provider that maps the "regions" and "tracked_regions" uris to their two tables and
 * passes query, insert, update and delete straight to the inherited DATABASE helper. Every call
 * first resolves its table through getTable, so an unmatched uri throws IllegalArgumentException
 * before the database is touched. Writes call notifyChange on the uri, and query registers its
 * cursor on the same uri, so loaders watching a uri reload after each change. onCreate hands the
 * context to GolfshotProvider.init, and the other methods read DATABASE.
 */
package com.dalnotia.golfshot2.regions;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.GolfshotProvider;

/**
 * Serves the region list (Regions, filled from R.raw.region) and the regions whose courses are
 * kept on the device (TrackedRegions). Both tables live in the app's database.
 */
public class RegionProvider extends GolfshotProvider {

	/**
	 * Built from the simple class name, so the authority is
	 * "com.dalnotia.golfshot2.RegionProvider". Renaming the class changes the authority and
	 * CONTENT_URI.
	 */
	public static final String AUTHORITY = "com.dalnotia.golfshot2." + RegionProvider.class.getSimpleName();

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Codes returned by URI_MATCHER. Any other uri yields NO_MATCH and reaches the default branch
	 * of getTable.
	 */
	private static final int REGIONS = 1;
	private static final int TRACKED_REGIONS = 2;

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Only these two exact paths are registered. No pattern with an appended id is registered.
		URI_MATCHER.addURI(AUTHORITY, "regions", REGIONS);
		URI_MATCHER.addURI(AUTHORITY, "tracked_regions", TRACKED_REGIONS);
	}

	@Override
	public boolean onCreate() {
		GolfshotProvider.init(getContext());
		return true;
	}

	/**
	 * The table a uri names; an unknown uri throws IllegalArgumentException.
	 */
	private static String getTable(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
			case REGIONS:
				return Regions.TABLE_NAME;
			case TRACKED_REGIONS:
				return TrackedRegions.TABLE_NAME;
			default:
				throw new IllegalArgumentException("Invalid URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any uri.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = DATABASE.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
		// Ties the cursor to this uri, so a notifyChange on the same uri from insert, update or
		// delete makes a watching loader query again.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase database = DATABASE.getWritableDatabase();
		// insertOrThrow throws on failure instead of returning -1, so observers are only notified
		// after a row really went in.
		long id = database.insertOrThrow(getTable(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// For example, row id 7 on ".../tracked_regions" gives ".../tracked_regions/7".
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = DATABASE.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
		// Observers are notified even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = DATABASE.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
