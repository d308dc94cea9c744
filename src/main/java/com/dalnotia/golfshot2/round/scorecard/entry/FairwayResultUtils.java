package com.dalnotia.golfshot2.round.scorecard.entry;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts fairway results between full names and one-letter codes.
 */
public final class FairwayResultUtils {
	public @interface FairwayResult {
		String LONG = "Long";
		String LEFT = "Left";
		String HIT = "Hit";
		String RIGHT = "Right";
		String SHORT = "Short";
		String UNKNOWN = "Unknown";
	}

	private static final String LONG_SHORT_FORM = "G";
	private static final String LEFT_SHORT_FORM = "L";
	private static final String HIT_SHORT_FORM = "H";
	private static final String RIGHT_SHORT_FORM = "R";
	private static final String SHORT_SHORT_FORM = "S";
	private static final String UNKNOWN_SHORT_FORM = "";

	@FairwayResult
	public static String fromString(String fairwayResult) {
		if (StringUtils.equalsIgnoreCase(fairwayResult, FairwayResult.LONG) || StringUtils.equalsIgnoreCase(fairwayResult, LONG_SHORT_FORM)) {
			return FairwayResult.LONG;
		} else if (StringUtils.equalsIgnoreCase(fairwayResult, FairwayResult.LEFT) || StringUtils.equalsIgnoreCase(fairwayResult, LEFT_SHORT_FORM)) {
			return FairwayResult.LEFT;
		} else if (StringUtils.equalsIgnoreCase(fairwayResult, FairwayResult.HIT) || StringUtils.equalsIgnoreCase(fairwayResult, HIT_SHORT_FORM)) {
			return FairwayResult.HIT;
		} else if (StringUtils.equalsIgnoreCase(fairwayResult, FairwayResult.RIGHT) || StringUtils.equalsIgnoreCase(fairwayResult, RIGHT_SHORT_FORM)) {
			return FairwayResult.RIGHT;
		} else if (StringUtils.equalsIgnoreCase(fairwayResult, FairwayResult.SHORT) || StringUtils.equalsIgnoreCase(fairwayResult, SHORT_SHORT_FORM)) {
			return FairwayResult.SHORT;
		} else {
			return FairwayResult.UNKNOWN;
		}
	}

	private FairwayResultUtils() {
		// Utility class; prevent instantiation!
	}
}
