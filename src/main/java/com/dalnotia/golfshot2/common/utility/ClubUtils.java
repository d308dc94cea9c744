package com.dalnotia.golfshot2.common.utility;

import com.dalnotia.golfshot2.common.caddie.ClubAccessor;
import com.dalnotia.golfshot2.common.caddie.Type;

/**
 * Club type helpers. Types are the int values of {@link Type}; the watch stores them by name.
 */
public final class ClubUtils {

	/**
	 * Only static helpers exist, so the class cannot be instantiated.
	 */
	private ClubUtils() {
	}

	/** Type names, indexed by type value. */
	private static final String[] NAMES = {"Unknown", "Any", "Driver", "Wood", "Hybrid", "Iron", "Wedge", "Putter"};

	/**
	 * Returns the club type for a club key such as "1W", "3W", "4Hy", "7i", "56w" or "P".
	 */
	public static int fromClubKey(String clubKey) {
		return ClubAccessor.getTypeFromId(clubKey);
	}

	/**
	 * Returns the name stored for a club type.
	 */
	public static String toString(int type) {
		return (type >= 0 && type < NAMES.length) ? NAMES[type] : NAMES[Type.UNKNOWN];
	}

	/**
	 * Returns the club type for a name made by {@link #toString(int)}, or unknown.
	 */
	public static int fromName(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return i;
			}
		}
		return Type.UNKNOWN;
	}
}
