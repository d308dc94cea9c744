/*
 * Content provider whose one supported operation is deleting rows of the caddie_result table
 * through a single URI. onCreate passes the context to the inherited init; delete matches the URI,
 * deletes with the caller's selection and notifies observers of that URI. query, insert and update
 * throw for every URI, and getType returns null.
 */
package com.dalnotia.golfshot2.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider over the caddie_result cache. The app clears the cache through it when clubs or the
 * round change.
 */
public class CaddieProvider extends GolfshotProvider {

    /**
     * The authority is built from the simple class name, so renaming the class changes it.
     */
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + CaddieProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String CADDIE_RESULT_PATH = "caddie_result_path";

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int CADDIE_RESULTS = 1;

    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    static {
        // Only AUTHORITY/caddie_result_path matches; any other URI, the bare CONTENT_URI included,
        // gives NO_MATCH and delete throws.
        URI_MATCHER.addURI(AUTHORITY, CADDIE_RESULT_PATH, CADDIE_RESULTS);
    }

    @Override
    public boolean onCreate() {
        init(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CADDIE_RESULTS:
                // The selection goes straight to SQLiteDatabase.delete, where a null selection
                // removes every row; the count of removed rows is returned.
                count = DATABASE.getWritableDatabase().delete("caddie_result", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        // Observers are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Cached results are read through the RoundDao.
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }
}
