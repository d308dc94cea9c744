/*
 * Exposes golf course data through a content provider. Each URI is matched to an integer code, and
 * query() then serves it in one of three ways: SQL over the course, rounds and layup tables
 * (through Room DAOs or the inherited DATABASE helper), per-course data read from a cached binary
 * node tree through CourseBinaryAccessor, or search-suggestion rows copied into MatrixCursors.
 * onCreate hands the context to GolfshotProvider.init. Writes are narrow: bulkInsert only takes
 * courses, insert and update only take user layups, and delete takes courses or user layups.
 * Returned cursors are tied to their URI for change notification, and insert announces each new
 * row.
 */
package com.dalnotia.golfshot2.provider;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.RoomDbUtility;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.courses.CourseBinaryAccessor;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.round.MapFragment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CourseProvider extends GolfshotProvider {

	/**
	 * The authority is built from the class's simple name, so renaming this class changes every
	 * URI the provider answers to.
	 */
	public static final String AUTHORITY = "com.dalnotia.golfshot2." + CourseProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Literal path segments used to build the URI patterns; the matcher writes "recent", "search"
	 * and "joined" inline, so changing those constants alone does not change what is matched.
	 */
	static final String COURSES_PATH = "courses";
	static final String COUNTRY_PATH = "country";
	static final String US_STATE_PATH = "us_state";
	static final String CANADA_PROVINCE_PATH = "canada_province";
	static final String COURSES_RECENT_PATH = "recent";
	static final String COURSES_SEARCH_PATH = "search";
	static final String COURSES_JOINED_PATH = "joined";
	static final String HOLES_PATH = "holes";
	static final String TEE_BOXES_PATH = "tee_boxes";
	static final String RATINGS_PATH = "ratings_path";
	static final String SEGMENT_MARKERS_PATH = "segment_markers";
    static final String HAZARDS_PATH = "hazards";
	static final String TEE_BOX_HOLES_PATH = "tee_box_holes";
	static final String LAYUPS_PATH = "layups";
	static final String FACILITIES_PATH = "facilities";
	static final String USER_LAYUPS_PATH = "user_layups";

	/**
	 * Match codes returned by URI_MATCHER; query() and the write methods switch on these, so each
	 * must be unique, and several URI patterns may share one code.
	 */
	static final int SUGGESTIONS_RECENT = 989;
	static final int SUGGESTIONS_COUNTRIES = 987;
	static final int SUGGESTIONS_US_STATE = 991;
	static final int SUGGESTIONS_CANADA_PROVINCE = 992;
	static final int ALL_FACILITIES = 0; // Supports sub group select statement
	static final int ALL_COURSES = 100;
	static final int COURSE = 101;
	static final int RECENT_COURSES = 102;
	static final int SEARCH_FACILITIES = 103;
	static final int SUGGESTIONS_FACILITIES = 104;
	static final int JOINED_COURSES = 105;
	static final int ALL_HOLES_FOR_COURSE = 200;
	static final int HOLE_FOR_COURSE = 201;
	static final int ALL_TEE_BOXES_FOR_COURSE = 300;
	static final int TEE_BOX_FOR_COURSE = 301;
	static final int ALL_TEE_BOX_HOLES_FOR_COURSE = 400;
	static final int TEE_BOX_HOLE_FOR_COURSE = 401;
	static final int RATINGS_FOR_COURSE = 402;
	static final int ALL_SEGMENT_MARKERS_FOR_HOLE = 600;
	static final int SEGMENT_MARKER_FOR_HOLE = 601;
    static final int ALL_HAZARDS_FOR_HOLE = 700;
	static final int ALL_LAYUPS_FOR_HOLE = 500;
    static final int ALL_USER_LAYUPS = 800;

	/**
	 * Message used when bulkInsert receives a URI other than the courses collection.
	 */
	static final String INVALID_URI_MESSAGE = "Invalid URI";

	/**
	 * Unregistered URIs return NO_MATCH, which falls to the default branch of query() and throws
	 * there.
	 */
	static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// In these patterns "#" matches one segment of digits only and "*" matches any single
		// segment. The segment positions used by query() (get(1), get(2), get(3)) depend on this
		// layout.
		URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH, ALL_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH, ALL_COURSES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/#", COURSE);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/recent/search_suggest_query/*", SUGGESTIONS_RECENT);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/search/*", SEARCH_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/joined", JOINED_COURSES);
		URI_MATCHER.addURI(AUTHORITY, US_STATE_PATH + "/search_suggest_query/*", SUGGESTIONS_US_STATE);
		URI_MATCHER.addURI(AUTHORITY, CANADA_PROVINCE_PATH + "/search_suggest_query/*", SUGGESTIONS_CANADA_PROVINCE);
		URI_MATCHER.addURI(AUTHORITY, COUNTRY_PATH + "/search_suggest_query/*", SUGGESTIONS_COUNTRIES);
		// Suggestions are registered both with and without a trailing query segment; the bare form
		// has only two segments, so query() returns null for it.
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/search_suggest_query", SUGGESTIONS_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/search_suggest_query/*", SUGGESTIONS_FACILITIES);
		// The "*" segment is the course identifier, either a numeric row _id or a unique_id
		// string, and is resolved by getCourseBinaryAccessor.
		URI_MATCHER.addURI(AUTHORITY, HOLES_PATH + "/*", ALL_HOLES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, HOLES_PATH + "/*/#", HOLE_FOR_COURSE);
		// Both the numeric and the "*" form map to the same code, so tee boxes can be requested by
		// row id or by unique id.
		URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/#", ALL_TEE_BOXES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/*", ALL_TEE_BOXES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/#/#", TEE_BOX_FOR_COURSE);
		// Pattern ratings_path/<course>/<teeBoxID>; the tee box id is the third segment.
		URI_MATCHER.addURI(AUTHORITY, RATINGS_PATH + "/*/#", RATINGS_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, SEGMENT_MARKERS_PATH + "/*/#", ALL_SEGMENT_MARKERS_FOR_HOLE);
		// Pattern segment_markers/<course>/<hole>/<segmentID>: four segments, where the
		// single-marker query reads get(2) and get(3).
		URI_MATCHER.addURI(AUTHORITY, SEGMENT_MARKERS_PATH + "/*/#/#", SEGMENT_MARKER_FOR_HOLE);
        URI_MATCHER.addURI(AUTHORITY, HAZARDS_PATH + "/*/#", ALL_HAZARDS_FOR_HOLE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOX_HOLES_PATH + "/*/#", ALL_TEE_BOX_HOLES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOX_HOLES_PATH + "/*/#/#", TEE_BOX_HOLE_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, LAYUPS_PATH + "/*/#", ALL_LAYUPS_FOR_HOLE);
		// User layups have no id segment; callers filter them with selection arguments instead.
		URI_MATCHER.addURI(AUTHORITY, USER_LAYUPS_PATH, ALL_USER_LAYUPS);
	}

    /**
     * Resolves a course identifier to an accessor over that course's binary node. A numeric value
     * is treated as a row _id and first mapped to its unique_id; any other non-empty value is used
     * as the unique_id directly. Returns null for an empty or null identifier, or when no row has
     * the given _id.
     */
    CourseBinaryAccessor getCourseBinaryAccessor(String uuid) {
        if (StringUtils.isNotEmpty(uuid)) {
            boolean isRowID = false;
            int rowID = 0;
            String uniqueID = uuid;

            // Parsing decides the mode: "42" becomes rowID 42, while a string such as "ab12-..."
            // throws NumberFormatException and keeps isRowID false.
            try {
                rowID = Integer.parseInt(uuid);
                isRowID = true;
            } catch (NumberFormatException nfe) {
                // uuid contains a uuid
            }

            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("course");

            if (isRowID) {
                queryBuilder.appendWhere("_id=" + rowID);
                // Only the unique_id column is read; the row id is an int, so it can be
                // concatenated into the WHERE clause directly.
                Cursor query = queryBuilder.query(DATABASE.getReadableDatabase(), new String[] { "unique_id" }, null, null, null, null, null);
                if (query != null) {
                    if (query.moveToFirst()) {
                        uniqueID = query.getString(query.getColumnIndex("unique_id"));
                    } else {
                        // A missing row clears uniqueID, so the emptiness check below makes the
                        // method return null instead of looking up the numeric string as a unique
                        // id.
                        uniqueID = null;
                    }
                    query.close();
                } else {
                    uniqueID = null;
                }
            }

            if (StringUtils.isNotEmpty(uniqueID)) {
                // Course geometry is loaded through the shared CourseBinaryCache singleton by
                // unique id, not from SQL.
                Node courseNode = CourseBinaryCache.getInstance().getNode(getContext(), uniqueID);
                return new CourseBinaryAccessor(courseNode);
            }
        }

        return null;
    }

	@Override
	public boolean onCreate() {
		GolfshotProvider.init(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		Golfshot golfshot = Golfshot.getInstance();
		Cursor queryPerformed = null;
        String queryString = null;
		CourseBinaryAccessor courseAccessor;

		// Initialize the query builder.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("course");

        List<String> pathSegments = uri.getPathSegments();
        // Read once per call from MapFragment's static flag; when true, holes numbered above 8 are
        // shifted down by 9 before the binary course node is read.
        boolean backCourseAvailable = MapFragment.hasBackCourse;

		int match = URI_MATCHER.match(uri);
		switch (match) {
			/* Search for facilities.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.COURSES_PATH/CourseProvider.COURSES_SEARCH_PATH/<query>
             */
			case SEARCH_FACILITIES:
				// For courses/search/<text>, segment 2 is the text; the % wrappers make it a
				// contains match, so "oak" also finds "Red Oak".
				String facilitiesSearchQuery = "%" + pathSegments.get(2) + "%";
				String facilitiesSearchLimit = "1000";

                queryPerformed = golfshot.coursesDao.getSuggestionsFacilities(facilitiesSearchQuery, Integer.parseInt(facilitiesSearchLimit));
                break;
			/* Suggestions for facility names.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.COURSES_PATH/search_suggest_query/<query>
             */
			case SUGGESTIONS_FACILITIES:
				// A matched URI of the form courses/search_suggest_query/<text> has three
				// segments; the bare form has two and leaves the result null.
				if (pathSegments.size() >= 3) {
					// Five columns in the order addRow fills them: row id, facility name, city,
					// facility name as intent data, and the packed detail string as intent extra
					// data.
					MatrixCursor courseSuggestionCursor = new MatrixCursor(new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
							SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA});

					String query = uri.getLastPathSegment();
					String likeQuery = "%" + query + "%";
					uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
					queryBuilder.appendWhere("facility_name" + " LIKE " + query + " OR " + "city" + " LIKE " + query);

                    // Suggestions are capped at 50 rows, against 1000 for the plain facility
                    // search above.
                    Cursor facilities = golfshot.coursesDao.getSuggestionsFacilities(likeQuery, 50);

					if (facilities != null) {
						// Create the data columns for the search manager.
						if (facilities.moveToFirst()) {
                            // Column indexes are looked up once before the loop rather than for
                            // every row.
                            int colUniqueId = facilities.getColumnIndex("unique_id");
                            int colRowId = facilities.getColumnIndex(BaseColumns._ID);
                            int colFacility = facilities.getColumnIndex("facility_name");
                            int colCity = facilities.getColumnIndex("city");
                            int colState = facilities.getColumnIndex("state");
                            int colCountry = facilities.getColumnIndex("country");

							// The intent extra packs facility, city, state, country and unique_id,
							// joined by the "<'-'>" delimiter, so the receiver can split it back
							// into five fields, e.g. "F<'-'>C<'-'>S<'-'>N<'-'>U".
							do{
                                        // Add the column data values.
                                        String endValue = facilities.getString(colFacility)
                                                + "<'-'>" + facilities.getString(colCity)
                                                + "<'-'>" + facilities.getString(colState)
                                                + "<'-'>" + facilities.getString(colCountry)
                                                + "<'-'>" + facilities.getString(colUniqueId);

                                        courseSuggestionCursor.addRow(new Object[]{
												facilities.getLong(colRowId),
                                                facilities.getString(colFacility),
                                                facilities.getString(colCity),
                                                facilities.getString(colFacility),
                                                endValue
										});
							} while(facilities.moveToNext());
						}
						// The source cursor can be closed here because addRow has already copied
						// every value into the MatrixCursor.
						facilities.close();
					}
					// The MatrixCursor is returned even when no facility matched, so callers get
					// an empty cursor rather than null.
					queryPerformed = courseSuggestionCursor;
				}
				break;

            /**
             * Recent querying.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.COURSES_PATH/CourseProvider.COURSES_RECENT_PATH/search_suggest_query/<query>
             */
			case SUGGESTIONS_RECENT:
				// A matched recent-suggestion URI has four segments
				// (courses/recent/search_suggest_query/<text>), so it gets past this check;
				// shorter paths return null.
				if (pathSegments.size() < 3) {
					queryPerformed = null;
					break;
				}

				String[] columnKeys = new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
						SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};
				MatrixCursor recentFacilitiesSuggestionCursor = new MatrixCursor(columnKeys);

				String recentFacilitiesQuery = uri.getLastPathSegment();
				String recentFacilitiesLikeQuery = "%" + recentFacilitiesQuery + "%";
				uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
				queryBuilder.appendWhere("facility_name" + " LIKE " + recentFacilitiesQuery + " OR " + "city" + " LIKE " + recentFacilitiesQuery);

                // Execute the query expecting a cursor.
                Cursor recentFacilities = golfshot.coursesDao.getSuggestionsRecentFacilities(recentFacilitiesLikeQuery, 50);

				if (recentFacilities != null) {
					// Create the data columns for the search manager.
					if (recentFacilities.moveToFirst()) {
                        int colUniqueId = recentFacilities.getColumnIndex("unique_id");
                        int colRowId = recentFacilities.getColumnIndex(BaseColumns._ID);
                        int colFacility = recentFacilities.getColumnIndex("facility_name");
                        int colCity = recentFacilities.getColumnIndex("city");
                        int colState = recentFacilities.getColumnIndex("state");
                        int colCountry = recentFacilities.getColumnIndex("country");

						// The extra data uses the same five-field "<'-'>" packing as facility
						// suggestions, so one parser can handle both.
						do{
                                        // Add the column data values.
                                        String endValue = recentFacilities.getString(colFacility)
                                                + "<'-'>" + recentFacilities.getString(colCity)
                                                + "<'-'>" + recentFacilities.getString(colState)
                                                + "<'-'>" + recentFacilities.getString(colCountry)
                                                + "<'-'>" + recentFacilities.getString(colUniqueId);

                                        recentFacilitiesSuggestionCursor.addRow(new Object[]{
												recentFacilities.getLong(colRowId),
                                                recentFacilities.getString(colFacility),
                                                recentFacilities.getString(colCity),
                                                recentFacilities.getString(colFacility),
                                                endValue
										});
							} while(recentFacilities.moveToNext());
					}
					recentFacilities.close();
				}
				queryPerformed = recentFacilitiesSuggestionCursor;
				break;

			/**
             * Suggestions query for US States.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.US_STATE_PATH/search_suggest_query/<query>
             */
			case SUGGESTIONS_US_STATE:
				// Set to null up front so that a path with fewer than three segments returns null.
				queryPerformed = null;

				if (pathSegments.size() >= 3) {
					MatrixCursor usStateSuggestionCursor = new MatrixCursor(new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
							SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA});

                    // "US" goes in the same first argument where the Canada branch passes "CA" to
                    // the same DAO method.
                    String defaultSearch = "US";
                    String stateSearchQuery = pathSegments.get(1);

					// The last segment, not segment 1, is what gets searched, wrapped in % for a
					// contains match.
					stateSearchQuery = uri.getLastPathSegment();
					stateSearchQuery =  "%" + stateSearchQuery + "%";

                    Cursor usStates = golfshot.coursesDao.getSuggestionsStateProvince(defaultSearch, stateSearchQuery, 50);

					if (usStates != null) {
						if (usStates.moveToFirst()) {
							// Cache the columns from the cursor.
							int id = usStates.getColumnIndex(BaseColumns._ID);
							int name = usStates.getColumnIndex("name");
							int code = usStates.getColumnIndex("code");
							int hasChildren = usStates.getColumnIndex("has_sub_regions");
							int parentCode = usStates.getColumnIndex("parent_code");

							// For regions, TEXT_2 holds the code and the intent data holds the
							// parent code; the extra data packs id, name, code, parent code and
							// the has-children flag in that order.
							do {
								// Create the data columns for the search manager.
								String rowId = usStates.getLong(id) + "<'-'>"
										+ usStates.getString(name) + "<'-'>"
										+ usStates.getString(code) + "<'-'>"
										+ usStates.getString(parentCode) + "<'-'>"
										+ usStates.getString(hasChildren);

								usStateSuggestionCursor.addRow(new Object[] {
									usStates.getLong(id),
									usStates.getString(name),
									usStates.getString(code),
									usStates.getString(parentCode),
									rowId
								});
							} while(usStates.moveToNext());
						}
						usStates.close();
					}
					queryPerformed = usStateSuggestionCursor;
				}
				break;

			/**
             * Suggestions query for Canadian provinces.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.CANADA_PROVINCE_PATH/search_suggest_query/<query>
             */
			case SUGGESTIONS_CANADA_PROVINCE:
				if (pathSegments.size() < 3) {
					queryPerformed = null;
					break;
				}

				columnKeys = new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
						SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};
				MatrixCursor canadaProvinceSuggestionCursor = new MatrixCursor(columnKeys);

				// The province query text is wrapped in % for a contains match, the same way as US
				// states.
				String canadaProvinceQuery = "%" + uri.getLastPathSegment() + "%";

                // Perform the query against the provinces database.
                Cursor canadaProvinces = golfshot.coursesDao.getSuggestionsStateProvince("CA", canadaProvinceQuery, 50);

				if (canadaProvinces != null) {
					if (canadaProvinces.moveToFirst()) {
						int canadaProvinceId = canadaProvinces.getColumnIndex(BaseColumns._ID);
						int canadaProvinceName = canadaProvinces.getColumnIndex("name");
						int canadaProvinceCode = canadaProvinces.getColumnIndex("code");
						int canadaProvinceHasChildren = canadaProvinces.getColumnIndex("has_sub_regions");
						int canadaProvinceParentCode = canadaProvinces.getColumnIndex("parent_code");

						do {
							long id = canadaProvinces.getLong(canadaProvinceId);
							String name = canadaProvinces.getString(canadaProvinceName);
							String code = canadaProvinces.getString(canadaProvinceCode);
							String hasChildren = canadaProvinces.getString(canadaProvinceHasChildren);
							String parentCode = canadaProvinces.getString(canadaProvinceParentCode);

							// Same five-field packing as the US state branch, so either kind of
							// region suggestion can be decoded the same way.
							String endValue = id + "<'-'>" + name + "<'-'>"
									+ code + "<'-'>" + parentCode + "<'-'>" + hasChildren;

							// Create the data columns for the search manager.
							canadaProvinceSuggestionCursor.addRow(new Object[] {
									id,
									name,
									code,
									parentCode,
									endValue
							});
						} while(canadaProvinces.moveToNext());
					}

					canadaProvinces.close();
				}

				queryPerformed = canadaProvinceSuggestionCursor;
				break;

			/**
             * Searching countries.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.COUNTRY_PATH/search_suggest_query/<query>
             */
			case SUGGESTIONS_COUNTRIES:
				if (pathSegments.size() < 3) {
					queryPerformed = null;
					break;
				}

				columnKeys = new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
						SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};
				MatrixCursor countrySuggestionCursor = new MatrixCursor(columnKeys);

				// The country text comes from the last segment, e.g.
				// country/search_suggest_query/fra gives the pattern "%fra%".
				String query = uri.getLastPathSegment();
				String likeQuery = "%" + query + "%";
				uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
				queryBuilder.appendWhere("facility_name" + " LIKE " + query + " OR " + "city" + " LIKE " + query);

                // Perform the query against the countries database.
                Cursor countries = golfshot.coursesDao.getSuggestionsCountries(likeQuery, 50);

				if (countries != null) {
					if (countries.moveToFirst()) {
						int countryid = countries.getColumnIndex(BaseColumns._ID);
						int countryName = countries.getColumnIndex("name");
						int countryCode = countries.getColumnIndex("code");
						int countryHasChildren = countries.getColumnIndex("has_sub_regions");
						int countryParentCode = countries.getColumnIndex("parent_code");

						do {
							long id = countries.getLong(countryid);
							String name = countries.getString(countryName);
							String code = countries.getString(countryCode);
							String parentCode = countries.getString(countryParentCode);
							String hasChildren = countries.getString(countryHasChildren);

							// The packed order (id, name, code, parent code, has children) matches
							// the state and province branches.
							String endValue = id + "<'-'>" + name + "<'-'>"
									+ code + "<'-'>" + parentCode + "<'-'>" + hasChildren;

							// Create the data columns for the search manager.
							countrySuggestionCursor.addRow(new Object[] {
								id,
								name,
								code,
								parentCode,
								endValue
							});
						} while(countries.moveToNext());
					}

					countries.close();
				}

				queryPerformed = countrySuggestionCursor;
				break;
			/**
             * Course table querying.
             * URI pattern: content://CourseProvider.AUTHORITY/CourseProvider.COURSES_PATH/[#]
             */
			case ALL_COURSES:
			// Both codes run the same statement built from the caller's selection, which goes into
			// WHERE ( ... ) unchanged, so the selection must be valid SQL.
			case COURSE:
                // Check if an orderBy parameter is appended and format it accordingly.
                String orderBy = (sortOrder != null) ? " ORDER BY " + sortOrder : "";

                // The projection string is joined straight to "FROM", so it has to end with
                // whitespace for the SQL to parse.
                queryString = "SELECT " + RoomDbUtility.getProjectionString(projection)
                        + "FROM course"
                        + " WHERE ("+ selection + ")" + orderBy;
                // SimpleSQLiteQuery binds selectionArgs to the ? placeholders in the selection, in
                // order.
                SimpleSQLiteQuery coursesSupportQuery = new SimpleSQLiteQuery(queryString, selectionArgs);
                queryPerformed = golfshot.coursesDao.getRawQuery(coursesSupportQuery);
				break;

			// Include the joins for grouping the courses together and return the combined rounds and course data.
			case JOINED_COURSES:
                queryBuilder.setTables("course LEFT OUTER JOIN rounds_group ON (back_course_id=course.unique_id OR front_course_id=course.unique_id)");

                // A course joins every rounds_group row that uses it as either the front or the
                // back course; GROUP BY course.unique_id folds those back into one row per course.
                // This runs through roundDao, not coursesDao.
                queryString = "SELECT " + RoomDbUtility.getProjectionString(projection)
                        + "FROM course LEFT OUTER JOIN rounds_group ON (back_course_id=course.unique_id OR front_course_id=course.unique_id)"
                        + " WHERE ("+ selection + ")" + " GROUP BY course.unique_id";
                SimpleSQLiteQuery joinedCoursesSupportQuery = new SimpleSQLiteQuery(queryString, selectionArgs);
                queryPerformed = golfshot.roundDao.getRawQuery(joinedCoursesSupportQuery);
                break;

            // Groups by facility name and city, returning one row per facility.
			case ALL_FACILITIES:
				// Unlike the course cases, the WHERE clause is left out entirely when selection is
				// null.
				orderBy = (sortOrder != null) ? " ORDER BY " + sortOrder : "";

                // Grouping by facility_name and city returns one row for a facility that holds
                // several courses, such as separate nines.
                queryString = "SELECT DISTINCT " + RoomDbUtility.getProjectionString(projection)
                        + "FROM course"
                        + (selection != null ? " WHERE ("+ selection + ")" : "") + " GROUP BY facility_name, city" + orderBy;
                SimpleSQLiteQuery supportQuery = new SimpleSQLiteQuery(queryString, selectionArgs);
                queryPerformed = golfshot.coursesDao.getRawQuery(supportQuery);
				break;

			// Remaining course queries are performed using Node.
			case ALL_HOLES_FOR_COURSE:
			case HOLE_FOR_COURSE:
			case ALL_TEE_BOXES_FOR_COURSE:
			case TEE_BOX_FOR_COURSE:
			case RATINGS_FOR_COURSE:
			case ALL_SEGMENT_MARKERS_FOR_HOLE:
			case SEGMENT_MARKER_FOR_HOLE:
			case ALL_TEE_BOX_HOLES_FOR_COURSE:
			case TEE_BOX_HOLE_FOR_COURSE:
			case ALL_LAYUPS_FOR_HOLE:
			case ALL_HAZARDS_FOR_HOLE:
                // Segment 1 is the course identifier for every binary-backed pattern; a null
                // accessor makes each branch below return null.
                courseAccessor = getCourseBinaryAccessor(pathSegments.get(1));
				int hole;
                switch (match) {
                    case ALL_HOLES_FOR_COURSE:
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getHoles(projection) : null;
                        break;
                    case HOLE_FOR_COURSE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        // Example: with a back course, hole 12 becomes 3 and hole 5 stays 5;
                        // without one, hole 12 is passed through as 12.
                        hole = ((hole > 8) && backCourseAvailable) ? hole-9 : hole;
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getHole(hole, projection) : null;
                        break;
                    case ALL_TEE_BOXES_FOR_COURSE:
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getTeeBoxes(projection) : null;
                        break;
                    case TEE_BOX_FOR_COURSE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        // For tee_boxes/<course>/<n>, the third segment is passed to the per-hole
                        // getTeeBoxes overload.
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getTeeBoxes(hole, projection) : null;
                        break;
                    case RATINGS_FOR_COURSE:
                        int teeBoxID = Integer.parseInt(pathSegments.get(2));
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getRatings(teeBoxID, projection) : null;
                        break;
                    case ALL_SEGMENT_MARKERS_FOR_HOLE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        hole = ((hole > 8) && backCourseAvailable) ? hole-9 : hole;
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getSegmentMarkers(hole, projection) : null;
                        break;
                    case SEGMENT_MARKER_FOR_HOLE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        int segmentID = Integer.parseInt(pathSegments.get(3));
                        hole = ((hole > 8) && backCourseAvailable) ? hole-9 : hole;
                        // Requests a range of length 1 starting at segmentID, so only that one
                        // segment marker is returned.
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getSegmentMarkerRange(hole, segmentID, 1, projection) : null;
                        break;
                    case ALL_TEE_BOX_HOLES_FOR_COURSE:
                        teeBoxID = Integer.parseInt(pathSegments.get(2));
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getTeeBoxHoles(teeBoxID, projection) : null;
                        break;
                    case TEE_BOX_HOLE_FOR_COURSE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        hole = ((hole > 8) && backCourseAvailable) ? hole-9 : hole;
                        int teePosition = Integer.parseInt(pathSegments.get(3));
                        // Hole is segment 2 and tee position is segment 3; the back-course flag is
                        // also passed on, along with the already shifted hole number.
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getTeeBoxHole(hole, teePosition, projection, backCourseAvailable) : null;
                        break;
                    case ALL_LAYUPS_FOR_HOLE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        hole = ((hole > 8) && backCourseAvailable) ? hole-9 : hole;
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getLayups(hole, projection) : null;
                        break;
                    case ALL_HAZARDS_FOR_HOLE:
                        hole = Integer.parseInt(pathSegments.get(2));
                        hole = ((hole > 8) && backCourseAvailable) ? hole-9 : hole;
                        queryPerformed = (courseAccessor != null) ? courseAccessor.getHazards(hole, projection) : null;
            			break;
            }

            // A course that cannot be resolved is logged and recorded as a non-fatal exception,
            // and the query returns null instead of throwing.
            if (courseAccessor == null) {
                crashlytics.log("Error processing request: " + uri);
                crashlytics.recordException(new IllegalArgumentException("Error requesting course information"));
            }
			break;

			case ALL_USER_LAYUPS:
				// User layups are stored in the SQL layup table and read with the caller's
				// projection, selection and sort order.
				queryBuilder.setTables("layup");

				queryPerformed = queryBuilder.query(DATABASE.getReadableDatabase(),
						projection, selection, selectionArgs, null, null, sortOrder);
				break;

			default:
				// Any URI not registered in URI_MATCHER ends up here.
				throw new IllegalArgumentException("Invalid URI " + uri);
		}

        // Notify the resolver.
		if(queryPerformed != null) {
            // Registering the URI lets observers of it be notified when changes are announced for
            // it.
            queryPerformed.setNotificationUri(getContext().getContentResolver(), uri);
        }

		return queryPerformed;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase database = DATABASE.getWritableDatabase();
        int updateQuery = 0;

		switch (URI_MATCHER.match(uri)) {
			case ALL_USER_LAYUPS:
				updateQuery = database.update("layup", values, selection, selectionArgs);
				break;
		}

		return updateQuery;
	}


	@Override
	public int bulkInsert(Uri uri, @NonNull ContentValues[] values) {
		SQLiteDatabase database = DATABASE.getWritableDatabase();

		int returnCount = 0;
		database.beginTransaction();
		try {
			int match = URI_MATCHER.match(uri);

			switch (match) {
				case ALL_COURSES:
					for (ContentValues value : values) {
						// Use replace to update the record if it already exists
						database.insertWithOnConflict("course", null, value, SQLiteDatabase.CONFLICT_REPLACE);
						returnCount++;
					}

					database.setTransactionSuccessful();
					break;
				default:
					// IllegalArgumentException is not an SQLException, so it escapes the catch;
					// the finally block still ends the transaction without committing it.
					throw new IllegalArgumentException(INVALID_URI_MESSAGE);
			}
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		} finally {
			database.endTransaction();
		}

		return returnCount;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		Golfshot golfshot = Golfshot.getInstance();
		int deleteCount = 0;
        String deleteQueryString = null;

		switch (URI_MATCHER.match(uri)) {
			case ALL_COURSES:
                deleteQueryString = "DELETE FROM course"
                        + " WHERE ("+ where + ")";
                SimpleSQLiteQuery coursesSupportQuery = new SimpleSQLiteQuery(deleteQueryString, selectionArgs);
                deleteCount = golfshot.coursesDao.getRawDeleteQuery(coursesSupportQuery);
				break;
			case ALL_USER_LAYUPS:
				deleteQueryString = "DELETE FROM layup"
						+ " WHERE ("+ where + ")";
				SimpleSQLiteQuery layUpsSupportQuery = new SimpleSQLiteQuery(deleteQueryString, selectionArgs);
				// Layup deletes also go through coursesDao's raw delete method, which returns the
				// number of rows removed.
				deleteCount = golfshot.coursesDao.getRawDeleteQuery(layUpsSupportQuery);
				break;
		}

		return deleteCount;
	}

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = DATABASE.getWritableDatabase();

		long id = -1;
		try {

			switch (URI_MATCHER.match(uri)) {
				case ALL_USER_LAYUPS:
					id = database.insertOrThrow("layup", "_id", values);
					break;
				default:
					throw new IllegalArgumentException("Invalid URI " + uri.toString());
			}
		} catch (SQLException e) {

			FirebaseCrashlytics.getInstance().recordException(e);
		}

        if (id == -1) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // The new row id is appended to the request URI; for example, id 17 gives
        // .../user_layups/17, and observers of that URI are notified.
        Uri resultUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(resultUri, null);

        return resultUri;
    }
}
