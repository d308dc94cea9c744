package com.dalnotia.golfshot2.games;

import android.content.res.Resources;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Scoring type names as they are stored with a round group and sent to the server, and the
 * formatting of a score under each of them.
 */
public final class ScoringTypeUtils {
	public @interface ScoringType {
		String STROKE_PLAY = "StrokePlay";
		String STABLEFORD = "Stableford";
	}

	@ScoringType
	public static String fromName(String name) {
		if (StringUtils.equals(name, ScoringType.STABLEFORD)) {
			return ScoringType.STABLEFORD;
		} else {
			return ScoringType.STROKE_PLAY;
		}
	}

	/**
	 * Stableford points are shown as a plain number. A stroke play score relative to par is shown
	 * as, for example, +3, the R.string.e text for 0, and -2.
	 */
	public static String getFormattedScore(Resources res, @ScoringType String scoringType, int score) {
		return getFormattedScore(res, scoringType, score, false);
	}

	/**
	 * As getFormattedScore(Resources, String, int); a net score is a plain number as well.
	 */
	public static String getFormattedScore(Resources res, @ScoringType String scoringType, int score,
	                                       boolean usingNetScoring) {
		if (StringUtils.equals(fromName(scoringType), ScoringType.STABLEFORD) || usingNetScoring) {
			return String.valueOf(score);
		} else if (score > 0) {
			return String.format("+%d", score);
		} else if (score == 0) {
			return res.getString(R.string.e);
		} else {
			return String.valueOf(score);
		}
	}

	private ScoringTypeUtils() {
		// Utility class; prevent instantiation!
	}
}
