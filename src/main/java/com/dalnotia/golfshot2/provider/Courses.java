package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Course.
 */
public class Courses implements Table {
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "courses");

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	/**
	 * Gets a Uri to reference a single course within this collection.
	 * @param courseId The ID of the course to reference.
	 * @return Uri The Uri of the course.
	 */
	public static Uri getCourseUri(long courseId) {
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(courseId));
	}
	
	/**
	 * Gets a uri to reference the list of recently played courses.
	 * @return The Uri.
	 */
	public static Uri getRecentCoursesUri() {
		// withAppendedPath takes an already-encoded path, so the string is inserted as written.
		return Uri.withAppendedPath(CONTENT_URI, "/recent");
	}
	
	/**
	 * Gets a uri to reference a search result.
	 * @param query The search criteria.
	 * @return The Uri.
	 */
	public static Uri getSearchUri(String query) {
		// The query is not escaped. A "/" in it becomes an extra path segment, so a search for
		// "a/b" yields ".../search/a/b".
		return Uri.withAppendedPath(CONTENT_URI, "/search/" + query);
	}

    /**
     * Gets a uri to reference the joined course data.
     * @return The Uri.
     */
    public static Uri getJoinedUri() {
        return Uri.withAppendedPath(CONTENT_URI, "/joined");
    }


	// Column definitions.
	/** Column <STRONG>name: _id</STRONG>, type: integer */
	public static final String ID = "_id";
	/**
	 * Selection with a ? placeholder. Pass the row ID in selectionArgs rather than concatenating
	 * it.
	 */
	public static final String ID_EQUALS = "_id=?";
	/**
	 * Declared TEXT UNIQUE in create, so inserting a second row with the same value fails.
	 */
	public static final String UNIQUE_ID = "unique_id";
	public static final String UNIQUE_ID_EQUALS = "unique_id=?";
    /** Column <STRONG>name: name</STRONG>, type: string */
	public static final String NAME = "name";
	/** Column <STRONG>name: facility_name</STRONG>, type: string */
	public static final String FACILITY_NAME = "facility_name";
	/** Column <STRONG>name: city</STRONG>, type: string */
	public static final String CITY = "city";
	/** Column <STRONG>name: state</STRONG>, type: string */
	public static final String STATE = "state";
	/** Column <STRONG>name: country</STRONG>, type: string */
	public static final String COUNTRY = "country";
    /** Column <STRONG>name: hole_count</STRONG>, type: integer */
	public static final String HOLE_COUNT = "hole_count";
	/** Column <STRONG>name: latitude</STRONG>, type: float */
	public static final String LATITUDE = "latitude";
	/** Column <STRONG>name: longitude</STRONG>, type: float */
	public static final String LONGITUDE = "longitude";
	
    /** Column <STRONG>name: modified_time</STRONG>, type: integer */
    public static final String MODIFIED_TIME = "modified_time";
	
	/** Column <STRONG>name: binary_object</STRONG>, type: binary */
	public static final String BINARY_OBJECT = "binary_object";
	
    @Override
    public String getTableName() {
        // Facilities also reads from the "course" table, so renaming it here means changing it
        // there too.
        return "course";
    }

	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// No initialization necessary.
	}
	
    @Override
    public void create(SQLiteDatabase db) {
    	// ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the row ID returned by
    	// an insert equals _id.
    	String create = "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + UNIQUE_ID + " TEXT UNIQUE,"
            + NAME + " TEXT,"
            + FACILITY_NAME + " TEXT,"
            + CITY + " TEXT,"
            + STATE + " TEXT,"
            + COUNTRY + " TEXT,"
            + HOLE_COUNT + " INTEGER,"
            + LATITUDE + " FLOAT,"
            + LONGITUDE + " FLOAT,"
            + MODIFIED_TIME + " INTEGER,"
            + BINARY_OBJECT + " BLOB" + ");";

        db.execSQL(create);
    }

	/**
	 * Empty, so raising SCHEMA_VERSION leaves this table's columns as they were.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not currently used.
	}
}
