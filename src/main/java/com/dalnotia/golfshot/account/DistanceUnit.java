package com.dalnotia.golfshot.account;

import org.apache.commons.lang3.StringUtils;

/**
 * Enum for the distance units: unknown, yards or meters.
 *
 */
public enum DistanceUnit {
	UNKNOWN,
	/** Yards */
	YARDS,
	/** Meters */
	METERS;
	
	/**
	 * Creates the DistanceUnit enum value from the string value.
	 * 
	 * @param value
	 * The value to interpret, such as "yards" or "meters".
	 * 
	 * @return
	 * YARDS or METERS, depending on the value passed in, otherwise UNKNOWN.
	 */
	public static DistanceUnit fromString(final String value) {
		// The match is exact and case-sensitive. "Yards", "" and null all give UNKNOWN.
		return (StringUtils.equals(value, "yards"))
			? YARDS
			: (StringUtils.equals(value, "meters"))
			? METERS
			: UNKNOWN;
	}
}
