/*
 * Names the twelve rating and slope columns, for men and women over the front, back and overall,
 * and builds URIs for them under the course provider's ratings_path segment, one per course and
 * tee.
 */
package com.dalnotia.golfshot2.provider;

import android.net.Uri;

/**
 * Course ratings.
 */
public class CourseRatings {
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseProvider.CONTENT_URI, "ratings_path");

	// Column definitions.
	public static final String MENS_RATING_FRONT = "mens_rating_front";
    public static final String MENS_RATING_BACK = "mens_rating_back";
    public static final String MENS_RATING_OVERALL = "mens_rating_overall";
    public static final String WOMENS_RATING_FRONT = "womens_rating_front";
    public static final String WOMENS_RATING_BACK = "womens_rating_back";
    public static final String WOMENS_RATING_OVERALL = "womens_rating_overall";
    public static final String MENS_SLOPE_FRONT = "mens_slope_front";
    public static final String MENS_SLOPE_BACK = "mens_slope_back";
    public static final String MENS_SLOPE_OVERALL = "mens_slope_overall";
    public static final String WOMENS_SLOPE_FRONT = "womens_slope_front";
    public static final String WOMENS_SLOPE_BACK = "womens_slope_back";
    public static final String WOMENS_SLOPE_OVERALL = "womens_slope_overall";
    
    /**
     * Ratings come first, then slopes, so as a projection the cursor has men's overall rating at
     * index 2 and women's overall slope at 11.
     */
    public static final String[] DEFAULT_PROJECTION = {
        MENS_RATING_FRONT,
        MENS_RATING_BACK,
        MENS_RATING_OVERALL,
        WOMENS_RATING_FRONT,
        WOMENS_RATING_BACK,
        WOMENS_RATING_OVERALL,
        MENS_SLOPE_FRONT,
        MENS_SLOPE_BACK,
        MENS_SLOPE_OVERALL,
        WOMENS_SLOPE_FRONT,
        WOMENS_SLOPE_BACK,
        WOMENS_SLOPE_OVERALL
    };

    /**
     * Appends course id and tee as two segments, so course abc with tee 2 gives
     * ratings_path/abc/2; the text is not escaped.
     */
    public static Uri getUri(String courseUniqueId, int tee) {
        return Uri.withAppendedPath(CONTENT_URI, String.format("%s/%s", courseUniqueId, tee));
    }
    
}
