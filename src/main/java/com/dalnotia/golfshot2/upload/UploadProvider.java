/*
 * Exposes four upload queue tables (account settings, app settings, round groups and golfer
 * deletions) through a content provider, each chosen by a single path segment under AUTHORITY.
 * query and delete pass the caller's selection straight to the matched table; insert writes one
 * row and returns its path and id. Account-setting and round-group inserts run directly,
 * app-setting and delete-golfer inserts run on a worker thread with a one-second wait, with app
 * settings going through roundDao. bulkInsert, update and any unmatched URI throw
 * IllegalArgumentException. Every delete and insert notifies observers of the URI, which cursors
 * from query watch.
 */
package com.dalnotia.golfshot2.upload;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.AppSettingUploadEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.GolfshotProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UploadProvider
        extends GolfshotProvider {

    /**
     * Built from the class's simple name, giving "com.dalnotia.golfshot2.UploadProvider".
     */
    public static final String AUTHORITY =
            "com.dalnotia.golfshot2." + UploadProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /** Tokens for uploading data. */
    public static final String ACCOUNT_SETTINGS_PATH = "account_settings";
    public static final String APP_SETTINGS_PATH = "app_settings";
    public static final String ROUND_GROUP_PATH = "round_groups";
    public static final String DELETE_GOLFER_PATH = "delete_golfer";

    /**
     * URIs whose path is not registered below match NO_MATCH and fall to the default branches,
     * which throw.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int ACCOUNT_SETTINGS = 1;
    private static final int APP_SETTINGS = 2;
    private static final int ROUND_GROUP = 3;
    private static final int DELETE_GOLFER = 4;

    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    /* Add URI's to the UriMatcher. */
    static {
        URI_MATCHER.addURI(AUTHORITY, ACCOUNT_SETTINGS_PATH, ACCOUNT_SETTINGS);
        URI_MATCHER.addURI(AUTHORITY, APP_SETTINGS_PATH, APP_SETTINGS);
        URI_MATCHER.addURI(AUTHORITY, ROUND_GROUP_PATH, ROUND_GROUP);
        URI_MATCHER.addURI(AUTHORITY, DELETE_GOLFER_PATH, DELETE_GOLFER);
    }


    // ~ Methods ----------------------------------------------------------------------------------

    @Override
    public int bulkInsert(Uri uri, @NonNull ContentValues[] values) {
        // Every URI is rejected here and in update, so rows can only be added one at a time
        // through insert.
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {

        SQLiteDatabase database = DATABASE.getWritableDatabase();
        int count;

        // A null where deletes every row of the matched table; the returned count is the number of
        // rows removed.
        switch (URI_MATCHER.match(uri)) {
            case ACCOUNT_SETTINGS:
                count = database.delete("account_setting_upload", where, args);
                break;

            case APP_SETTINGS:
                count = database.delete("app_setting_upload", where, args);
                break;

            case ROUND_GROUP:
                count = database.delete("round_group_upload", where, args);
                break;

            case DELETE_GOLFER:
                count = database.delete("delete_golfer_upload", where, args);
                break;

            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        // Notify all registered observers that the one or more rows have been deleted
        // using the provided Uri.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Not used.
        return null;
    }

    @Override
    public boolean onCreate() {

        // The database helper used as DATABASE is set up by the inherited init.
        init(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        Cursor cursor;

        switch (URI_MATCHER.match(uri)) {
            case ACCOUNT_SETTINGS:
                queryBuilder.setTables("account_setting_upload");
                cursor = queryBuilder.query(
                        DATABASE.getReadableDatabase(), columns, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case APP_SETTINGS:
                queryBuilder.setTables("app_setting_upload");
                cursor = queryBuilder.query(
                        DATABASE.getReadableDatabase(), columns, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case ROUND_GROUP:
                queryBuilder.setTables("round_group_upload");
                cursor = queryBuilder.query(
                        DATABASE.getReadableDatabase(), columns, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case DELETE_GOLFER:
                queryBuilder.setTables("delete_golfer_upload");
                cursor = queryBuilder.query(
                        DATABASE.getReadableDatabase(), columns, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        // Lets the cursor observe the same URI that insert and delete notify, so its users are
        // told when the table changes.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = DATABASE.getWritableDatabase();
        Golfshot app = Golfshot.getInstance();

        // Stays -1 when an insert fails, times out or throws, so the returned path then ends in
        // "/-1".
        long id = -1;
        // A new executor for each call; the finally block shuts it down whichever branch ran.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            switch (URI_MATCHER.match(uri)) {

                case ACCOUNT_SETTINGS:

                    // insertOrThrow raises SQLException on failure, which the outer catch records.
                    id = db.insertOrThrow("account_setting_upload", null, values);

                    break;

                case APP_SETTINGS:

                    // Only the key, value and modified_time entries are copied; any other values
                    // are not stored on this path.
                    final AppSettingUploadEntity entity = new AppSettingUploadEntity();
                    entity.key = values.getAsString("key");
                    entity.value = values.getAsString("value");
                    entity.modifiedTime = values.getAsString("modified_time");

                    // Wait at most one second for the insert on the worker thread.
                    Future<Long> insertAppSettingResult = executor.submit(() -> app.roundDao.insertAppSettingUploadEntity(
                            entity));
                    try {
                        // Waits at most one second; on timeout id stays -1 while the submitted
                        // insert may still finish on the worker, since shutdown does not cancel
                        // it.
                        id = insertAppSettingResult.get(1, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;

                case ROUND_GROUP:

                    id = db.insertOrThrow("round_group_upload", null, values);

                    break;

                case DELETE_GOLFER:

                    // Running inside the worker, an SQLException from insertOrThrow reaches the
                    // caller wrapped in ExecutionException, not at the outer catch.
                    Future<Long> insertDeleteGolferResult = executor.submit(() -> db.insertOrThrow("delete_golfer_upload",
                            null, values));
                    try {
                        id = insertDeleteGolferResult.get(1, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        } catch (SQLException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        } finally {
            executor.shutdown();
        }

        // Observers are notified even when the insert failed and id is -1.
        getContext().getContentResolver().notifyChange(uri, null);

        // A relative path without scheme or authority, e.g. a round_groups insert with id 12
        // returns "round_groups/12".
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }
}
