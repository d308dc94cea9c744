/*
 * Names the hole columns served by the course provider and builds content URIs under its "holes"
 * path for one hole, for a course, or for a numbered hole of a course; each getUri overload
 * formats its arguments into a slash-led suffix appended to getContentUri().
 */
package com.dalnotia.golfshot2.provider;

import android.net.Uri;

public class Holes {
	
	/**
	 * Can name the constants declared below because they are compile-time string constants.
	 */
	public static final String[] DEFAULT_PROJECTION = new String[] {
		Holes.ID,
		Holes.BACK_PAR,
		Holes.FORWARD_PAR,
		Holes.BACK_HANDICAP,
		Holes.FORWARD_HANDICAP,
		Holes.BEARING,
        Holes.DEPTH,
	};
	
	public static final String ID = "_id";
	
	public static final String BACK_PAR = "back_tee_par";
	
	public static final String FORWARD_PAR = "forward_tee_par";
	
	public static final String BACK_HANDICAP = "back_tee_handicap";
	
	public static final String FORWARD_HANDICAP = "forward_tee_handicap";
	
	public static final String BEARING = "bearing";

    public static final String DEPTH = "depth";
	
	public static Uri getContentUri() {
		return Uri.withAppendedPath(CourseProvider.CONTENT_URI, "holes");
	}
	
	/**
	 * getUri(7) and getUri("7") yield the same one-segment suffix "/7".
	 */
	public static Uri getUri(int internalId) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s", internalId));
	}
	
	public static Uri getUri(String courseId) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s", courseId));
	}
	
	public static Uri getUri(int courseId, int holeNumber) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s/%s", courseId, holeNumber));
	}
	
	public static Uri getUri(String requestValue, int holeNumber) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s/%s", requestValue, holeNumber));
	}
	
}
