package com.dalnotia.golfshot.provider;

/**
 * Column names and text flag values for club set rows.
 */
public class ClubSet {
	public static final String CLUB_ID = "clubid";
	public static final String IS_ON = "ison";
	public static final String IS_MANUAL = "ismanual";
	public static final String MODIFIED_TIME = "modified";
	/**
	 * An older name for the modified column; it is not part of ALL_COLUMNS.
	 */
	public static final String OLD_MODIFIED_TIME = "modified_time";
	public static final String DISTANCE = "distance";
	public static final String YARDAGE = "yardage";
	public static final String FAVORITE = "favorite";
	
	// 0 = is off
	public static final String ZERO = "0";
	/**
	 * Flags are stored as the strings "1" and "0", and ZERO and FALSE hold the same value.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";
	
	public static final String[] ALL_COLUMNS = { CLUB_ID, IS_ON, IS_MANUAL, DISTANCE, YARDAGE, FAVORITE, MODIFIED_TIME };
}
