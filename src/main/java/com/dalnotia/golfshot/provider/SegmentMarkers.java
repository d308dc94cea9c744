/*
 * Holds the column names and URI builders for segment marker rows, served under a CourseProvider
 * authority rather than RoundProvider. Each getUri overload appends a course key, a hole number
 * and, for one overload, a segment number to CONTENT_URI.
 */
package com.dalnotia.golfshot.provider;

import android.net.Uri;

public class SegmentMarkers {
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.CourseProvider/segment_markers");
	
	public static final String ID = "_id";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	
	public static final String[] DEFAULT_PROJECTION = { ID, LATITUDE, LONGITUDE };
	
	public static Uri getUri(int courseRowId, int holeNumber) {
		// %s turns the integer row id and hole number into text. For example, 12 and 4 give the
		// suffix /12/4.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseRowId, holeNumber));
	}
	
	public static Uri getUri(String courseUniqueId, int holeNumber) {
		// This produces the same path shape as the row-id overload, so the path alone does not
		// tell a row id from a unique id.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseUniqueId, holeNumber));
	}
	
	public static Uri getUri(String courseUniqueId, int holeNumber, int segment) {
		// The segment number is added as a third path segment after the hole number.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s/%s", courseUniqueId, holeNumber, segment));
	}

}
