/*
 * Read-only provider over the subscription table. The plain subscriptions path returns rows as
 * queried, and subscriptions/grouped runs the same query grouped by the subscription type column.
 * The returned cursor watches the request URI for changes. Inserts, updates and deletes throw for
 * every URI.
 */
package com.dalnotia.golfshot2.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Read-only provider over the subscription table, which the account sync fills through the
 * RoundDao. The grouped path gives one row per subscription type.
 */
public class SubscriptionProvider extends GolfshotProvider {

    public static final String AUTHORITY = "com.dalnotia.golfshot2." + SubscriptionProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String SUBSCRIPTIONS_PATH = "subscriptions";

    public static final String GROUPED_PATH = "grouped";

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int ALL_SUBSCRIPTIONS = 1;
    private static final int GROUPED_SUBSCRIPTIONS = 2;

    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    static {
        URI_MATCHER.addURI(AUTHORITY, SUBSCRIPTIONS_PATH, ALL_SUBSCRIPTIONS);
        URI_MATCHER.addURI(AUTHORITY, SUBSCRIPTIONS_PATH + "/" + GROUPED_PATH, GROUPED_SUBSCRIPTIONS);
    }

    @Override
    public boolean onCreate() {
        init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Set before matching because both paths read the same table and differ only in the
        // grouping.
        queryBuilder.setTables(Tables.SUBSCRIPTION);
        String groupBy;

        switch (URI_MATCHER.match(uri)) {
            case ALL_SUBSCRIPTIONS:
                groupBy = null;
                break;
            case GROUPED_SUBSCRIPTIONS:
                // Gives one row per distinct type, and columns outside an aggregate come from one
                // row SQLite picks in each group. Use aggregates such as max in the projection
                // when a particular row matters.
                groupBy = Subscriptions.TYPE;
                break;
            default:
                // Reached for any other path, including one with a trailing id, before any query
                // runs.
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        // The having argument is null, so the selection filters rows before grouping and nothing
        // filters the groups afterwards.
        Cursor cursor = queryBuilder.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, groupBy, null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Subscriptions are written through the RoundDao only.
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws even for the two matched paths.
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws even for the two matched paths.
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }
}
