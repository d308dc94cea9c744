/*
 * Serves course data through content URIs from two sources: SQL tables reached through
 * DatabaseHelper, and per-course binary data read through CourseBinaryAccessor. query matches the
 * URI against URI_MATCHER; list, search, suggestion and join routes build SQL with
 * SQLiteQueryBuilder, while hole, tee box, rating, marker, hazard and layup routes first resolve
 * the course identifier in the path to a cached Node and ask an accessor for a cursor. Writes are
 * limited to deleting and bulk-replacing rows of course; insert and getType return null and update
 * returns 0. onCreate must run first, since every route reads mDatabase.
 */
package com.dalnotia.golfshot.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.courses.CourseBinaryAccessor;
import com.dalnotia.golfshot.courses.CourseBinaryCache;

import java.util.List;

public class CourseProvider extends ContentProvider {
	
	static final String INVALID_URI_MESSAGE = "Invalid URI";
	
	/**
	 * Every pattern in URI_MATCHER is registered under this authority, so a URI with any other
	 * authority matches nothing.
	 */
	public static final String AUTHORITY = "com.dalnotia.tourcaddie.provider.CourseProvider";
	
	/**
	 * Set in onCreate and shared by every route in query, delete and bulkInsert.
	 */
	DatabaseHelper mDatabase;
	
	static final int ALL_FACILITIES = 0;
	static final String FACILITIES_PATH = "facilities";
	
	// Courses 
	static final int ALL_COURSES = 100;
	static final String COURSES_PATH = "courses";
	static final int COURSE = 101;
	static final int RECENT_COURSES = 102;
	static final int SEARCH_FACILITIES = 103;
	static final int SUGGESTIONS_FACILITIES = 104;
	static final int JOINED_COURSES = 105;
	
	// Holes 
	static final int ALL_HOLES_FOR_COURSE = 200;
	static final String HOLES_PATH = "holes";
	static final int HOLE_FOR_COURSE = 201;
	
	// Tee Boxes
	static final int ALL_TEE_BOXES_FOR_COURSE = 300;
	static final String TEE_BOXES_PATH = "tee_boxes";
	static final int TEE_BOX_FOR_COURSE = 301;
	
	static final int ALL_TEE_BOX_HOLES_FOR_COURSE = 400;
	static final int TEE_BOX_HOLE_FOR_COURSE = 401;
	static final int RATINGS_FOR_COURSE = 402;
	
	static final int ALL_SEGMENT_MARKERS_FOR_HOLE = 600;
	static final int SEGMENT_MARKER_FOR_HOLE = 601;
	
	static final int ALL_HAZARDS_FOR_HOLE = 700;
	
	// Layups
	static final int ALL_LAYUPS_FOR_HOLE = 500;
	
	// UriMatcher
	static final UriMatcher URI_MATCHER;
	
	// Paths
	static final String HAZARDS_PATH = "hazards";
	
	static final String TEE_BOX_HOLES_PATH = "tee_box_holes";
	
	static final String SEGMENT_MARKERS_PATH = "segment_markers";
	
	static final String LAYUPS_PATH = "layups";
	
	static final String RATINGS_PATH = "ratings_path";
	static final String FORWARD_TEE_PARS_PATH = "forward_tee_pars";
	static final String BACK_TEE_PARS_PATH = "back_tee_pars";
	static final String FORWARD_TEE_HANDICAPS_PATH = "forward_tee_handicaps";
	static final String BACK_TEE_HANDICAPS_PATH = "back_tee_handicaps";
	
	static {
		// In these patterns # matches one segment of digits and * matches any single segment. Both
		// the bare suggestion path and the one with a trailing term map to SUGGESTIONS_FACILITIES.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH, ALL_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH, ALL_COURSES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/#", COURSE);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/recent", RECENT_COURSES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/search/*", SEARCH_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/joined", JOINED_COURSES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SUGGESTIONS_FACILITIES);
		URI_MATCHER.addURI(AUTHORITY, HOLES_PATH + "/*", ALL_HOLES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, HOLES_PATH + "/*" + "/#", HOLE_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/#", ALL_TEE_BOXES_FOR_COURSE);
		// A digit identifier and a text identifier both reach ALL_TEE_BOXES_FOR_COURSE, so row ids
		// and unique ids are both accepted.
		URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/*", ALL_TEE_BOXES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOXES_PATH + "/#/#", TEE_BOX_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, RATINGS_PATH + "/*/#", RATINGS_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, SEGMENT_MARKERS_PATH + "/*/#", ALL_SEGMENT_MARKERS_FOR_HOLE);
		URI_MATCHER.addURI(AUTHORITY, SEGMENT_MARKERS_PATH + "/*/#/#", SEGMENT_MARKER_FOR_HOLE);
		URI_MATCHER.addURI(AUTHORITY, HAZARDS_PATH + "/*/#", ALL_HAZARDS_FOR_HOLE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOX_HOLES_PATH + "/*/#", ALL_TEE_BOX_HOLES_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, TEE_BOX_HOLES_PATH + "/*/#/#", TEE_BOX_HOLE_FOR_COURSE);
		URI_MATCHER.addURI(AUTHORITY, LAYUPS_PATH + "/*/#", ALL_LAYUPS_FOR_HOLE);
	}
	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = URI_MATCHER.match(uri);
		
		// Count number deleted
		int numDeleted = 0;
		
		// Only ALL_COURSES deletes; any other URI returns 0 without error, unlike query, which
		// throws. A null selection deletes every course row.
		switch (code) {		
			case ALL_COURSES: 
				SQLiteDatabase db = mDatabase.getWritableDatabase();
				numDeleted = db.delete("course", selection, selectionArgs);
				break;
		}
		
		return numDeleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Get database helper instance
		mDatabase = DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		Cursor cursor = null;
		
		Cursor queryCursor;

        // Allows the straightforward construction of each query
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // course is the default table; RECENT_COURSES and JOINED_COURSES replace it, and the
        // binary routes never use the builder.
        queryBuilder.setTables("course");
		
		// Segment 0 is the route name, so identifiers and numbers start at index 1.
		List<String> segments = uri.getPathSegments();
		int code = URI_MATCHER.match(uri);

		switch (code) {
			case ALL_COURSES:
				cursor = queryBuilder.query(
						mDatabase.getReadableDatabase(), projection, selection,
						selectionArgs, null, null, sortOrder);
				break;
			case RECENT_COURSES:
				
				// Subquery from front course
				String fornt_course_query = "SELECT course.*, start_time FROM round_group " +
						 "INNER JOIN course ON front_course_id=course.unique_id";
				
				// Subquery from back course
				String back_course_query = "SELECT course.*, start_time FROM round_group " +
						 "INNER JOIN course ON back_course_id=course.unique_id";
				
				// Hand off to queryBuilder object
				queryBuilder.setTables("(" + fornt_course_query + " UNION " + back_course_query + ")");
				
				// The caller's selection, arguments and sortOrder are dropped here. UNION merges
				// the rows where a course was the front or the back course, grouping by
				// facility_name keeps one row per facility, and the newest start_time comes first.
				cursor = queryBuilder.query
						(mDatabase.getReadableDatabase(), projection, null, null, "facility_name", null, "start_time DESC");
				break;
			case COURSE:
				// concatenateWhere ANDs the id filter onto any caller selection, and the id is
				// appended after the caller's arguments so the placeholders stay in order:
				// selection holes=? with [18] on courses/42 becomes (holes=?) AND (_id=?) with
				// [18, 42].
				selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { segments.get(1) });
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(),
						projection, selection, selectionArgs, null, null,
						sortOrder);
				break;
				
			case ALL_FACILITIES:
				cursor = Facilities.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, sortOrder);
				break;
				
			// Used to search for a facility
			case SEARCH_FACILITIES:
			
				// For courses/search/{term}, the term is segment 2.
				String query = segments.get(2);
				
				// Build where clause with the search term escaped as an SQL string literal
				String pattern = DatabaseUtils.sqlEscapeString("%" + query + "%");
				// sqlEscapeString quotes the term and doubles single quotes, so O'Neil becomes
				// '%O''Neil%'. appendWhere ANDs this with any caller selection, and grouping gives
				// one row per facility name.
				String where = "facility_name LIKE " + pattern + " OR city LIKE " + pattern;
				
				// Set where clause
				queryBuilder.appendWhere(where);
				
				// Run the query
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(),
						projection, selection, selectionArgs, "facility_name", null, sortOrder);
				break;
				
			case SUGGESTIONS_FACILITIES:

				// Only the form with a trailing term has three segments; the bare suggestion path
				// leaves cursor null, so query returns null.
				if (segments.size() >= 3) {
					
					// Create cursor
					MatrixCursor matrixCursor = new MatrixCursor(new String[] {
						// We want our content provider to provide these standard fields!
						BaseColumns._ID,
						"suggest_text_1",
						"suggest_text_2",
						SearchManager.SUGGEST_COLUMN_INTENT_DATA,
						SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
					});
					
					String searchQuery = uri.getLastPathSegment();
					// When the limit parameter is absent this is null and the query has no LIMIT.
					String limit = uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT );
					
					// Build where clause with the search term escaped as an SQL string literal
					pattern = DatabaseUtils.sqlEscapeString("%" + searchQuery + "%");
					where = "facility_name LIKE " + pattern + " OR city LIKE " + pattern;
					
					queryBuilder.appendWhere(where);
				
					// Query the database
					queryCursor = queryBuilder.query(
							mDatabase.getReadableDatabase(),
							projection, selection, selectionArgs, "facility_name", null, sortOrder, limit);

					// Add each row
					if (queryCursor != null) {
						
						// The projection must be null or include _id, facility_name and city;
						// otherwise getColumnIndex returns -1 and the reads below fail.
						if (queryCursor.moveToFirst()) {
							
							// Get column indexes just once
							int idColumn = queryCursor.getColumnIndex("_id");
							int facilityNameColumn = queryCursor.getColumnIndex("facility_name");
							int cityColumn = queryCursor.getColumnIndex("city");
							
							// Create cursor row
							do {
								long id = queryCursor.getLong(idColumn);
								String facilityName = queryCursor.getString(facilityNameColumn);
								String city = queryCursor.getString(cityColumn);
								
								// Facility name and city each fill two columns: the two visible
								// suggestion lines, and the intent data and extra data handed back
								// when a suggestion is picked.
								matrixCursor.addRow(new Object[] { 
										id,
										facilityName,
										city,
										facilityName,
										city
								});
							} while (queryCursor.moveToNext());
						}
						
						// The database cursor is closed once its rows are copied, and the
						// in-memory matrix is returned in its place.
						queryCursor.close();
					}
					cursor = matrixCursor;
				}
				break;
				
			// Return all course w/ joined round
			case JOINED_COURSES:
				// The left outer join keeps courses that were never played. A course found in
				// several round groups, or as both front and back, yields several rows, and
				// grouping by course._id folds them into one. The caller's sortOrder is not
				// applied.
				String tables = 
						   "course LEFT OUTER JOIN round_group" + " ON "
						+ "(" + "back_course_id" + "=" + "course" + "." + "unique_id"
						+ " OR " + "front_course_id" + "=" + "course" + "." + "unique_id" + ")";
				
				queryBuilder.setTables(tables);
				cursor = queryBuilder.query(
						mDatabase.getWritableDatabase(),
						projection, selection, selectionArgs, "course" + "." + "_id", null, null);
				break;
				
			case ALL_HOLES_FOR_COURSE:
				// Get course identifier
				String identifier = segments.get(1);
				// Each binary route resolves the identifier and builds a fresh accessor. The
				// number segments come from # patterns and parse as int, but a digit run beyond
				// int range throws NumberFormatException.
				CourseBinaryAccessor courseBinary = getCourseBinaryAccessor(identifier);
				cursor  = courseBinary.getHoles(projection);
				break;
				
			case HOLE_FOR_COURSE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				int holeNumber = Integer.parseInt(segments.get(2));
				cursor = courseBinary.getHole(holeNumber, projection);
				break;
				
			case ALL_TEE_BOXES_FOR_COURSE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				cursor  = courseBinary.getTeeBoxes(projection);
				break;
				
			case TEE_BOX_FOR_COURSE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				int teeBoxNumber = Integer.parseInt(segments.get(2));
				cursor = courseBinary.getTeeBoxes(teeBoxNumber, projection);
				break;
				
			case ALL_TEE_BOX_HOLES_FOR_COURSE:
				// Get course identifier
				identifier = segments.get(1);
				teeBoxNumber = Integer.parseInt(segments.get(2));
				courseBinary = getCourseBinaryAccessor(identifier);
				cursor = courseBinary.getTeeBoxHoles(teeBoxNumber, projection);
				break;
				
			case TEE_BOX_HOLE_FOR_COURSE:
				// Get course identifier
				identifier = segments.get(1);
				// The path is tee_box_holes/{course}/{hole}/{teeBox}.
				holeNumber = Integer.parseInt(segments.get(2));
				teeBoxNumber = Integer.parseInt(segments.get(3));
				courseBinary = getCourseBinaryAccessor(identifier);
				cursor = courseBinary.getTeeBoxHole(holeNumber, teeBoxNumber, projection);
				break;
				
			case SEGMENT_MARKER_FOR_HOLE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				holeNumber = Integer.parseInt(segments.get(2));
				// The path is segment_markers/{course}/{hole}/{distanceSet}.
				int distanceSet = Integer.parseInt(segments.get(3));
				cursor = courseBinary.getSegmentMarkerRange(holeNumber, distanceSet, 1, projection);
				break;
				
			case ALL_SEGMENT_MARKERS_FOR_HOLE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				holeNumber = Integer.parseInt(segments.get(2));
				cursor = courseBinary.getSegmentMarkers(holeNumber, projection);
				break;  
				
			case ALL_HAZARDS_FOR_HOLE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				holeNumber = Integer.parseInt(segments.get(2));
				cursor = courseBinary.getHazards(holeNumber, projection);
				break;
				
			case RATINGS_FOR_COURSE:
				// Get course identifier
				identifier = segments.get(1);
				// The path is ratings_path/{course}/{teeBox}.
				teeBoxNumber = Integer.parseInt(segments.get(2));
				courseBinary = getCourseBinaryAccessor(identifier);
				cursor  = courseBinary.getRatings(teeBoxNumber, projection);
				break;
				
			case ALL_LAYUPS_FOR_HOLE:
				// Get course identifier
				identifier = segments.get(1);
				courseBinary = getCourseBinaryAccessor(identifier);
				holeNumber = Integer.parseInt(segments.get(2));
				cursor = courseBinary.getLayups(holeNumber, projection);
				break;

			default:
				// An unmatched URI, including one with a foreign authority, throws instead of
				// returning null.
				throw new IllegalArgumentException("Invalid URI " + uri.toString());
		}
		
		if (cursor != null) {
			// Registers the exact request URI, so a change notification on it tells observers of
			// this cursor to query again.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;
	}
	
	/**
	 * Returns the CourseBinaryAccessor for specified course identifier.
	 * @param courseIdentifier Course unique id or course rowid
	 * @return The CourseBinaryAccessor instance
	 */
	CourseBinaryAccessor getCourseBinaryAccessor(String courseIdentifier) {
		String uniqueId = null;
		
		boolean isRowId = false;
		int rowId = 0;
		
		try {
			// Any text that parses as an int, negative numbers included, is taken as a row id, so
			// a unique id made only of digits would be looked up as a row id instead.
			rowId = Integer.parseInt(courseIdentifier);
			isRowId = true;
		} catch (NumberFormatException e) {
			// not a row id, treat it as a unique id
		}

		// Create query builder
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("course");
		
		if (isRowId) {
			// rowId is an int, so concatenating it puts only digits and an optional minus sign
			// into the SQL.
			queryBuilder.appendWhere("_id" + "=" + rowId);
			Cursor cursor = queryBuilder.query(mDatabase.getReadableDatabase(), 
					new String[] { "unique_id" }, null, null, null, null, null);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnUniqueId = cursor.getColumnIndex("unique_id");
					uniqueId = cursor.getString(columnUniqueId);
				}
				cursor.close();
			}
		} else {
			uniqueId = courseIdentifier;
		}
		
		// If no course has that row id, uniqueId stays null when passed to the cache. For example,
		// 42 maps to the unique_id stored on row 42, while abc-1 goes to the cache as is.
		Node node = CourseBinaryCache.getInstance().getNode(getContext(), uniqueId);
		
		// Create accessor
		CourseBinaryAccessor accessor = new CourseBinaryAccessor(node);
		return accessor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] insertValues) {

		int valuesInserted = 0;
		int code = URI_MATCHER.match(uri);
		
		switch (code) {

			case ALL_COURSES:
				
				// Get writable database
				SQLiteDatabase db = mDatabase.getWritableDatabase();
				
				// Begin transactions
				db.beginTransaction();
				try {
					// Loop each value
					for (ContentValues values : insertValues) {
						// CONFLICT_REPLACE deletes any existing row that clashes on a unique or
						// primary key and inserts the new one, so sending a course again refreshes
						// it.
						db.insertWithOnConflict("course", null, values,
								SQLiteDatabase.CONFLICT_REPLACE);
						// This counts the values passed in; the row id returned by
						// insertWithOnConflict is not checked.
						valuesInserted++;
					}
					
					// Execute insertions
					db.setTransactionSuccessful();
				} finally {
					// Without setTransactionSuccessful, as when an insert throws, endTransaction
					// rolls back every row of the batch.
					db.endTransaction();
				}
				
				// Return count
				return valuesInserted;

			default:
				// Any URI other than the course list throws.
				throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
	}

}
