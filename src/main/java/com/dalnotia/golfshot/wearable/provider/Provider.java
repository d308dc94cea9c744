/*
 * Maps content URIs to tables of the wearable database. Each table's match code is its index in
 * TABLE_NAMES, plus one extra code for the holes-with-scores join. query builds its SQL with
 * SQLiteQueryBuilder on the readable database. insert, update and delete reach a single table
 * through getTable and notify the URI they were given. The DatabaseHelper fetched in onCreate is
 * shared by all calls.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider over the wearable database. Each table is reached by its name under
 * CONTENT_URI; "holes_scores" reads the holes joined with their scores on the hole number.
 */
public class Provider extends ContentProvider {

    public static final String AUTHORITY = "com.dalnotia.golfshot.wearable.provider";

    /**
     * A table's URI is this base with the table name appended as the path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String HOLES_SCORES_PATH = "holes_scores";

    /**
     * The left outer join keeps holes that have no score row, with null score columns for them.
     * The hole number column exists in both tables, so projections and selections must qualify it
     * with the table name.
     */
    private static final String HOLES_SCORES_TABLES = HoleTable.TABLE_NAME + " LEFT OUTER JOIN "
            + ScoreTable.TABLE_NAME + " ON " + HoleTable.TABLE_NAME + "." + HoleTable.HOLE_NUMBER
            + "=" + ScoreTable.TABLE_NAME + "." + ScoreTable.HOLE_NUMBER;

    private static final String[] TABLE_NAMES = {
            HoleTable.TABLE_NAME,
            HazardTable.TABLE_NAME,
            ScoreTable.TABLE_NAME,
            ShotTable.TABLE_NAME,
            ClubTable.TABLE_NAME,
            SegmentTable.TABLE_NAME,
            HoleImageTable.TABLE_NAME,
            UserLayupTable.TABLE_NAME,
            PinLocationTable.TABLE_NAME
    };

    /**
     * One past the last table index (9 with nine tables), so it never collides with a table code
     * and getTable rejects it.
     */
    private static final int HOLES_SCORES = TABLE_NAMES.length;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String INVALID_URI_MESSAGE = "Invalid URI: ";

    static {
        // The match code of a table is its index in TABLE_NAMES.
        for (int i = 0; i < TABLE_NAMES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLE_NAMES[i], i);
        }
        URI_MATCHER.addURI(AUTHORITY, HOLES_SCORES_PATH, HOLES_SCORES);
    }

    private DatabaseHelper mDatabase;

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; no database is opened here.
        mDatabase = DatabaseHelper.getInstance(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        int match = URI_MATCHER.match(uri);
        // NO_MATCH is -1. This check rejects unknown paths and also holes_scores, so writes to the
        // join throw IllegalArgumentException.
        if (match < 0 || match >= TABLE_NAMES.length) {
            throw new IllegalArgumentException(INVALID_URI_MESSAGE + uri);
        }
        return TABLE_NAMES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // The join is available only for reads.
        if (URI_MATCHER.match(uri) == HOLES_SCORES) {
            builder.setTables(HOLES_SCORES_TABLES);
        } else {
            builder.setTables(getTable(uri));
        }
        // No grouping or having clause is applied.
        Cursor cursor = builder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Every change is notified on CONTENT_URI's descendants, so the joined path sees the
        // changes of both of its tables.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabase.getWritableDatabase().insert(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The row id is appended to the given URI; SQLiteDatabase.insert returns -1 when the
        // insert fails, which gives a path ending in -1.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Listeners are notified even when no row matched and the count is 0.
        int count = mDatabase.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table, and the count reports how many were
        // removed.
        int count = mDatabase.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
