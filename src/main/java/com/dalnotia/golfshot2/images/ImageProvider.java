package com.dalnotia.golfshot2.images;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalnotia.golfshot2.provider.DatabaseHelper;

import java.util.List;

/**
 * Content provider for round photos. The other image tables are read through the Room DAOs.
 */
public class ImageProvider extends ContentProvider {

    private static final String TAG = ImageProvider.class.getSimpleName();

    /** The authority for this provider. */
    public static final String AUTHORITY = "com.dalnotia.golfshot2.ImageProvider";
    /** The base URI of this provider; the table classes append their paths to it. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Each path name below must match the base path used by the table classes' CONTENT_URI, or
     * their URIs fall to the unknown-URI branches.
     */
    public static final String ROUND_PHOTOS_PATH = "round_photos";

    /** The match for all round photos  */
    private static final int ROUND_PHOTOS = 400;
    /** The match for a round's photos */
    private static final int ROUND_PHOTOS_ROUND = 401;
    /** The match for hole round photos */
    private static final int ROUND_PHOTOS_HOLE = 402;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each group registers a base path, a one-segment child and a two-segment child. '*'
        // matches any single segment, but '#' matches digits only. That is why the hole segment
        // can be concatenated into SQL unquoted.
        sUriMatcher.addURI(AUTHORITY, ROUND_PHOTOS_PATH, ROUND_PHOTOS);
        sUriMatcher.addURI(AUTHORITY, ROUND_PHOTOS_PATH + "/*", ROUND_PHOTOS_ROUND);
        sUriMatcher.addURI(AUTHORITY, ROUND_PHOTOS_PATH + "/*/#", ROUND_PHOTOS_HOLE);
    }

    private DatabaseHelper mDatabase;

    @Override
    public boolean onCreate() {
        // Get a reference to our database helper
        mDatabase = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();

        // Pick the table for the insert
        long id = 0;
        // Only the base path accepts inserts. Round or hole URIs fall to the default branch and
        // throw.
        switch (sUriMatcher.match(uri)) {
            case ROUND_PHOTOS: {
                id = db.insert("round_photos", "_id", values);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI for insert: " + uri);
            }
        }

        // The insert methods return -1 on failure. Only a positive row ID produces a result URI
        // and a change notification; failure returns null.
        if (id > 0) {
            Uri newUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }

        Log.e(TAG, "Failed to insert row into " + uri);
        return null;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Every update throws, whatever the URI.
        throw new IllegalArgumentException("Not supporting update at this time - " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        SQLiteDatabase db = mDatabase.getWritableDatabase();
        final List<String> pathSegments = uri.getPathSegments();

        switch (sUriMatcher.match(uri)) {

            case ROUND_PHOTOS: {
                count = db.delete("round_photos", selection, selectionArgs);
                break;
            }

            case ROUND_PHOTOS_ROUND: {
                String roundGroupId = pathSegments.get(1);
                count = db.delete("round_photos",
                        "round_group_id=" + DatabaseUtils.sqlEscapeString(roundGroupId)
                                + getAppendedSelection(selection),
                        selectionArgs);
                break;
            }

            case ROUND_PHOTOS_HOLE: {
                String roundGroupId = pathSegments.get(1);
                String hole = pathSegments.get(2);
                count = db.delete("round_photos",
                        "round_group_id=" + DatabaseUtils.sqlEscapeString(roundGroupId) + " AND "
                                + "hole=" + hole
                                + getAppendedSelection(selection), selectionArgs);
                break;
            }

            default:
                throw new IllegalArgumentException("Unknown URI for delete: " + uri);
        }

        return count;

    }

    /**
     * Wrap a caller's selection so it can be appended to a built WHERE clause.
     *
     * @param selection The caller's selection, may be null or empty.
     * @return The selection prefixed with AND, or an empty string.
     */
    private static final String getAppendedSelection(String selection) {
        // The parentheses keep an OR in the caller's clause from escaping the path filter. For
        // example, "a OR b" becomes "course_id='x' AND (a OR b)".
        return !TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "";

    }

    /**
     * Query this table using the given parameters. Gets called when someone does a query against
     * the ImageProvider.
     *
     * @param uri           The URI to query. Course, round and hole are taken from its path.
     * @param projection    The list of columns to put into the cursor. If
     *                      null all columns are included.
     * @param selection     A selection criteria to apply when filtering rows.
     *                      If null then all rows are included.
     * @param selectionArgs You may include ?s in selection, which will be
     *                      replaced by the values from selectionArgs, in order that they appear in the
     *                      selection. The values will be bound as Strings.
     * @param sortOrder     How the rows in the cursor should be sorted.
     *                      If null then the provider is free to define the sort order.
     * @return a Cursor or null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = mDatabase.getReadableDatabase();
        final List<String> pathSegments = uri.getPathSegments();

        // Query accepts every round photo path, while insert takes only the base path.
        switch (sUriMatcher.match(uri)) {

            case ROUND_PHOTOS: {
                // The casual query against all round photos
                qb.setTables("round_photos");
                break;
            }

            case ROUND_PHOTOS_ROUND: {
                // The casual query against all photos for a single round
                qb.setTables("round_photos");
                qb.appendWhere("round_group_id=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                break;
            }

            case ROUND_PHOTOS_HOLE: {
                // The casual query against all photos for a single round, by hole
                qb.setTables("round_photos");
                qb.appendWhere("round_group_id=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                qb.appendWhere(" AND " + "hole" + "=" + pathSegments.get(2));
                break;
            }

            default: {
                throw new IllegalArgumentException("Unknown URI for query: " + uri);
            }
        }

        // Run the query
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (c != null) {
            // Make sure that potential listeners are getting notified
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;

    }

}
