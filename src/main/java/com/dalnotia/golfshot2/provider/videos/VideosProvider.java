/*
 * Exposes the video library's videos, experts, categories and lookup tables through a content
 * provider, and routes each request by URI path to one SQLite table through a static UriMatcher.
 * Writes use the base class's DATABASE handle. Insert and bulk insert notify observers of the
 * request URI once a path has matched, while update and delete notify only when rows changed.
 * Query cursors register for that same URI, so loaders on a path reload after writes to it. Two
 * read-only lookup sub-paths add grouped views: lookups joined with videos, and one row per
 * secondary category.
 */
package com.dalnotia.golfshot2.provider.videos;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.provider.GolfshotProvider;

import org.apache.commons.lang3.StringUtils;

public class VideosProvider extends GolfshotProvider {

    /**
     * The authority comes from the class's simple name, so renaming the class changes every URI
     * here, and the value must still equal the authority the provider is registered under.
     */
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + VideosProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Path segments appended to CONTENT_URI. The first four each map to one table, while
     * COMBINED_PATH and SECONDARY_PATH are valid only beneath LOOKUPS_PATH.
     */
    public static final String VIDEOS_PATH = "videos";
    public static final String EXPERTS_PATH = "experts";
    public static final String CATEGORIES_PATH = "categories";
    public static final String LOOKUPS_PATH = "lookups";
    public static final String COMBINED_PATH = "combined";
    public static final String SECONDARY_PATH = "secondary";

    private static final int VIDEOS_ALL = 100;
    private static final int EXPERTS_ALL = 200;
    private static final int CATEGORIES_ALL = 300;
    private static final int LOOKUPS_ALL = 400;
    /**
     * Codes 401 and 402 are handled only by query, and every write method sends them to its
     * default branch.
     */
    private static final int LOOKUPS_COMBINED = 401;
    private static final int LOOKUPS_SECONDARY = 402;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    static {
        URI_MATCHER.addURI(AUTHORITY, VIDEOS_PATH, VIDEOS_ALL);
        URI_MATCHER.addURI(AUTHORITY, EXPERTS_PATH, EXPERTS_ALL);
        URI_MATCHER.addURI(AUTHORITY, CATEGORIES_PATH, CATEGORIES_ALL);
        URI_MATCHER.addURI(AUTHORITY, LOOKUPS_PATH, LOOKUPS_ALL);
        // These are exact two-segment paths, so lookups/combined matches LOOKUPS_COMBINED while
        // any other segment under lookups matches nothing.
        URI_MATCHER.addURI(AUTHORITY, LOOKUPS_PATH + "/" + COMBINED_PATH, LOOKUPS_COMBINED);
        URI_MATCHER.addURI(AUTHORITY, LOOKUPS_PATH + "/" + SECONDARY_PATH, LOOKUPS_SECONDARY);
    }

    /**
     * Writes all rows in one transaction with CONFLICT_REPLACE, so a row whose unique key already
     * exists is replaced rather than rejected. An empty array commits nothing, still notifies, and
     * returns 0.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int rowsAffected = 0;
        int valueCount = values.length;

        SQLiteDatabase db = DATABASE.getWritableDatabase();
        try {
            // The transaction opens before the match, so a throw from the default branch still
            // passes through finally. IllegalArgumentException is not a SQLiteException, so it
            // leaves the method before the notification.
            db.beginTransaction();
            switch (URI_MATCHER.match(uri)) {
                case VIDEOS_ALL:
                    // rowsAffected advances in the loop header, so after a full pass it equals
                    // values.length; three ContentValues give 3.
                    for (int i = 0; i < valueCount; i++, rowsAffected++) {
                        db.insertWithOnConflict(
                                "videos_videos",
                                null,
                                values[i],
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    // Success is marked only after the loop. A SQLiteException partway is recorded
                    // and swallowed, setTransactionSuccessful is skipped, and endTransaction
                    // discards the rows already written.
                    db.setTransactionSuccessful();
                    break;
                case EXPERTS_ALL:
                    for (int i = 0; i < valueCount; i++, rowsAffected++) {
                        db.insertWithOnConflict(
                                "videos_experts",
                                null,
                                values[i],
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                    break;
                case CATEGORIES_ALL:
                    for (int i = 0; i < valueCount; i++, rowsAffected++) {
                        db.insertWithOnConflict(
                                "videos_categories",
                                null,
                                values[i],
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                    break;
                case LOOKUPS_ALL:
                    for (int i = 0; i < valueCount; i++, rowsAffected++) {
                        db.insertWithOnConflict(
                                "videos_lookup",
                                null,
                                values[i],
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                    break;
                default:
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
        // Runs after a swallowed SQLiteException too, whether or not the batch was committed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsAffected;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int rowDeleted;
        SQLiteDatabase db = DATABASE.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS_ALL:
                // An empty or null selection becomes "1", a condition every row satisfies, so the
                // whole table is cleared and the count of removed rows is returned.
                rowDeleted = db.delete(
                        "videos_videos",
                        StringUtils.isEmpty(selection) ? "1" : selection,
                        selectionArgs);
                break;
            case EXPERTS_ALL:
                rowDeleted = db.delete(
                        "videos_experts",
                        StringUtils.isEmpty(selection) ? "1" : selection,
                        selectionArgs);
                break;
            case CATEGORIES_ALL:
                rowDeleted = db.delete(
                        "videos_categories",
                        StringUtils.isEmpty(selection) ? "1" : selection,
                        selectionArgs);
                break;
            case LOOKUPS_ALL:
                rowDeleted = db.delete(
                        "videos_lookup",
                        StringUtils.isEmpty(selection) ? "1" : selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        // An empty match sends no notification, so observers do not reload for nothing.
        if (rowDeleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowDeleted;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Uses insertOrThrow, so a constraint failure surfaces as an SQLException that is recorded and
     * swallowed. The id then stays -1 and the result ends in /-1. Unlike bulkInsert, a duplicate
     * key fails instead of replacing the row.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        long id = -1;
        SQLiteDatabase db = DATABASE.getWritableDatabase();
        try {
            switch (URI_MATCHER.match(uri)) {
                case VIDEOS_ALL:
                    id = db.insertOrThrow(
                            "videos_videos",
                            null,
                            values);
                    break;
                case EXPERTS_ALL:
                    id = db.insertOrThrow(
                            "videos_experts",
                            null,
                            values);
                    break;
                case CATEGORIES_ALL:
                    id = db.insertOrThrow(
                            "videos_categories",
                            null,
                            values);
                    break;
                case LOOKUPS_ALL:
                    id = db.insertOrThrow(
                            "videos_lookup",
                            null,
                            values);
                    break;
                default:
                    // IllegalArgumentException is not an SQLException, so an unknown path leaves
                    // the method before notifyChange.
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public boolean onCreate() {
        // Hands the context to GolfshotProvider.init before any request is served. Returning true
        // reports that the provider loaded.
        GolfshotProvider.init(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // A fresh builder is made on each call. Projection, selection, arguments and sort order
        // pass through unchanged, and only the lookup sub-paths add a GROUP BY.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS_ALL:
                builder.setTables("videos_videos");
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case EXPERTS_ALL:
                builder.setTables("videos_experts");
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case CATEGORIES_ALL:
                builder.setTables("videos_categories");
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case LOOKUPS_ALL:
                builder.setTables("videos_lookup");
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case LOOKUPS_COMBINED:
                // Joins each lookup row to its video through video_id=unique_id and groups by
                // unique_id, so a video reached through several lookup rows appears once; three
                // lookup rows pointing at one video give one result row.
                builder.setTables("videos_lookup JOIN videos_videos ON video_id=unique_id");
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        "unique_id",
                        null,
                        sortOrder);
                break;
            case LOOKUPS_SECONDARY:
                // Grouping by secondary_category_id returns one row per distinct secondary
                // category rather than one per lookup entry.
                builder.setTables("videos_lookup");
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        "secondary_category_id",
                        null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        if (cursor != null) {
            // Registering the request URI lets a loader on this path requery after the write
            // methods call notifyChange on it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Unlike delete, the selection is passed as given, and a null selection updates every row of
     * the table. Observers are notified only when at least one row changed.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        SQLiteDatabase db = DATABASE.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case VIDEOS_ALL:
                rowsUpdated = db.update(
                        "videos_videos",
                        values,
                        selection,
                        selectionArgs);
                break;
            case EXPERTS_ALL:
                rowsUpdated = db.update(
                        "videos_experts",
                        values,
                        selection,
                        selectionArgs);
                break;
            case CATEGORIES_ALL:
                rowsUpdated = db.update(
                        "videos_categories",
                        values,
                        selection,
                        selectionArgs);
                break;
            case LOOKUPS_ALL:
                rowsUpdated = db.update(
                        "videos_lookup",
                        values,
                        selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        if (rowsUpdated > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

}
