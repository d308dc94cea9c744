package com.dalnotia.golfshot2.handicap;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.RoomDbUtility;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.db.entity.AutoHandicapsEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.DatabaseHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Serves the auto_handicaps table. Queries, inserts and deletes go through the application's DAO,
 * while updates write through DatabaseHelper's SQLiteDatabase. AUTHORITY is built from this
 * class's simple name, so renaming the class changes the authority.
 */
public class HandicapProvider extends ContentProvider {

    // Content provider authority
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + HandicapProvider.class.getSimpleName();

    // Paths configured for the provider
    public static final String AUTO_HANDICAP_PATH = "auto_handicaps";

    // Indexes configured for the paths above
    private final static int AUTO_HANDICAPS = 1;

    // Listing of supported URIs
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // Only the bare table path is matched. Row URIs with an appended id, such as those
        // returned by insert, fall to the default case and throw.
        URI_MATCHER.addURI(AUTHORITY, AUTO_HANDICAP_PATH, AUTO_HANDICAPS);
    }

    // Local attributes
    private DatabaseHelper mDatabase;

    /**
     * Converts a {@link ContentValues} object containing a full set of values for the columns in the
     * {@link AutoHandicaps} table to {@link AutoHandicapsEntity} object.
     *
     * @param values a {@link ContentValues} object.
     * @return a {@link AutoHandicapsEntity} object.
     */
    public static AutoHandicapsEntity toEntity(ContentValues values) {
        AutoHandicapsEntity autoHandicapsEntity;

        // Any _ID in values is not copied. The four other columns are read by name.
        autoHandicapsEntity = new AutoHandicapsEntity();
        autoHandicapsEntity.type = values.getAsString(AutoHandicaps.TYPE);
        autoHandicapsEntity.handicap = values.getAsDouble(AutoHandicaps.HANDICAP);
        autoHandicapsEntity.validRounds = values.getAsInteger(AutoHandicaps.VALID_ROUNDS);
        autoHandicapsEntity.gender = values.getAsString(AutoHandicaps.GENDER);

        return autoHandicapsEntity;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        final Golfshot app = Golfshot.getInstance();

        switch (URI_MATCHER.match(uri)) {

            // Get a list of auto handicaps
            case AUTO_HANDICAPS: {
                // Prepare the query for getting auto handicaps
                String query = "SELECT ";
                query += (projection != null) ? RoomDbUtility.getProjectionString(projection) : "*";
                query += " FROM " + AutoHandicaps.TABLE_NAME;
                // Parentheses keep the caller's selection as a single condition. selectionArgs
                // bind its ? placeholders in order.
                query += (selection != null) ? " WHERE (" + selection + ")" : "";
                query += (sortOrder != null) ? " ORDER BY " + sortOrder : "";
                // Create the query object
                final SimpleSQLiteQuery sqliteQuery = new SimpleSQLiteQuery(query, selectionArgs);
                // Perform the query asynchronously
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                @SuppressWarnings("ConstantConditions")
                final Future<Cursor> task = executor.submit(new Callable<Cursor>() {
                    @Override
                    public Cursor call() throws Exception {
                        // The DAO call runs on its own thread while the calling thread blocks on
                        // the result.
                        return app.roundDao.getRawQuery(sqliteQuery);
                    }
                });
                // Wait for up to a second to get the results from the query
                Cursor cursor = null;
                try {
                    // On timeout, failure or interruption, cursor stays null and null is returned
                    // to the caller.
                    cursor = task.get(1, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    // Nobody takes the cursor of a lookup that outran the wait: close it when it comes
                    executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(task));
                }
                executor.shutdown();
                // If a cursor is found as a result of the query notify the provided URI
                if (cursor != null) {
                    // Lets this cursor observe the notifyChange calls made by insert, update and
                    // delete on this URI and its descendants.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                // Return the query results
                return cursor;
            }

            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }

        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Open the writable database
        mDatabase.getWritableDatabase();
        // Do the insert through the application's DAO
        Golfshot golfshot = Golfshot.getInstance();
        // -1 marks a failed insert. A SQLException from the DAO is recorded to Crashlytics and
        // then replaced by the new SQLException below. An unknown URI throws
        // IllegalArgumentException, which is not caught here.
        long rowId = -1;
        try {
            switch (URI_MATCHER.match(uri)) {
                // Insert the auto handicap
                case AUTO_HANDICAPS: {
                    AutoHandicapsEntity autoHandicapsEntity = toEntity(values);
                    rowId = golfshot.roundDao.insertAutoHandicap(autoHandicapsEntity);
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Unknown URI: " + uri);
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (rowId == -1) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // Notify the provided URI that a new record has been inserted
        Uri insertUri = ContentUris.withAppendedId(uri, rowId);
        // Notifying the row URI also reaches observers registered on the table URI with
        // descendants enabled.
        getContext().getContentResolver().notifyChange(insertUri, null);
        // Return the URI of the inserted row
        return insertUri;
    }

    @Override
    public boolean onCreate() {

        // Load a Database Helper object that we will use to access the database directly
        mDatabase = DatabaseHelper.getInstance(getContext());

        // Return True to indicate the provider was successfully loaded
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {

        SQLiteDatabase db = mDatabase.getWritableDatabase();

        int rowsAffected;

        switch (URI_MATCHER.match(uri)) {

            // Update the auto handicap
            case AUTO_HANDICAPS: {
                // A null selection updates every row. Listeners are notified even when no row
                // changed.
                rowsAffected = db.update(AutoHandicaps.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }

        }

        // Notify any listeners that a change has occurred
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsAffected;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Open the writable database
        mDatabase.getWritableDatabase();
        // Do the delete through the application's DAO
        Golfshot golfshot = Golfshot.getInstance();
        int rowsAffected;

        switch (URI_MATCHER.match(uri)) {
            // Delete an auto handicap
            case AUTO_HANDICAPS: {
                String sql = "DELETE FROM " + AutoHandicaps.TABLE_NAME;
                // With a null selection every auto handicap row is deleted.
                sql += (selection != null) ? " WHERE (" + selection + ")" : "";
                SimpleSQLiteQuery sqliteQuery = new SimpleSQLiteQuery(sql, selectionArgs);
                rowsAffected = golfshot.roundDao.getRawDeleteQuery(sqliteQuery);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
        // Notify the provided URI that rows have changed
        getContext().getContentResolver().notifyChange(uri, null);
        // Return the number of rows affected
        return rowsAffected;
    }

}
