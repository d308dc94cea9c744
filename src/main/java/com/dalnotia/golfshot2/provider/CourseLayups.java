/*
 * Builds content URIs for one hole's layups beneath CourseProvider.CONTENT_URI, with rows carrying
 * _id, enabled and distance.
 */
package com.dalnotia.golfshot2.provider;

import android.net.Uri;

public class CourseLayups {
	// ---------------------------------- TABLE LAYUPS ---------------------------------- 
	public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "layups");
	
	public static final String ID = "_id";
	public static final String ENABLED = "enabled";
	public static final String DISTANCE = "distance";
	
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID, ENABLED, DISTANCE
	};
	
	public static Uri getUri(String courseUniqueId, int holeNumber) {
		// Appends the formatted text /{course}/{hole}, so (abc, 7) appends /abc/7.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseUniqueId, holeNumber));
	}
	
	public static Uri getUri(int courseRowId, int holeNumber) {
		// Gives the same shape with a numeric row id in place of the unique id.
		return Uri.withAppendedPath(CONTENT_URI, String.format("/%s/%s", courseRowId, holeNumber));
	}
}
