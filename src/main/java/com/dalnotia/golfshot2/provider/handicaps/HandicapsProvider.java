/*
 * Exposes the handicap tables (regions, facilities, tee boxes, scores, searches and lookups)
 * through a content provider whose URIs one static UriMatcher turns into integer codes. Each of
 * delete, insert, query and update switches on that code. Some branches run SQL directly on the
 * SQLiteDatabase from the inherited DATABASE helper; others build raw SQL strings and hand them to
 * the roundDao of the Golfshot singleton. Inserts turn ContentValues into Room entities through
 * the static to...Entity converters. insert notifies the resolver on its URI and query registers
 * every non-null cursor on the requested URI, so cursors watching a path hear about inserts there,
 * and any URI the matcher does not know raises IllegalArgumentException.
 */
package com.dalnotia.golfshot2.provider.handicaps;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.RoomDbUtility;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsLookupEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsRegionsEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.GolfshotProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Content provider for handicaps data.
 */
public class HandicapsProvider extends GolfshotProvider {

    /**
     * The authority is derived from the class's simple name, giving
     * "com.dalnotia.golfshot2.HandicapsProvider". Renaming the class changes it, and it must match
     * the authority the provider is registered under.
     */
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + HandicapsProvider.class.getSimpleName();
    /**
     * Base URI for every path below. Clients append a path such as "facilities/42" or
     * "scores/combined", and the appended text must fit one of the patterns registered in the
     * static block.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Path segments shared by the matcher patterns and by callers building URIs. COUNT_PATH,
     * COURSES_PATH and COMBINED_PATH only ever appear as a second segment, while SEARCH_PATH is
     * both a top-level table path and the middle segment of "facilities/search/<term>".
     */
    public static final String COUNT_PATH = "count";
    public static final String COURSES_PATH = "courses";
    public static final String REGIONS_PATH = "regions";
    public static final String FACILITIES_PATH = "facilities";
    public static final String TEE_BOXES_PATH = "tee_boxes";
    public static final String SCORES_PATH = "scores";
    public static final String SEARCH_PATH = "search";
    public static final String LOOKUP_PATH = "lookup";
    public static final String COMBINED_PATH = "combined";

    /**
     * Match codes returned by URI_MATCHER, grouped by hundreds per table: 1xx regions, 2xx
     * facilities, 3xx tee boxes, 4xx the courses view of tee boxes, 5xx scores, 6xx search and 7xx
     * lookup. They only need to differ from each other and from UriMatcher.NO_MATCH, which is -1.
     */
    private static final int REGIONS = 100;
    private static final int REGIONS_COUNT = 101;
    private static final int FACILITIES = 200;
    private static final int FACILITIES_ID = 201;
    private static final int FACILITIES_UNIQUE_ID = 202;
    private static final int FACILITIES_SUGGESTIONS = 203;
    private static final int FACILITIES_SEARCH = 204;
    private static final int TEE_BOXES = 300;
    private static final int TEE_BOXES_ID = 301;
    private static final int TEE_BOXES_UNIQUE_ID = 302;
    private static final int COURSES = 400;
    private static final int SCORES = 500;
    private static final int SCORES_COMBINED = 501;
    private static final int SEARCH = 600;
    private static final int SEARCH_ID = 601;
    private static final int LOOKUP = 700;

    /**
     * Message for every IllegalArgumentException this provider throws, whether the URI is unknown
     * or the operation has no branch for its code.
     */
    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    /**
     * The root carries NO_MATCH and no pattern has an empty path, so the bare CONTENT_URI matches
     * nothing and every operation on it throws.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registration order matters because UriMatcher tries a node's children in the order they
        // were added and takes the first that fits. The exact segments "search", the suggestion
        // segment and "courses" are added before "#" and "*" so they are not read as ids, and "#"
        // (digits only) comes before "*" (any text). So "facilities/42" gives FACILITIES_ID,
        // "facilities/abc-7" gives FACILITIES_UNIQUE_ID, and a unique id made only of digits is
        // routed to the _id branch.
        URI_MATCHER.addURI(AUTHORITY, REGIONS_PATH, REGIONS);
        URI_MATCHER.addURI(AUTHORITY, REGIONS_PATH + "/" + COUNT_PATH, REGIONS_COUNT);
        URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH, FACILITIES);
        URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH + "/" + SEARCH_PATH + "/*", FACILITIES_SEARCH);
        // The suggestion code is registered both without and with a trailing term; query returns
        // null for the bare form, which has fewer than three path segments.
        URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY, FACILITIES_SUGGESTIONS);
        URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", FACILITIES_SUGGESTIONS);
        URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH + "/#", FACILITIES_ID);
        URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH + "/*", FACILITIES_UNIQUE_ID);
        URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH, TEE_BOXES);
        URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/" + COURSES_PATH, COURSES);
        URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/#", TEE_BOXES_ID);
        URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/*", TEE_BOXES_UNIQUE_ID);
        URI_MATCHER.addURI(AUTHORITY, SCORES_PATH, SCORES);
        URI_MATCHER.addURI(AUTHORITY, SCORES_PATH + "/" + COMBINED_PATH, SCORES_COMBINED);
        URI_MATCHER.addURI(AUTHORITY, SEARCH_PATH, SEARCH);
        URI_MATCHER.addURI(AUTHORITY, SEARCH_PATH + "/#", SEARCH_ID);
        URI_MATCHER.addURI(AUTHORITY, LOOKUP_PATH, LOOKUP);
    }

    /**
     * Copies each facility column from ContentValues into a new entity by its snake_case key. A
     * key that is absent yields null from its getAs... call. None of these converters reads _id,
     * so the row id is left to the entity and the database.
     */
    public static HandicapsFacilitiesEntity toHandicapsFacilitiesEntity(ContentValues values) {
        HandicapsFacilitiesEntity model = new HandicapsFacilitiesEntity();
        model.city = values.getAsString("city");
        model.uniqueId = values.getAsString("unique_id");
        model.latitude = values.getAsDouble("latitude");
        model.longitude = values.getAsDouble("longitude");
        model.name = values.getAsString("name");
        model.state = values.getAsString("state");
        model.searchId = values.getAsInteger("search_id");
        return model;
    }

    /**
     * Reads the course id, the tee box name and unique id, and the search_id that every entity
     * here except the search entity carries.
     */
    public static HandicapsLookupEntity toHandicapsLookupEntity(ContentValues values) {
        HandicapsLookupEntity model = new HandicapsLookupEntity();
        model.courseId = values.getAsString("course_id");
        model.teeBoxName = values.getAsString("tee_box_name");
        model.teeBoxUniqueId = values.getAsString("tee_box_unique_id");
        model.searchId = values.getAsInteger("search_id");
        return model;
    }

    /**
     * Region rows pair a country code and name with a state code and name; the REGIONS_COUNT query
     * later groups them on country_code.
     */
    public static HandicapsRegionsEntity toHandicapsRegionsEntity(ContentValues values) {
        HandicapsRegionsEntity model = new HandicapsRegionsEntity();
        model.countryCode = values.getAsString("country_code");
        model.countryName = values.getAsString("country_name");
        model.stateCode = values.getAsString("state_code");
        model.stateName = values.getAsString("state_name");
        model.searchId = values.getAsInteger("search_id");
        return model;
    }

    /**
     * Scores keep separate front-nine and back-nine tee box ids, names and colors. SCORES_COMBINED
     * joins each of the two ids against handicaps_tee_boxes.unique_id within the same search_id.
     * localDate and utcDate are read as Long values.
     */
    public static HandicapsScoresEntity toHandicapsScoresEntity(ContentValues values) {
        HandicapsScoresEntity model = new HandicapsScoresEntity();
        model.escScore = values.getAsInteger("esc_score");
        model.facilityName = values.getAsString("facility_name");
        model.gender = values.getAsString("gender");
        model.localDate = values.getAsLong("local_date");
        model.posted = values.getAsBoolean("posted");
        model.rating = values.getAsDouble("rating");
        model.roundGroupId = values.getAsString("round_group_id");
        model.score = values.getAsInteger("score");
        model.slope = values.getAsInteger("slope");
        model.teeBoxColorBackNine = values.getAsString("tee_box_color_back_nine");
        model.teeBoxColorFrontNine = values.getAsString("tee_box_color_front_nine");
        model.teeBoxIdBackNine = values.getAsString("tee_box_id_back_nine");
        model.teeBoxIdFrontNine = values.getAsString("tee_box_id_front_nine");
        model.teeBoxNameBackNine = values.getAsString("tee_box_name_back_nine");
        model.teeBoxNameFrontNine = values.getAsString("tee_box_name_front_nine");
        model.utcDate = values.getAsLong("utc_date");
        model.yards = values.getAsInteger("yards");
        model.searchId = values.getAsInteger("search_id");
        return model;
    }

    /**
     * Unlike the other converters this one reads no search_id. It carries the search's type, query
     * text, coordinates, gender, current and total counts, dirty flag and creation time.
     */
    public static HandicapsSearchEntity toHandicapsSearchEntity(ContentValues values) {
        HandicapsSearchEntity model = new HandicapsSearchEntity();
        model.created = values.getAsLong("created");
        model.isDirty = values.getAsInteger("is_dirty");
        model.type = values.getAsInteger("type");
        model.gender = values.getAsString("gender");
        model.latitude = values.getAsDouble("latitude");
        model.longitude = values.getAsDouble("longitude");
        model.query = values.getAsString("query");
        model.currentCount = values.getAsInteger("current_count");
        model.totalCount = values.getAsInteger("total_count");
        return model;
    }

    /**
     * Tee box rows point to a facility through facility_id, which SCORES_COMBINED compares with
     * handicaps_facilities.unique_id. They point to a course through course_id, the grouping key
     * of the COURSES query.
     */
    public static HandicapsTeeBoxesEntity toHandicapsTeeBoxesEntity(ContentValues values) {
        HandicapsTeeBoxesEntity model = new HandicapsTeeBoxesEntity();
        model.color = values.getAsString("color");
        model.courseId = values.getAsString("course_id");
        model.courseName = values.getAsString("course_name");
        model.facilityId = values.getAsString("facility_id");
        model.holes = values.getAsInteger("holes");
        model.uniqueId = values.getAsString("unique_id");
        model.name = values.getAsString("name");
        model.rating = values.getAsDouble("rating");
        model.slope = values.getAsInteger("slope");
        model.yards = values.getAsInteger("yards");
        model.searchId = values.getAsInteger("search_id");
        return model;
    }

    /**
     * Passes the context to the shared GolfshotProvider setup before any request arrives;
     * returning true tells Android the provider loaded.
     */
    @Override
    public boolean onCreate() {
        GolfshotProvider.init(getContext());
        return true;
    }

    /**
     * Returns the number of rows removed. Whole-table codes pass selection and args straight to
     * SQLiteDatabase.delete, which removes every row when the selection is null. The id codes
     * narrow the delete to the id in the last path segment, and the SEARCH codes go through
     * roundDao raw queries instead. Codes without a branch, such as COURSES, REGIONS_COUNT or
     * SCORES_COMBINED, throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase mDatabase = DATABASE.getWritableDatabase();
        int deleteCount = 0;
        String tableName;
        String[] args;
        Golfshot golfshot = Golfshot.getInstance();

        switch (URI_MATCHER.match(uri)) {

            case FACILITIES:
                tableName = "handicaps_facilities";
                deleteCount = mDatabase.delete(tableName, selection, selectionArgs);
                break;

            // The "#" pattern guarantees digits, but Long.valueOf still throws
            // NumberFormatException for a value beyond the long range. The id condition comes
            // first and its value is prepended at index 0 of the args, so it binds to the first
            // "?" while the caller's args keep their order. For example facilities/42 with
            // selection "search_id=?" and args {"7"} becomes "_id=? AND (search_id=?)" with
            // {"42","7"}. The parentheses keep an OR in the selection from escaping the id
            // condition.
            case FACILITIES_ID: {
                long searchId = Long.valueOf(uri.getLastPathSegment());
                tableName = "handicaps_facilities";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, String.valueOf(searchId));
                } else {
                    whereClause = "_id=?";
                    args = new String[]{String.valueOf(searchId)};
                }
                deleteCount = mDatabase.delete(tableName, whereClause, args);
                break;
            }

            // The unique id is bound as an argument rather than parsed, so any text the "*"
            // pattern accepted is used as is. The where clause and argument order follow the
            // numeric branch above.
            case FACILITIES_UNIQUE_ID: {
                String uniqueId = uri.getLastPathSegment();
                tableName = "handicaps_facilities";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "unique_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, uniqueId);
                } else {
                    whereClause = "unique_id=?";
                    args = new String[]{uniqueId};
                }
                deleteCount = mDatabase.delete(tableName, whereClause, args);
                break;
            }

            // The three tee box branches mirror the facilities ones against handicaps_tee_boxes.
            case TEE_BOXES:
                tableName = "handicaps_tee_boxes";
                deleteCount = mDatabase.delete(tableName, selection, selectionArgs);
                break;

            case TEE_BOXES_ID: {
                long searchId = Long.valueOf(uri.getLastPathSegment());
                tableName = "handicaps_tee_boxes";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, String.valueOf(searchId));
                } else {
                    whereClause = "_id=?";
                    args = new String[]{String.valueOf(searchId)};
                }
                deleteCount = mDatabase.delete(tableName, whereClause, args);
                break;
            }

            case TEE_BOXES_UNIQUE_ID: {
                String uniqueId = uri.getLastPathSegment();
                tableName = "handicaps_tee_boxes";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "unique_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, uniqueId);
                } else {
                    whereClause = "unique_id=?";
                    args = new String[]{uniqueId};
                }
                deleteCount = mDatabase.delete(tableName, whereClause, args);
                break;
            }

            // Regions and scores can only be deleted by selection; there is no id path for either
            // table.
            case REGIONS:
                tableName = "handicaps_regions";
                deleteCount = mDatabase.delete(tableName, selection, selectionArgs);
                break;

            case SCORES:
                tableName = "handicaps_scores";
                deleteCount = mDatabase.delete(tableName, selection, selectionArgs);
                break;

            // Runs through roundDao rather than the SQLiteDatabase. The selection is wrapped in
            // parentheses after WHERE, and with a null selection the statement deletes every
            // search row.
            case SEARCH: {
                String sql = "DELETE FROM handicaps_search";
                sql += selection != null ? " WHERE (" + selection + ")" : "";

                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                deleteCount = golfshot.roundDao.getRawDeleteQuery(query);
                break;
            }

            // Builds the same id-first where clause as the other id branches but executes it as
            // raw SQL through roundDao. A SQLiteConstraintException from the delete is printed and
            // swallowed, and the method then returns 0.
            case SEARCH_ID: {
                long searchId = Long.valueOf(uri.getLastPathSegment());
                tableName = "handicaps_search";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, String.valueOf(searchId));
                } else {
                    whereClause = "_id=?";
                    args = new String[]{String.valueOf(searchId)};
                }
                    String sql = "DELETE FROM handicaps_search" +
                            (whereClause != null ? " WHERE (" + whereClause + ")" : "");

                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, args);
                    try {
                        deleteCount = golfshot.roundDao.getRawDeleteQuery(query);
                    } catch (SQLiteConstraintException e) {
                        e.printStackTrace();
                    }
                break;
            }

            // Lookup rows, too, can only be deleted by selection.
            case LOOKUP:
                tableName = "handicaps_lookup";
                deleteCount = mDatabase.delete(tableName, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        return deleteCount;
    }

    /**
     * Converts values into the entity for the matched table, inserts it through roundDao and
     * returns the URI with the new row id appended. Only the six whole-table codes are accepted;
     * every other code throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DATABASE.getWritableDatabase();
        Golfshot golfshot = Golfshot.getInstance();
        long insertId;

        try {
            switch (URI_MATCHER.match(uri)) {

                case FACILITIES:
                    HandicapsFacilitiesEntity facilitiesEntity = toHandicapsFacilitiesEntity(values);
                    insertId = golfshot.roundDao.insertHandicapsFacilities(facilitiesEntity);
                    break;

                case LOOKUP:
                    HandicapsLookupEntity lookupEntity = toHandicapsLookupEntity(values);
                    insertId = golfshot.roundDao.insertHandicapsLookup(lookupEntity);
                    break;

                case REGIONS:
                    HandicapsRegionsEntity regionsEntity = toHandicapsRegionsEntity(values);
                    insertId = golfshot.roundDao.insertHandicapsRegions(regionsEntity);
                    break;

                case SCORES:
                    HandicapsScoresEntity scoresEntity = toHandicapsScoresEntity(values);
                    insertId = golfshot.roundDao.insertHandicapsScores(scoresEntity);
                    break;

                case SEARCH:
                    HandicapsSearchEntity searchEntity = toHandicapsSearchEntity(values);
                    insertId = golfshot.roundDao.insertHandicapsSearch(searchEntity);
                    break;

                case TEE_BOXES:
                    HandicapsTeeBoxesEntity teeBoxesEntity = toHandicapsTeeBoxesEntity(values);
                    insertId = golfshot.roundDao.insertHandicapsTeeBoxes(teeBoxesEntity);
                    break;

                default:
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        } catch (SQLException sqle) {
            insertId = -1;
            FirebaseCrashlytics.getInstance().recordException(sqle);
        }

        // Notify resolver
        getContext().getContentResolver().notifyChange(uri, null);

        // The change is announced even when the insert failed, and the returned URI then ends in
        // "/-1". For example, a facility stored as row 12 returns ".../facilities/12", which
        // matches FACILITIES_ID, and tee boxes and searches likewise reach their id codes. For
        // lookup, regions and scores the appended form matches no pattern.
        return Uri.withAppendedPath(uri, String.valueOf(insertId));
    }

    /**
     * Returns a cursor over the matched table or view, or null for a suggestion URI without a
     * term. Most codes build a SELECT from "*" or the joined projection, with an optional "WHERE
     * (selection)", GROUP BY and ORDER BY, and run it through roundDao.getRawQuery. The _id codes
     * and FACILITIES_SEARCH use SQLiteQueryBuilder on the readable database. Only the caller's
     * selection holds "?" placeholders, so selectionArgs must match them in count and order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase mDatabase = DATABASE.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor resultCursor;
        List<String> segments = uri.getPathSegments();
        Golfshot golfshot = Golfshot.getInstance();

        switch (URI_MATCHER.match(uri)) {

            // With no projection, selection or sort order this is simply SELECT * FROM
            // handicaps_facilities.
            case FACILITIES: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_facilities"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            // The builder wraps the appended id condition and the caller's selection in their own
            // parentheses and joins them with AND. The id is parsed as a long before it is inlined
            // as '42', so only its digits reach the SQL.
            case FACILITIES_ID: {
                queryBuilder.setTables("handicaps_facilities");
                long id = Long.valueOf(segments.get(segments.size() - 1));
                String idWhere = "_id='" + id + "'";
                queryBuilder.appendWhere(idWhere);

                resultCursor = queryBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            // The unique id is inlined as a literal by sqlEscapeString, which quotes it and
            // doubles embedded quotes, so O'Hara becomes 'O''Hara'. selectionArgs therefore bind
            // only to placeholders in the caller's selection that follows it.
            case FACILITIES_UNIQUE_ID: {
                String uniqueId = segments.get(segments.size() - 1);
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = " WHERE (unique_id=" + DatabaseUtils.sqlEscapeString(uniqueId) + ")"
                        + (selection != null ? " AND (" + selection + ")" : "");
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_facilities"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            // The path is facilities/search/<term>, so segment index 2 is the term. It is wrapped
            // in % wildcards before quoting, so "oak" gives name LIKE '%oak%' OR city LIKE '%oak%'
            // and matches the text anywhere in either column. SQLite's LIKE ignores case for ASCII
            // letters. The builder parenthesises this OR before ANDing a selection, and grouping
            // by name, city returns one row per distinct pair.
            case FACILITIES_SEARCH: {
                queryBuilder.setTables("handicaps_facilities");
                String searchTerm = DatabaseUtils.sqlEscapeString("%" + segments.get(2) + "%");
                String where = "name LIKE " + searchTerm
                        + " OR city LIKE " + searchTerm;
                queryBuilder.appendWhere(where);
                resultCursor = queryBuilder.query(mDatabase, projection, selection, selectionArgs, "name, city", null, sortOrder);
                break;
            }

            // Serves the search framework's suggestion request. A URI without a term yields null;
            // otherwise the term is the last path segment and the optional limit query parameter
            // caps the rows.
            case FACILITIES_SUGGESTIONS: {
                if (segments.size() < 3) {
                    resultCursor = null;
                    break;
                }

                queryBuilder.setTables("handicaps_facilities");
                // The standard SearchManager suggestion columns; each row is filled from one
                // facility below.
                String[] suggestionProjection = new String[]
                        {
                                BaseColumns._ID,
                                SearchManager.SUGGEST_COLUMN_TEXT_1,
                                SearchManager.SUGGEST_COLUMN_TEXT_2,
                                SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
                        };
                MatrixCursor cursor = new MatrixCursor(suggestionProjection);

                String searchTerm = DatabaseUtils.sqlEscapeString("%" + uri.getLastPathSegment() + "%");
                String limit = limitClause(uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT));
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = " WHERE (name LIKE " + searchTerm
                        + " OR city LIKE " + searchTerm + ")";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";
                String sql = "SELECT " + columns + " FROM handicaps_facilities"
                        + where
                        + orderBy
                        + limit;

                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                if (resultCursor != null) {
                    // Column indexes are looked up once before the loop. Each facility becomes one
                    // suggestion row: _id, name as the first text line, city as the second, name
                    // as intent data, and an extra data string joining name, unique id, city and
                    // state with the <'-'> separator.
                    if (resultCursor.moveToFirst()) {
                        final int idCol = resultCursor.getColumnIndex("_id");
                        final int nameCol = resultCursor.getColumnIndex("name");
                        final int cityCol = resultCursor.getColumnIndex("city");
                        final int stateCol = resultCursor.getColumnIndex("state");
                        final int uniqueIdCol = resultCursor.getColumnIndex("unique_id");
                        do {
                            long id = resultCursor.getLong(idCol);
                            String uniqueId = resultCursor.getString(uniqueIdCol);
                            String name = resultCursor.getString(nameCol);
                            String city = resultCursor.getString(cityCol);
                            String state = resultCursor.getString(stateCol);
                            // For example name "Pine Hills", unique id "F12", city "Austin" and
                            // state "TX" give "Pine Hills<'-'>F12<'-'>Austin<'-'>TX". That string
                            // splits back into its four fields on <'-'> as long as none of them
                            // contains the sequence.
                            String cityState = name + "<'-'>" + uniqueId + "<'-'>" + city + "<'-'>" + state;
                            cursor.addRow(new Object[]{id, name, city, name, cityState});
                        } while (resultCursor.moveToNext());
                    }
                    // The database cursor is closed once copied and the MatrixCursor takes its
                    // place, so a term with no matches returns an empty cursor rather than null.
                    resultCursor.close();
                }
                resultCursor = cursor;
                break;
            }

            // GROUP BY unique_id returns one row per tee box unique id even when several searches
            // stored the same one. SQLite takes the non-aggregated columns of "*" from one row of
            // each group.
            case TEE_BOXES: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String groupBy = " GROUP BY unique_id";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_tee_boxes"
                        + where
                        + groupBy
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            case TEE_BOXES_ID: {
                queryBuilder.setTables("handicaps_tee_boxes");
                long id = Long.valueOf(segments.get(segments.size() - 1));
                String idWhere = "_id='" + id + "'";
                queryBuilder.appendWhere(idWhere);

                resultCursor = queryBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case TEE_BOXES_UNIQUE_ID: {
                String uniqueId = segments.get(segments.size() - 1);
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = " WHERE (unique_id=" + DatabaseUtils.sqlEscapeString(uniqueId) + ")"
                        + (selection != null ? " AND (" + selection + ")" : "");
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_tee_boxes"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            // Courses are derived from tee boxes: grouping on course_id yields one row per course,
            // with the other columns taken from one of its tee boxes.
            case COURSES: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String groupBy = " GROUP BY course_id";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_tee_boxes"
                        + where
                        + groupBy
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            case REGIONS: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_regions"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            // No count is computed in this SQL. It yields one row per country_code, so any count
            // has to be requested as an aggregate column in the projection.
            case REGIONS_COUNT: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_regions"
                        + where
                        + " GROUP BY country_code"
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            case SCORES: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_scores"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            // Each score row is joined to its front-nine tee box (t1) and back-nine tee box (t2)
            // by unique_id, and to the facility of the front-nine tee box, each join limited to
            // the same search_id. The joins are LEFT OUTER, so a score without a matching tee box
            // or facility still appears, with nulls in those columns. The tables share names such
            // as _id and search_id, so projections and selections should qualify columns, e.g.
            // t1.name or handicaps_scores.score.
            case SCORES_COMBINED: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns
                                + " FROM handicaps_scores"
                                + " LEFT OUTER JOIN handicaps_tee_boxes AS t1 ON handicaps_scores.tee_box_id_front_nine=t1.unique_id AND handicaps_scores.search_id=t1.search_id"
                                + " LEFT OUTER JOIN handicaps_tee_boxes AS t2 ON handicaps_scores.tee_box_id_back_nine=t2.unique_id AND handicaps_scores.search_id=t2.search_id"
                                + " LEFT OUTER JOIN handicaps_facilities ON t1.facility_id=handicaps_facilities.unique_id AND handicaps_scores.search_id=handicaps_facilities.search_id"
                                + where
                                + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            case SEARCH: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_search"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            // Same id-narrowed builder query as FACILITIES_ID, run on handicaps_search.
            case SEARCH_ID: {
                queryBuilder.setTables("handicaps_search");
                long id = Long.valueOf(segments.get(segments.size() - 1));
                String idWhere = "_id='" + id + "'";
                queryBuilder.appendWhere(idWhere);

                resultCursor = queryBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case LOOKUP: {
                String columns = projection != null ? RoomDbUtility.getProjectionString(projection) : "*";
                String where = selection != null ? " WHERE (" + selection + ")" : "";
                String orderBy = sortOrder != null ? " ORDER BY " + sortOrder : "";

                String sql = "SELECT " + columns + " FROM handicaps_lookup"
                        + where
                        + orderBy;
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                resultCursor = golfshot.roundDao.getRawQuery(query);
                break;
            }

            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        // The cursor watches the requested URI, so a notifyChange on it, such as the one insert
        // sends, tells its observers to reload. The null from a term-less suggestion request is
        // returned as is.
        if (resultCursor != null) {
            // Make sure that potential listeners are getting notified
            resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return resultCursor;
    }

    /**
     * Returns the number of rows changed. Most branches hand values to SQLiteDatabase.update,
     * which binds them as arguments. SCORES and SEARCH instead run raw UPDATE statements through
     * roundDao with the values written inline. Codes without a branch, including LOOKUP, COURSES,
     * REGIONS_COUNT and SCORES_COMBINED, throw.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase mDatabase = DATABASE.getWritableDatabase();
        int rowsUpdated = 0;
        String tableName;
        String[] args;
        Golfshot golfshot = Golfshot.getInstance();

        // The SET text is built before the switch for every URI, though only the SCORES and SEARCH
        // branches read it.
        String setClause = printContentValuesForUpdate(values);

        switch (URI_MATCHER.match(uri)) {

            case FACILITIES:
                tableName = "handicaps_facilities";
                rowsUpdated = mDatabase.update(tableName, values, selection, selectionArgs);
                break;

            // Same id-first clause and argument order as in delete: the id goes to args index 0 so
            // it binds to the leading "_id=?".
            case FACILITIES_ID: {
                long facilityId = Long.valueOf(uri.getLastPathSegment());
                tableName = "handicaps_facilities";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, String.valueOf(facilityId));
                } else {
                    whereClause = "_id=?";
                    args = new String[]{String.valueOf(facilityId)};
                }
                rowsUpdated = mDatabase.update(tableName, values, whereClause, args);
                break;
            }

            case FACILITIES_UNIQUE_ID: {
                String uniqueId = uri.getLastPathSegment();
                tableName = "handicaps_facilities";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "unique_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, uniqueId);
                } else {
                    whereClause = "unique_id=?";
                    args = new String[]{uniqueId};
                }
                rowsUpdated = mDatabase.update(tableName, values, whereClause, args);
                break;
            }

            case TEE_BOXES:
                tableName = "handicaps_tee_boxes";
                rowsUpdated = mDatabase.update(tableName, values, selection, selectionArgs);
                break;

            case TEE_BOXES_ID: {
                long teeBoxId = Long.valueOf(uri.getLastPathSegment());
                tableName = "handicaps_tee_boxes";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, String.valueOf(teeBoxId));
                } else {
                    whereClause = "_id=?";
                    args = new String[]{String.valueOf(teeBoxId)};
                }
                rowsUpdated = mDatabase.update(tableName, values, whereClause, args);
                break;
            }

            case TEE_BOXES_UNIQUE_ID: {
                String uniqueId = uri.getLastPathSegment();
                tableName = "handicaps_tee_boxes";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "unique_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, uniqueId);
                } else {
                    whereClause = "unique_id=?";
                    args = new String[]{uniqueId};
                }
                rowsUpdated = mDatabase.update(tableName, values, whereClause, args);
                break;
            }

            case REGIONS:
                tableName = "handicaps_regions";
                rowsUpdated = mDatabase.update(tableName, values, selection, selectionArgs);
                break;

            // The values are inlined by printContentValuesForUpdate, so selectionArgs bind only to
            // the caller's selection. A quoted number such as score='82' is stored according to
            // the column's SQLite type affinity.
            case SCORES: {
                String sql = "UPDATE handicaps_scores SET " + setClause + (selection != null ? " WHERE (" + selection + ")" : "");
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                rowsUpdated = golfshot.roundDao.getRawUpdateQuery(query);
                break;
            }

            case SEARCH: {
                String sql = "UPDATE handicaps_search SET " + setClause + (selection != null ? " WHERE (" + selection + ")" : "");
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
                rowsUpdated = golfshot.roundDao.getRawUpdateQuery(query);
                break;
            }

            // Unlike the SEARCH branch, this id branch goes through SQLiteDatabase.update, so its
            // values are bound rather than inlined.
            case SEARCH_ID: {
                long searchId = Long.valueOf(uri.getLastPathSegment());
                tableName = "handicaps_search";
                String whereClause;
                if (StringUtils.isNotEmpty(selection)) {
                    whereClause = "_id=? AND (" + selection + ")";
                    args = ArrayUtils.add(selectionArgs, 0, String.valueOf(searchId));
                } else {
                    whereClause = "_id=?";
                    args = new String[]{String.valueOf(searchId)};
                }
                rowsUpdated = mDatabase.update(tableName, values, whereClause, args);
                break;
            }

            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }

        return rowsUpdated;
    }

    /**
     * No MIME type is reported for any URI; the method returns null for every one.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Turns the suggestion limit parameter into a LIMIT clause appended after ORDER BY. Null or
     * non-numeric text gives an empty string and so no cap. Surrounding spaces are trimmed, so "
     * 10 " gives " LIMIT 10". Only the parsed long is written, never the raw text, and a negative
     * number such as "-1" parses and, in SQLite, means no upper bound.
     */
    private static String limitClause(String limitParameter) {
        if (limitParameter == null) {
            return "";
        }
        try {
            return " LIMIT " + Long.parseLong(limitParameter.trim());
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Every bulk insert is rejected whatever the URI; callers must insert rows one at a time
     * through insert.
     */
    @Override
    public int bulkInsert(Uri uri, @NonNull ContentValues[] bulkValues) {
        throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    }

    /**
     * Builds "key='value', key='value'" from every entry. A null value is written as NULL and a
     * Boolean as 1 or 0; every other value goes through String.valueOf and sqlEscapeString and is
     * written as a quoted text literal. For example
     * {score=82, posted=true} gives score='82', posted=1. Entry order follows the
     * ContentValues iteration order. Keys are inserted unquoted and must be valid column names.
     */
    public String printContentValuesForUpdate(ContentValues contentValues){
        Set<Map.Entry<String, Object>> valueSet = contentValues.valueSet();
        Iterator< Map.Entry<String, Object> > iterator = valueSet.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        // Logs the entry count and then each key and value under the DatabaseSync tag at debug
        // level.
        Log.d("DatabaseSync", "ContentValue Length :: " + contentValues.size());
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            stringBuilder.append(key).append("=").append(value == null ? "NULL"
                    : value instanceof Boolean ? (((Boolean) value) ? "1" : "0")
                    : DatabaseUtils.sqlEscapeString(String.valueOf(value))).append(", ");
            Log.d("DatabaseSync", "Key:" + key + ", values: " + (value == null ? null : value.toString()));
        }
        String result = stringBuilder.toString();
        // Each entry, the last included, is followed by ", ", and this drops the final separator.
        // For example "score='82', posted=1, " becomes "score='82', posted=1".
        result = result.substring(0, result.length() - 2);
        return result;
    }

}
