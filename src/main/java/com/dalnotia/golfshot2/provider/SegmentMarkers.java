/*
 * Names the segment marker columns served by the course provider and builds content URIs under its
 * "segment_markers" path from a course id and one or two numbers.
 */
package com.dalnotia.golfshot2.provider;

import android.net.Uri;

public class SegmentMarkers {
	
	public static final String[] DEFAULT_PROJECTION = new String[] {
		SegmentMarkers.ID,
		SegmentMarkers.LATITUDE,
		SegmentMarkers.LONGITUDE,
	};
	
	public static final String ID = "_id";	
	
	public static final String LATITUDE = "latitude";
	
	public static final String LONGITUDE = "longitude";
	
	public static Uri getContentUri() {
		return Uri.withAppendedPath(CourseProvider.CONTENT_URI, "segment_markers");
	}
	
	/**
	 * This overload and the next both yield a two-segment suffix such as "/12/3"; only the
	 * argument types differ.
	 */
	public static Uri getUri(String courseId, int teeId) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s/%s", courseId, teeId));
	}
	
	public static Uri getUri(int courseId, int holeNumber) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s/%s", courseId, holeNumber));
	}
	
	public static Uri getUri(String courseId, int holeNumber, int sequence) {
		return Uri.withAppendedPath(getContentUri(), String.format("/%s/%s/%s", courseId, holeNumber, sequence));
	}
	
}
