/*
 * Holds the base video URL and the JSON key names read by the academy adapter and fragment, plus
 * one small integer mapping. The keys must match the field names in the category objects the
 * adapter reads.
 */
package com.dalnotia.golfshot.academy;

public class AcademyUtil {
	public static final String ROOT_URL = "http://videos.example/";
	
	// Payloads
	public static final String CATEGORIES = "categories";
	public static final String SUBCATEGORIES = "subcategories";
	public static final String VIDEOS = "videos";
	public static final String MOVIE = "movie";
	public static final String IMAGE = "image";
	public static final String TITLE = "title";
	public static final String AVERAGE = "average";
	public static final String TIPS = "tips";
	public static final String PROMO = "promo";
	
	public static final String IMAGE_RESOURCE = "image_resource";
	public static final String BAR_COLOR = "bar_color";
	public static final String STAT_DESCRIPTION = "stat_description";
	public static final String COMPARISON1 = "comparison1";
	public static final String COMPARISON2 = "comparison2";
	public static final String COMPARISON_VALUE = "comparison_value";
	public static final String STAT_VALUE = "stat_value";
	public static final String PERCENTAGE = "percentage";
	
	/**
	 * Inputs 5 and 6 are raised by two, giving 7 and 8; any other value is doubled, so 3 gives 6,
	 * 0 stays 0 and -4 gives -8, and a very large input wraps around in int arithmetic.
	 */
	public static int getSciurini(int value) {		
		return (value == 5 || value == 6) ? value + 2 : value * 2;
	}
}
