/*
 * Builds one round's statistics as a new JSONObject from raw counts, using the key names in the
 * nested RoundDetailFields class. Course identity fields are copied as given, and Par and Yardage
 * are written only when positive. Every score and ratio is written only when score is above zero.
 * Each ratio is a part divided by its total and ends up either as a number or left out, never as
 * JSON null.
 */
package com.dalnotia.golfshot.json;

import org.json.JSONException;
import org.json.JSONObject;

public class RoundDetailsFactory {

	/**
	 * Key names for the details object. Unlike EquipmentFields it does not extend BaseFields, so
	 * the shared keys cannot be reached through it.
	 */
	public static class RoundDetailFields {

		public static final String COURSE_NAME = "CourseName";
		public static final String FAIRWAY_HIT_PERCENT = "FairwayHitPercent";
		public static final String FAIRWAY_MISSED_LEFT_PERCENT = "FairwayMissedLeftPercent";
		public static final String FAIRWAY_MISSED_LONG_PERCENT = "FairwayMissedLongPercent";
		public static final String FAIRWAY_MISSED_RIGHT_PERCENT = "FairwayMissedRightPercent";
		public static final String FAIRWAY_MISSED_SHORT_PERCENT = "FairwayMissedShortPercent";
		public static final String GIR_HIT_PERCENT = "GIRHitPercent";
		public static final String GIR_MISSED_PERCENT = "GIRMissedPercent";
		public static final String GOLF_COURSE_ID = "GolfCourseID";
		public static final String IS_USER_COURSE = "IsUserCourse";
		public static final String NET_SCORE = "NetScore";
		public static final String PAR = "Par";
		public static final String PAR_3_SCORE = "Par3Score";
		public static final String PAR_4_SCORE = "Par4Score";
		public static final String PAR_5_SCORE = "Par5Score";
		public static final String PAR_6_SCORE = "Par6Score";
		public static final String PENALTY_COUNT = "PenaltyCount";
		public static final String PUTT_AVG = "PuttAvg";
		public static final String PUTT_COUNT = "PuttCount";
		public static final String PUTT_GIR_PERCENT = "PuttGIRPercent";
		public static final String ROUND_SCORE = "RoundScore";
		public static final String SAND_SAVE_PERCENT = "SandSavePercent";
		public static final String SAND_SHOT_COUNT = "SandShotCount";
		public static final String SCORE = "Score";
		public static final String SCRAMBLE_PERCENT = "ScramblePercent";
		public static final String TEE_NAME = "TeeName";
		public static final String YARDAGE = "Yardage";

	}

	/**
	 * Arguments come in pairs of a total and its parts. fairwaysHitCount divides fairwaysHit,
	 * fairwaysLong, fairwaysShort, fairwaysLeft and fairwaysRight; girCount divides girHit and
	 * girMissed; puttHoles divides puttCount; puttsGirCount divides puttGir; sandSaveCount divides
	 * sandSave; scrambleCount divides scramble.
	 */
	public static JSONObject createDetailsObject(String golfCourseUID, String facilityName,
		String courseName, String city, String state, String country, String teeName, int fairwaysHitCount,
		int fairwaysHit, int fairwaysLong, int fairwaysShort, int fairwaysLeft, int fairwaysRight,
		int girCount, int girHit, int girMissed, int netScore, int par, int score, int par3Score,
		int par4Score, int par5Score, int par6Score, int penaltyCount, int puttCount, int puttHoles,
		int puttsGirCount, int puttGir, int roundScore, int sandShotCount, int sandSaveCount,
		int sandSave, int scrambleCount, int scramble, int yardage) throws JSONException {

		JSONObject obj = new JSONObject();

		// FacilityName, City, State and Country use literal keys with the same text as the
		// matching RoundGroupFields constants.
		obj.put(RoundDetailFields.GOLF_COURSE_ID, golfCourseUID);
		obj.put(RoundDetailFields.COURSE_NAME, courseName);
		obj.put("FacilityName", facilityName);
		obj.put("City", city);
		obj.put("State", state);
		obj.put("Country", country);
		obj.put(RoundDetailFields.TEE_NAME, teeName);

		// In org.json, put with a null value removes the key instead of writing JSON null, so a
		// par of zero or below leaves Par out entirely; every null put below works the same way.
		if (par > 0) obj.put(RoundDetailFields.PAR, par);
		else obj.put(RoundDetailFields.PAR, null);

		if (yardage > 0) obj.put(RoundDetailFields.YARDAGE, yardage);
		else obj.put(RoundDetailFields.YARDAGE, null);

		// A score of zero or below is taken as no scoring data, and then every score and statistic
		// key is left out.
		if (score > 0) {

			// These five scores go in as JSON numbers, while the counts and scores below are
			// strings, for example Score as "72".
			obj.put(RoundDetailFields.NET_SCORE, netScore);
			obj.put(RoundDetailFields.PAR_3_SCORE, par3Score);
			obj.put(RoundDetailFields.PAR_4_SCORE, par4Score);
			obj.put(RoundDetailFields.PAR_5_SCORE, par5Score);
			obj.put(RoundDetailFields.PAR_6_SCORE, par6Score);
			// Penalty and sand shot counts are omitted when zero, but PuttCount is written even as
			// "0".
			obj.put(RoundDetailFields.PENALTY_COUNT, (penaltyCount > 0) ? String.valueOf(penaltyCount) : null);
			obj.put(RoundDetailFields.PUTT_COUNT, String.valueOf(puttCount));
			obj.put(RoundDetailFields.SAND_SHOT_COUNT, (sandShotCount > 0) ? String.valueOf(sandShotCount) : null);
			obj.put(RoundDetailFields.SCORE, String.valueOf(score));
			obj.put(RoundDetailFields.ROUND_SCORE, String.valueOf(roundScore));

			// Ratios are fractions, not scaled by 100: 30 putts over 18 holes gives 1.666..., and
			// 7 of 14 fairways gives 0.5 for FairwayHitPercent. A zero total gives 0.0 rather than
			// NaN or Infinity, which org.json rejects with a JSONException.
			double puttAvg = (puttHoles == 0) ? 0.0 : ((double)puttCount / (double)puttHoles);
			double fairwaysHitFrac = (fairwaysHitCount == 0) ? 0.0 : ((double)fairwaysHit / (double)fairwaysHitCount);
			double fairwaysLeftFrac = (fairwaysHitCount == 0) ? 0.0 : ((double)fairwaysLeft / (double)fairwaysHitCount);
			double fairwaysLongFrac = (fairwaysHitCount == 0) ? 0.0 : ((double)fairwaysLong / (double)fairwaysHitCount);
			double fairwaysRightFrac = (fairwaysHitCount == 0) ? 0.0 : ((double)fairwaysRight / (double)fairwaysHitCount);
			double fairwaysShortFrac = (fairwaysHitCount == 0) ? 0.0 : ((double)fairwaysShort / (double)fairwaysHitCount);

			obj.put(RoundDetailFields.PUTT_AVG, puttAvg);
			obj.put(RoundDetailFields.FAIRWAY_HIT_PERCENT, fairwaysHitFrac);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_LEFT_PERCENT, fairwaysLeftFrac);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_LONG_PERCENT, fairwaysLongFrac);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_RIGHT_PERCENT, fairwaysRightFrac);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_SHORT_PERCENT, fairwaysShortFrac);

			// Unlike the fairway ratios, the GIR, putts-on-GIR, sand save and scramble ratios are
			// left out when their total is zero instead of being written as 0.0.
			if (girCount > 0) {

				double girHitFrac = (girCount == 0) ? 0.0 : ((double)girHit / (double)girCount);
				double girMissedFrac = (girCount == 0) ? 0.0 : ((double)girMissed / (double)girCount);

				obj.put(RoundDetailFields.GIR_HIT_PERCENT, girHitFrac);
				obj.put(RoundDetailFields.GIR_MISSED_PERCENT, girMissedFrac);

			} else {

				obj.put(RoundDetailFields.GIR_HIT_PERCENT, null);
				obj.put(RoundDetailFields.GIR_MISSED_PERCENT, null);

			}

			// puttGir is measured against puttsGirCount, a total separate from girCount.
			if (puttsGirCount > 0) {

				double puttGirFrac = (puttsGirCount == 0) ? 0.0 : ((double)puttGir / (double)puttsGirCount);

				obj.put(RoundDetailFields.PUTT_GIR_PERCENT, puttGirFrac);

			} else {

				obj.put(RoundDetailFields.PUTT_GIR_PERCENT, null);

			}

			if (sandSaveCount > 0) {

				double sandSaveFrac = (sandSaveCount == 0) ? 0.0 : ((double)sandSave / (double)sandSaveCount);

				obj.put(RoundDetailFields.SAND_SAVE_PERCENT, sandSaveFrac);

			} else {

				obj.put(RoundDetailFields.SAND_SAVE_PERCENT, null);

			}

			if (scrambleCount > 0) {

				double scrambleFrac = (scrambleCount == 0) ? 0.0 : ((double)scramble / (double)scrambleCount);

				obj.put(RoundDetailFields.SCRAMBLE_PERCENT, scrambleFrac);

			} else {

				obj.put(RoundDetailFields.SCRAMBLE_PERCENT, null);

			}

		} else {

			// On the fresh object these null puts add nothing. With score 0, par 72 and yardage
			// 6500, the result holds only the seven identity keys (when their strings are
			// non-null), Par and Yardage.
			obj.put(RoundDetailFields.NET_SCORE, null);
			obj.put(RoundDetailFields.PAR_3_SCORE, null);
			obj.put(RoundDetailFields.PAR_4_SCORE, null);
			obj.put(RoundDetailFields.PAR_5_SCORE, null);
			obj.put(RoundDetailFields.PAR_6_SCORE, null);
			obj.put(RoundDetailFields.PENALTY_COUNT, null);
			obj.put(RoundDetailFields.PUTT_COUNT, null);
			obj.put(RoundDetailFields.SAND_SHOT_COUNT, null);
			obj.put(RoundDetailFields.SCORE, null);
			obj.put(RoundDetailFields.ROUND_SCORE, null);

			obj.put(RoundDetailFields.PUTT_AVG, null);
			obj.put(RoundDetailFields.FAIRWAY_HIT_PERCENT, null);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_LEFT_PERCENT, null);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_LONG_PERCENT, null);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_RIGHT_PERCENT, null);
			obj.put(RoundDetailFields.FAIRWAY_MISSED_SHORT_PERCENT, null);
			obj.put(RoundDetailFields.GIR_HIT_PERCENT, null);
			obj.put(RoundDetailFields.GIR_MISSED_PERCENT, null);
			obj.put(RoundDetailFields.PUTT_GIR_PERCENT, null);
			obj.put(RoundDetailFields.SAND_SAVE_PERCENT, null);
			obj.put(RoundDetailFields.SCRAMBLE_PERCENT, null);

		}

		return obj;

	}

}
