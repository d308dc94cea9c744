/*
 * Serves golfer rows through two content URIs. The plain golfers path reads the golfer table as
 * queried. The golfers/recent path joins each golfer to their rounds and round groups and
 * collapses the result to one row per golfer. Each query registers its request URI for change
 * notification, and each update notifies that URI. Only queries and plain-path updates are
 * accepted; inserts and deletes throw for every URI.
 */
package com.dalnotia.golfshot2.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Provider over the golfer table. The recent path joins each golfer with the rounds they played,
 * one row per golfer, most recently played first.
 */
public class GolferProvider extends GolfshotProvider {

    /**
     * The authority ends with the class's simple name, so renaming the class changes the authority
     * and every URI built on CONTENT_URI.
     */
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + GolferProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String GOLFERS_PATH = "golfers";

    public static final String RECENT_PATH = "recent";

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int ALL_GOLFERS = 1;
    private static final int RECENT_GOLFERS = 2;

    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    static {
        URI_MATCHER.addURI(AUTHORITY, GOLFERS_PATH, ALL_GOLFERS);
        URI_MATCHER.addURI(AUTHORITY, GOLFERS_PATH + "/" + RECENT_PATH, RECENT_GOLFERS);
    }

    @Override
    public boolean onCreate() {
        // Sets the shared DATABASE helper that query and update both read.
        init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor cursor;

        switch (URI_MATCHER.match(uri)) {
            case ALL_GOLFERS:
                queryBuilder.setTables("golfer");
                cursor = queryBuilder.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case RECENT_GOLFERS:
                // Golfers without a round are left out; the latest round start comes first.
                queryBuilder.setTables("golfer JOIN rounds ON (rounds.golfer_account_id=golfer.unique_id)"
                        + " JOIN rounds_group ON (rounds_group.unique_id=rounds.round_group_id)");
                // Grouping by golfer.unique_id gives one row per golfer, and columns outside an
                // aggregate come from one of that golfer's joined rows. The projection and
                // selection must qualify names such as unique_id, which both golfer and
                // rounds_group have. Example: a golfer whose rounds started at times 10 and 30 is
                // ranked by 30.
                cursor = queryBuilder.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs,
                        "golfer.unique_id", null, sortOrder != null ? sortOrder : "max(rounds_group.start_time) DESC");
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        if (cursor != null) {
            // Lets a change notified on this URI refresh the returned cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        switch (URI_MATCHER.match(uri)) {
            case ALL_GOLFERS:
                // Only the plain path can be updated; the recent path is a join and falls to the
                // default case.
                count = DATABASE.getWritableDatabase().update("golfer", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        // Runs even when count is 0, so observers may reload when nothing changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Neither path declares a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Golfers are inserted through the RoundDao (GolferEntity).
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A golfer is marked removed through update, never deleted.
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }
}
