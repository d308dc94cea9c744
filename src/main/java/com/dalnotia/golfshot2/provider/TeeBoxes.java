package com.dalnotia.golfshot2.provider;

import android.net.Uri;

/**
 * Holds information about a teebox.
 */
public class TeeBoxes {
	
	/** The teebox identifier key */
	public static final String ID = "_id";
	
	/** The teebox name key */
	public static final String NAME = "name";

	/** The teebox color key */
	public static final String COLOR = "color";
	
	/** The teebox forward key */
	public static final String FORWARD = "forward";
	
	/** The teebox yardage key */
	public static final String YARDAGE = "yardage";

	/** Content provider URI. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "tee_boxes");

	/** Default projection for teeboxes. */
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID,
		NAME,
		COLOR,
		FORWARD,
		YARDAGE
	};

	/**
	 * Get the URI for all teeboxes of a course identified by its unique key.
	 * @param courseUniqueId the course unique key
	 * @return the teeboxes URI
	 */
	public static Uri getUri(String courseUniqueId) {
		// The unique key is inserted as an already-encoded segment, so characters needing escaping
		// must be encoded by the caller.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s", courseUniqueId));
	}

	/**
	 * Get the URI for all teeboxes of a course identified by its id.
	 * @param courseId the course id
	 * @return the teeboxes URI
	 */
	public static Uri getUri(long courseId) {
		// This produces the same path shape as the string overload. For example, 42 gives
		// .../tee_boxes/42, so a numeric id and a unique key share one URI form.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s", courseId));
	}

	/**
	 * Get the URI for a specific teebox of a course.
	 * @param courseId the course id
	 * @param teeBox the teebox
	 * @return the teebox URI
	 */
	public static Uri getUri(long courseId, long teeBox) {
		// For example, course 42 and teebox 3 give .../tee_boxes/42/3.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseId, teeBox));
	}
	
}
