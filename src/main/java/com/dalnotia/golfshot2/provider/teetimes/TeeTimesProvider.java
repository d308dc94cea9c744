/*
 * Maps content URIs under this provider's authority to SQLite tables for courses, tee times,
 * profile settings, uploads and searches, and runs query, insert, bulkInsert, update and delete on
 * the DATABASE helper inherited from GolfshotProvider. The static URI_MATCHER turns each URI into
 * an integer code, and each operation switches on that code, throwing IllegalArgumentException for
 * any code it does not handle. Single-row URIs take their key from the last path segment, either
 * as the first bound argument or as an escaped literal in the WHERE clause. query also builds
 * joined tee-time and course views and a search-suggestion cursor. Returned cursors watch the
 * request URI for change notifications, which insert sends.
 */
package com.dalnotia.golfshot2.provider.teetimes;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.provider.GolfshotProvider;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Provides access to a database of GPS Golf Courses with Tee Times. 
 */
public class TeeTimesProvider extends GolfshotProvider {
    
    /**
     * Derived from the class name, giving "com.dalnotia.golfshot2.TeeTimesProvider". Renaming the
     * class changes the authority, and the authority must still match the one the provider is
     * declared under.
     */
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + TeeTimesProvider.class.getSimpleName();
    /**
     * The content URI for this provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    
    /** 
     * Courses path used to resolve a URI to this provider.
     */
    public static final String COURSES_PATH = "courses";
    
    /**
     * Tee Times path used to resolve a URI to this provider.
     */
    public static final String TEE_TIMES_PATH = "tee_times";

    /**
     * Search path used to resolve a URI to this provider.
     */
    public static final String SEARCH_PATH = "search";

    /**
     * Search path used to resolve a URI to this provider.
     */
    public static final String TEE_TIMES_SEARCH_PATH = "tee_times_search";

    /**
     * Upload path used to resolve a URI to this provider.
     */
    public static final String UPLOAD_PATH = "upload";
    
    /**
     * Profile settings path used to resolve a URI to this provider.
     */
    public static final String PROFILE_SETTINGS_PATH = "profiles";
    
    /** 
     * Recent courses path used to resolve a URI to this provider.
     */
    public static final String RECENT_PATH = "recent";

    /**
     * Combined tee times path used to resolve a URI to this provider.
     */
    public static final String TEE_TIMES_COMBINED_PATH = "tee_times_combined";

    /** 
     * Match code for all courses matched by this provider. 
     */
    private static final int ALL_COURSES = 100;
    
    /** 
     * Match code for a course by unique id.
     */
    private static final int COURSE_UNIQUE_ID = 102;
    
    /** 
     * Match code for the courses of a search that have tee times.
     */
    private static final int RECENT_COURSES = 101;
    
    /** 
     * Match code used to associate a course search with this provider 
     */
    private static final int COURSE_SEARCH = 103;
    
    /** 
     * Match code used to return search suggestions for this provider 
     */
    private static final int COURSE_SUGGESTIONS = 104;

    /** 
     * Match code for all profile settings matched by this provider. 
     */
    private static final int ALL_PROFILE_SETTINGS = 200;
    
    /** 
     * Match code for a profile setting by key.
     */
    private static final int PROFILE_SETTINGS_KEY = 201;

    /**
     * Match code for all tee times matched by this provider.
     */
    private static final int ALL_TEE_TIMES = 300;

    /**
     * Match code for tee times by id matched by this provider.
     */
    private static final int TEE_TIMES_UNIQUE_ID = 301;

    /**
     * Match code for the combined tee times and courses matched by this provider.
     */
    private static final int TEE_TIMES_COMBINED = 302;

    /**
     * Match code for the combined tee times and courses by id matched by this provider.
     */
    private static final int TEE_TIMES_COMBINED_UNIQUE_ID = 303;

    /**
     * Match code for all uploads matched by this provider.
     */
    private static final int TEE_TIMES_UPLOAD = 400;

    /**
     * Match code for all searches matched by this provider.
     */
    private static final int ALL_SEARCH = 500;

    /**
     * Match code for a specific search matched by this provider.
     */
    private static final int SEARCH_ID = 501;
    
    /**
     * Error message for an invalid URI used by this provider.
     */
    private static final String INVALID_URI_MESSAGE = "Invalid URI";
    
    /**
     * Built once in the static block below and shared by every operation, so a path registered
     * there is accepted by all four data methods that handle its code.
     */
    private static final UriMatcher URI_MATCHER;
    
    // Static initializer block to define a mapping of URI to match code and
    // associate it this provider.
    static {
        // The root code is NO_MATCH (-1), so any URI not registered below falls to the default
        // branch of each switch and throws IllegalArgumentException.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        
        // Configure mapping for COURSES, RECENT_COURSES, and COURSE_UNIQUE_ID / COURSE_SEARCH
        URI_MATCHER.addURI(AUTHORITY, COURSES_PATH, ALL_COURSES);
        // The '#' wildcard accepts only digits, so courses/recent/42 resolves here but
        // courses/recent/abc resolves to no code and is rejected.
        URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/recent/#", RECENT_COURSES);
        // The bare suggestion path is accepted, but query returns a null cursor for it because it
        // has no query segment.
        URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY, COURSE_SUGGESTIONS);
        URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", COURSE_SUGGESTIONS);
        // The third segment is the search text, which query reads by index 2.
        URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/" + SEARCH_PATH + "/*", COURSE_SEARCH);
        // Any single segment not claimed by the literal paths above is taken as a course
        // unique_id.
        URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/*", COURSE_UNIQUE_ID);
        
        // Configure mapping for PROFILES and PROFILES/[KEY]
        URI_MATCHER.addURI(AUTHORITY, PROFILE_SETTINGS_PATH, ALL_PROFILE_SETTINGS);
        // The segment is a setting key, matched against the key column in query.
        URI_MATCHER.addURI(AUTHORITY, PROFILE_SETTINGS_PATH + "/*", PROFILE_SETTINGS_KEY);

        // Configure mapping for TEE_TIMES and TEE_TIMES/[KEY]
        URI_MATCHER.addURI(AUTHORITY, TEE_TIMES_PATH, ALL_TEE_TIMES);
        // The segment is a tee time's unique_id, not its _id row number.
        URI_MATCHER.addURI(AUTHORITY, TEE_TIMES_PATH + "/*", TEE_TIMES_UNIQUE_ID);

        // Configure mapping for TEE_TIMES_COMBINED and TEE_TIMES_COMBINED/[KEY]
        URI_MATCHER.addURI(AUTHORITY, TEE_TIMES_COMBINED_PATH, TEE_TIMES_COMBINED);
        // The segment is the tee time's unique_id, matched in the joined view.
        URI_MATCHER.addURI(AUTHORITY, TEE_TIMES_COMBINED_PATH + "/*", TEE_TIMES_COMBINED_UNIQUE_ID);

        // Configure mapping for UPLOAD
        URI_MATCHER.addURI(AUTHORITY, UPLOAD_PATH, TEE_TIMES_UPLOAD);

        // Configure mapping for SEARCH and SEARCH/ID.
        URI_MATCHER.addURI(AUTHORITY, TEE_TIMES_SEARCH_PATH, ALL_SEARCH);
        // Digits only, so the segment always parses as a long unless it exceeds the range of long.
        URI_MATCHER.addURI(AUTHORITY, TEE_TIMES_SEARCH_PATH + "/#", SEARCH_ID);

    }
    
    /**
     * Inserts every row of the batch in one transaction, replacing any existing row that conflicts
     * with an incoming one.
     */
    @Override
    public int bulkInsert(Uri uri, @NonNull ContentValues[] values) {
        int count = 0;
        int length = values.length;
        // All inserts share this one connection so they fall under the same transaction.
        final SQLiteDatabase db = DATABASE.getWritableDatabase();
        try {
            db.beginTransaction();
            // Only the course and tee time tables accept batches; any other URI throws from inside
            // the try, and the finally block still ends the transaction.
            switch (URI_MATCHER.match(uri)) {
                case ALL_COURSES: {
                    for (int i = 0; i < length; i++) {
                        // CONFLICT_REPLACE deletes a conflicting row before inserting, so
                        // reloading the same records refreshes them instead of failing.
                        db.insertWithOnConflict("tee_times_courses", null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
                        // Counts each value handed to the insert call, so the result equals
                        // values.length whenever the loop completes.
                        count++;
                    }
                    break;
                }
                case ALL_TEE_TIMES: {
                    for (int i = 0; i < length; i++) {
                        db.insertWithOnConflict("tee_times", null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
                        count++;
                    }
                    break;
                }
                default: {
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
                }
            }
            
            // Reached only when every insert returned, so endTransaction below commits the batch.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // Recorded and not rethrown; without setTransactionSuccessful the batch is rolled back
            // in endTransaction.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
        
        // Zero for an empty values array, since the loop body never runs.
        return count;
    }
    
    /**
     * Deletes rows chosen by the URI plus the caller's optional selection and returns the number
     * of rows removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        final SQLiteDatabase db = DATABASE.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case ALL_COURSES: {
                // An empty selection becomes the always-true "1", so a table URI with no selection
                // removes every row of that table.
                if (StringUtils.isEmpty(selection)) {
                    selection = "1";
                }
                count = db.delete("tee_times_courses", selection, selectionArgs);
                break;
            }
            case COURSE_UNIQUE_ID: {
                // The id is bound as a parameter rather than spliced into the SQL.
                final String id = uri.getLastPathSegment();
                if (StringUtils.isNotEmpty(selection)) {
                    // The caller's clause is wrapped in parentheses so an OR inside it cannot
                    // widen the id match; the id is placed at index 0 because its '?' comes first.
                    // Example: courses/abc with "city=?" and {"Austin"} gives "unique_id=? AND
                    // (city=?)" with {"abc","Austin"}.
                    selection = "unique_id=?" + " AND (" + selection + ")";
                    selectionArgs = ArrayUtils.add(selectionArgs, 0, id);
                } else {
                    selection = "unique_id=?";
                    // With no caller selection the id is the only argument, and any caller
                    // selectionArgs are dropped.
                    selectionArgs = new String[] { id };
                }
                
                count = db.delete("tee_times_courses", selection, selectionArgs);
                break;
            }
            case ALL_PROFILE_SETTINGS: {
                if (StringUtils.isEmpty(selection)) {
                    selection = "1";
                }
                count = db.delete("tee_times_profile_settings", selection, selectionArgs);
                break;
            }
            case TEE_TIMES_UPLOAD: {
                if (StringUtils.isEmpty(selection)) {
                    selection = "1";
                }
                count = db.delete(TeeTimesUpload.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case TEE_TIMES_UNIQUE_ID: {
                final String id = uri.getLastPathSegment();
                if (StringUtils.isNotEmpty(selection)) {
                    // Same composition as for courses: the id goes first to line up with the
                    // leading placeholder.
                    selection = "unique_id=?" + " AND (" + selection + ")";
                    selectionArgs = ArrayUtils.add(selectionArgs, 0, id);
                } else {
                    selection = "unique_id=?";
                    selectionArgs = new String[] { id };
                }

                count = db.delete("tee_times", selection, selectionArgs);
                break;
            }
            case ALL_TEE_TIMES: {
                if (StringUtils.isEmpty(selection)) {
                    selection = "1";
                }
                count = db.delete("tee_times", selection, selectionArgs);
                break;
            }
            case ALL_SEARCH: {
                if (StringUtils.isEmpty(selection)) {
                    selection = "1";
                }
                count = db.delete(TeeTimesSearch.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case SEARCH_ID: {
                // Parsing and re-formatting normalizes the digits, so tee_times_search/007 binds
                // "7" against the integer _id column.
                long id = Long.valueOf(uri.getLastPathSegment());
                if (StringUtils.isNotEmpty(selection)) {
                    // ID_EQUALS is "_id=?", so the search id again fills the first placeholder.
                    selection = TeeTimesSearch.ID_EQUALS + " AND (" + selection + ")";
                    selectionArgs = ArrayUtils.add(selectionArgs, 0, String.valueOf(id));
                } else {
                    selection = TeeTimesSearch.ID_EQUALS;
                    selectionArgs = new String[] { String.valueOf(id) };
                }

                count = db.delete(TeeTimesSearch.TABLE_NAME, selection, selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        }
        
        return count;
    }
    
    /**
     * Returns null for every URI, so callers receive no MIME type from this provider.
     */
    @Override
    public String getType(Uri uri) {
        // Not implemented
        return null;
    }
    
    /**
     * Inserts one row into the table named by the URI and returns that URI with the new row id
     * appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays -1 when insertOrThrow fails, since the catch below keeps the initial value.
        long id = -1;
        final SQLiteDatabase db = DATABASE.getWritableDatabase();
        try {
            switch (URI_MATCHER.match(uri)) {
                case ALL_COURSES: {
                    // insertOrThrow throws SQLException on a constraint failure instead of
                    // returning -1 silently, which routes failures into the catch.
                    id = db.insertOrThrow("tee_times_courses", null, values);
                    break;
                }
                case ALL_PROFILE_SETTINGS: {
                    id = db.insertOrThrow("tee_times_profile_settings", null, values);
                    break;
                }
                case TEE_TIMES_UPLOAD: {
                    id = db.insertOrThrow(TeeTimesUpload.TABLE_NAME, null , values);
                    break;
                }
                case ALL_TEE_TIMES: {
                    id = db.insertOrThrow("tee_times", null, values);
                    break;
                }
                case ALL_SEARCH: {
                    id = db.insertOrThrow(TeeTimesSearch.TABLE_NAME, null, values);
                    break;
                }
                default: {
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
                }
            }
        } catch (SQLException e) {
            // The exception is recorded and swallowed, so the caller still receives a URI, ending
            // in /-1.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        
        // Wakes observers of this URI, including cursors from query that registered it as their
        // notification URI; this runs whether or not the insert succeeded.
        getContext().getContentResolver().notifyChange(uri, null);
        // For a search row with id 5 this gives tee_times_search/5, which the matcher resolves as
        // SEARCH_ID.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }
    
    /**
     * The framework calls this before any other method, so init runs with the context before any
     * request reaches DATABASE; returning true reports a successful start.
     */
    @Override
    public boolean onCreate() {
        init(getContext());
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        Cursor cursor = null;
        
        // Read up front for the COURSE_SEARCH and COURSE_SUGGESTIONS branches, which pick segments
        // by position or count.
        List<String> segments = uri.getPathSegments();
        
        switch (URI_MATCHER.match(uri)) {
            case ALL_COURSES: {
                builder.setTables("tee_times_courses");
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null, 
                    null,
                    sortOrder);
                break;
            }
            case RECENT_COURSES: {
                // Taken from the digits-only segment; a value beyond the range of long throws
                // NumberFormatException.
                long searchId = Long.valueOf(uri.getLastPathSegment());

                // Specify the tables
                String tables = "tee_times_courses LEFT OUTER JOIN tee_times ON (tee_times_courses.unique_id=golf_course_id AND tee_times_courses.search_id=tee_times.search_id)";

                // Specify the where clause and arguments.
                builder.setTables(tables);

                // The left join gives null tee_times columns for courses without a matching tee
                // time; requiring a non-empty tee_times.unique_id keeps only courses that have at
                // least one tee time.
                builder.appendWhere("tee_times.unique_id IS NOT NULL AND tee_times.unique_id!=''");

                // appendWhere adds raw text with no separator, so this fragment must begin with "
                // AND". Example: searchId 42 gives "... AND tee_times_courses.search_id='42'".
                builder.appendWhere(" AND tee_times_courses.search_id=" + "'" + searchId + "'");

                // Grouping on the course unique_id gives one row per course even when it joined to
                // several tee times.
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        "tee_times_courses.unique_id",
                        null,
                        sortOrder);
                break;
            }
            case COURSE_UNIQUE_ID: {
                builder.setTables("tee_times_courses");
                // sqlEscapeString wraps the id in quotes and doubles embedded single quotes, so
                // O'Hare becomes 'O''Hare'.
                builder.appendWhere("unique_id=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null, 
                    null,
                    sortOrder);
                break;
            }
            case COURSE_SEARCH: {
                builder.setTables("tee_times_courses");
                // Index 2 is the text after courses/search; for "pine" the clause value becomes
                // '%pine%', matching it anywhere in the name or city.
                String query = DatabaseUtils.sqlEscapeString('%' + segments.get(2) + '%');
                // The builder combines this fragment with the caller's selection when it builds
                // the query.
                builder.appendWhere("display_name LIKE " + query + " OR city LIKE " + query);
                // Grouping on unique_id collapses duplicate course rows, such as the same course
                // stored under several searches.
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    "unique_id",
                    null,
                    sortOrder);
                break;
            }
            case COURSE_SUGGESTIONS: {
                // Table to query
                builder.setTables("tee_times_courses");
                
                // courses/search_suggest_query has only two segments and no query text, so no
                // suggestions are produced and a null cursor is returned.
                if (segments.size() < 3) {
                    cursor = null;
                    break;
                }
                
                // These are the suggestion columns the search framework reads; row values are
                // added in this order below.
                String[] columns = new String[] { 
                        BaseColumns._ID,
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_TEXT_2,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
                    };
                MatrixCursor result = new MatrixCursor(columns);
                
                // Uses the last segment, so courses/search_suggest_query/pin searches for '%pin%'.
                String query = DatabaseUtils.sqlEscapeString('%' + uri.getLastPathSegment() + '%');
                // Null when the caller gives no limit, in which case the builder applies none.
                String limit = uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
                
                builder.appendWhere("display_name LIKE " + query + " OR city LIKE " + query);
                
                // The projection must be null or include _id, unique_id, display_name and city,
                // because the loop below reads each of them by column index.
                Cursor suggestions = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs, 
                    "unique_id",
                    null, 
                    sortOrder, 
                    limit);
                
                if (suggestions != null) {
                    if (suggestions.moveToFirst()) {
                        int idIndex = suggestions.getColumnIndex(BaseColumns._ID);
                        int uniqueIdIndex = suggestions.getColumnIndex("unique_id");
                        int displayNameIndex = suggestions.getColumnIndex("display_name");
                        int cityIndex = suggestions.getColumnIndex("city");
                        
                        do {
                            long _id = suggestions.getLong(idIndex);
                            String id = suggestions.getString(uniqueIdIndex);
                            String name = suggestions.getString(displayNameIndex);
                            String city = suggestions.getString(cityIndex);
                            // The display name fills both the first text line and the intent data,
                            // the city fills the second line, and the unique_id travels as extra
                            // data for the selected suggestion.
                            result.addRow(new Object[] { _id, name, city, name, id });

                        } while (suggestions.moveToNext());
                    }
                    
                    // The database cursor is closed once its rows are copied; the in-memory
                    // MatrixCursor is returned instead.
                    suggestions.close();
                }

                cursor = result;
                break;
            }
            case ALL_PROFILE_SETTINGS: {
                builder.setTables("tee_times_profile_settings");
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null, 
                    null,
                    sortOrder);
                break;
            }
            case PROFILE_SETTINGS_KEY: {
                builder.setTables("tee_times_profile_settings");
                // Setting keys are matched as escaped string literals, the same way course ids
                // are.
                builder.appendWhere("key=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null, 
                    null,
                    sortOrder);
                break;
            }
            case TEE_TIMES_UPLOAD: {
                builder.setTables(TeeTimesUpload.TABLE_NAME);
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
                break;
            }
            case ALL_TEE_TIMES: {
                builder.setTables("tee_times");
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null, 
                    null,
                    sortOrder);
                break;
            }
            case TEE_TIMES_UNIQUE_ID: {
                builder.setTables("tee_times");
                builder.appendWhere("unique_id=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
                break;
            }
            case TEE_TIMES_COMBINED: {
                // The left outer join keeps every tee time and gives null course columns when no
                // course matches both golf_course_id and search_id; columns present in both
                // tables, such as unique_id and search_id, must be qualified in the projection and
                // selection.
                String tables = "tee_times LEFT OUTER JOIN tee_times_courses ON golf_course_id=tee_times_courses.unique_id AND tee_times.search_id=tee_times_courses.search_id";

                builder.setTables(tables);
                // Grouping on tee_times._id gives one row per tee time even if several course rows
                // match the join.
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        "tee_times._id",
                        null,
                        sortOrder);
                break;
            }
            case TEE_TIMES_COMBINED_UNIQUE_ID: {
                String tables = "tee_times LEFT OUTER JOIN tee_times_courses ON golf_course_id=tee_times_courses.unique_id AND tee_times.search_id=tee_times_courses.search_id";

                builder.setTables(tables);
                // Filters on the tee time's unique_id, qualified because both joined tables have
                // that column.
                builder.appendWhere("tee_times.unique_id=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                cursor = builder.query(
                        DATABASE.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        "tee_times._id",
                        null,
                        sortOrder);
                break;
            }
            case ALL_SEARCH: {
                // Table to query
                builder.setTables(TeeTimesSearch.TABLE_NAME);
                cursor = builder.query(
                    DATABASE.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
                break;
            }
            default: {
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        }
        
        // Null only in the suggestion branch when the query segment is missing.
        if (cursor != null) {
            // Ties the cursor to this URI so a notifyChange on it, as insert sends, tells the
            // cursor's observers to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        
        return cursor;
    }

    /**
     * Updates rows chosen by the URI plus the caller's optional selection and returns the number
     * changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        final SQLiteDatabase db = DATABASE.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case ALL_COURSES: {
                // Unlike delete, a null selection is passed straight through, which updates every
                // row in the table.
                count = db.update("tee_times_courses", values, selection, selectionArgs);
                break;
            }
            case COURSE_UNIQUE_ID: {
                final String id = uri.getLastPathSegment();
                if (StringUtils.isNotEmpty(selection)) {
                    // Same id-first composition as delete, so the unique_id fills the leading
                    // placeholder and the caller's clause is parenthesized.
                    selection = "unique_id=?" + " AND (" + selection + ")";
                    selectionArgs = ArrayUtils.add(selectionArgs, 0, id);
                } else {
                    selection = "unique_id=?";
                    selectionArgs = new String[] { id };
                }
                count = db.update("tee_times_courses", values, selection, selectionArgs);
                break;
            }
            case ALL_PROFILE_SETTINGS: {
                count = db.update("tee_times_profile_settings", values, selection, selectionArgs);
                break;
            }
            case TEE_TIMES_UPLOAD: {
                count = db.update(TeeTimesUpload.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case TEE_TIMES_UNIQUE_ID: {
                final String id = uri.getLastPathSegment();
                if (StringUtils.isNotEmpty(selection)) {
                    selection = "unique_id=?" + " AND (" + selection + ")";
                    selectionArgs = ArrayUtils.add(selectionArgs, 0, id);
                } else {
                    selection = "unique_id=?";
                    selectionArgs = new String[] { id };
                }
                count = db.update("tee_times", values, selection, selectionArgs);
                break;
            }
            case ALL_TEE_TIMES: {
                count = db.update("tee_times", values, selection, selectionArgs);
                break;
            }
            case ALL_SEARCH: {
                count = db.update(TeeTimesSearch.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case SEARCH_ID: {
                // Parsed to normalize the id as in delete; SEARCH_ID exists only for delete and
                // update, and query rejects it.
                long id = Long.valueOf(uri.getLastPathSegment());
                if (StringUtils.isNotEmpty(selection)) {
                    selection = TeeTimesSearch.ID_EQUALS + " AND (" + selection + ")";
                    selectionArgs = ArrayUtils.add(selectionArgs, 0, String.valueOf(id));
                } else {
                    selection = TeeTimesSearch.ID_EQUALS;
                    selectionArgs = new String[] { String.valueOf(id) };
                }
                count = db.update(TeeTimesSearch.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        }
        
        return count;
    }

}
