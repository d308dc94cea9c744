package com.dalnotia.golfshot2.share;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;

/**
 * Builds the subject and the message used to share a round.
 */
public final class ShareUtils {

	/** The public page of a shared round is this address followed by the round's id. */
	private static final String ROUND_SHARE_URL = "http://golf.example/rounds/";

	private ShareUtils() {
	}

	/**
	 * The format arguments are name, score and facility, in that order.
	 */
	public static String getRoundShareSubject(Context context, String name, int score, String facilityName) {
		return context.getString(R.string.x_shot_y_at_z, name, score, facilityName);
	}

	/**
	 * Fills the round sharing template from the settings ({Score} and {FormattedFacilityName} are
	 * plain text replacements) and appends the round's link. With no stored template the text is
	 * just a space followed by the link.
	 */
	public static String getRoundShareText(Context context, String roundId, int score, String facilityName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String fullMessage = prefs.getString("RoundSharingTemplate", "");
		fullMessage = fullMessage.replace("{Score}", String.valueOf(score));
		fullMessage = fullMessage.replace("{FormattedFacilityName}", facilityName);
		return fullMessage + " " + ROUND_SHARE_URL + roundId;
	}
}
