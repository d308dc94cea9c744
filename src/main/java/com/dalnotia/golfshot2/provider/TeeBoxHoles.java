package com.dalnotia.golfshot2.provider;

import android.net.Uri;

/**
 * Holds information about holes specific to a teebox.
 */
public class TeeBoxHoles {

	/** The TeeBox Hole identifier key */
	public static final String _ID = "_id";
	
	/** The TeeBox Hole unique key */
	public static final String UNIQUE_ID = "unique_id";
	
	/** The TeeBox Hole name key */
	public static final String NAME = "name";
	
	/** The TeeBox Hole is forward key */
	public static final String IS_FORWARD = "is_forward";
	
	/** The TeeBox Hole par key */
	public static final String PAR = "par";
	
	/** The TeeBox Hole handicap key */
	public static final String HANDICAP = "handicap";
	
	/** The TeeBox Hole yardage key */
	public static final String YARDAGE = "yardage";
	
	/** Content provider URI. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "tee_box_holes");

	/** Default projection for teeboxes. */
	public static final String[] DEFAULT_PROJECTION = new String[] {
		_ID,
		UNIQUE_ID,
		NAME,		
		IS_FORWARD,
		PAR,
		HANDICAP,
		YARDAGE
	};

	/**
	 * Get the URI for all holes of a teebox on a course.
	 * @param courseUniqueId the course unique key
	 * @param teeBox the teebox
	 * @return the teebox holes URI
	 */
	public static Uri getUri(String courseUniqueId, int teeBox) {
		// The course key is appended already-encoded, so a '/' in it adds a path segment. For
		// example, key "C1" and teebox 2 give .../tee_box_holes/C1/2 (no leading slash, unlike
		// TeeBoxes).
		return Uri.withAppendedPath(CONTENT_URI, String.format("%s/%s", courseUniqueId, teeBox));
	}

	/**
	 * Get the URI for a given hole of a teebox on a course.
	 * @param courseUniqueId the course unique key
	 * @param hole the hole number
	 * @param teeBox the teebox
	 * @return the teebox hole URI
	 */
	public static Uri getUri(String courseUniqueId, int hole, int teeBox) {
		// The segment order is course, hole, teebox. For example, "C1", hole 7, teebox 2 give
		// .../tee_box_holes/C1/7/2.
		return Uri.withAppendedPath(CONTENT_URI, String.format("%s/%s/%s", courseUniqueId, hole, teeBox));
	}
	
}
