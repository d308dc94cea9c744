package com.dalnotia.golfshot2.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * Facility.
 */
public class Facilities {
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "facilities");

	public static Uri getContentUri() {
		return CONTENT_URI;
	}
	
	/**
	 * Queries the distinct facilities, grouped by name and city. The {@code projection} must contain {@code NAME}.
	 * @param db
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	public static Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Arrays.asList on a null projection throws NullPointerException, so callers must pass
		// explicit columns that include NAME.
		if (!Arrays.asList(projection).contains(NAME)) {
			throw new InvalidParameterException("Facility.NAME must be included in projection when querying Facilities.");
		}
		
		// Facilities are read from the course table.
		String table = "course";
		// With the GROUP BY below, each (facility_name, city) pair yields one row.
		boolean distinct = true;
		String[] columns = projection;
		String where = selection;
		String[] whereArgs = selectionArgs;
		// Courses at the same facility and city collapse into one row, while the same name in two
		// cities stays separate. SQLite fills ungrouped columns from an arbitrary row of each
		// group.
		String groupBy = NAME + ", " + CITY;
		String having = null;
		String orderBy = sortOrder;

		return db.query(distinct, table, columns, where, whereArgs, groupBy, having, orderBy, null);
	}
	
	
	
	// Column definitions.
	
    /** Column <STRONG>name: _id</STRONG>, type: integer */
	public static final String ID = "_id";
	/** Column <STRONG>name: facility_name</STRONG>, type: string */
	public static final String NAME = "facility_name";
	/** Column <STRONG>name: city</STRONG>, type: string */
	public static final String CITY = "city";
	/** Column <STRONG>name: state</STRONG>, type: string */
	public static final String STATE = "state";
	/** Column <STRONG>name: country</STRONG>, type: string */
	public static final String COUNTRY = "country";
	/** Column <STRONG>name: latitude</STRONG>, type: float */
	public static final String LATITUDE = "latitude";
	/** Column <STRONG>name: longitude</STRONG>, type: float */
	public static final String LONGITUDE = "longitude";
	
}
