package com.dalnotia.golfshot.json;

import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.objects.Round;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assembles the save-round request body for one round group, reading from the RoundGroups and
 * Rounds providers.
 */
public class RoundGroupFactory {

	/**
	 * Round group keys. UNIQUE_ID and the other shared keys come from BaseFields.
	 */
	public static class RoundGroupFields extends BaseFields {

		public static final String CITY = "City";
		public static final String COUNTRY = "Country";
		public static final String DISTANCES_IN_METERS = "DistancesInMeters";
		public static final String FACILITY_NAME = "FacilityName";
		public static final String GAME_TYPE = "GameType";
		public static final String HANDICAP_TYPE = "HandicapType";
		public static final String HOLE_COUNT = "HoleCount";
		public static final String RATE_COMMENTS = "RateComments";
		public static final String RATE_CONDITIONS = "RateConditions";
		public static final String RATE_OVERALL = "RateOverall";
		public static final String RATE_PACE = "RatePace";
		public static final String RATE_SERVICE = "RateService";
        public static final String RATE_VALUE = "RateValue";
		public static final String RATING = "Rating";
		public static final String ROUNDS = "Rounds";
		public static final String ROUND_END_DATE_TIME = "RoundEndDateTime";
		public static final String ROUND_GROUP = "RoundGroup";
		public static final String ROUND_GROUP_UID = "RoundGroupUID";
		public static final String ROUND_START_DATE_TIME = "RoundStartDateTime";
		public static final String SCORECARD_DELIVERY_TYPE = "ScorecardDeliveryType";
		public static final String SCORING_INFO = "ScoringInfo";
		public static final String SCORING_TYPE = "ScoringType";
		public static final String SHARE = "Share";
		public static final String SHOW_DISTANCE_IN_METERS = "ShowDistanceInMeters";
		public static final String SLOPE = "Slope";
		public static final String STATE = "State";

	}

	/**
	 * Appends header data to the provided JSON object to be included in a save round request.
	 * <p>
	 * This basically fills the <code>RoundGroup</code> portion of the JSON object.
	 * @param obj
	 * @param uniqueId
	 * @param facilityName
	 * @param city
	 * @param state
	 * @param country
	 * @param holeCount
	 * @param roundStartDateTime - ISO 8601 date string.
	 * @param roundEndDateTime - ISO 8601 date string.
	 * @param showDistanceInMeters
	 * @param scoringType
	 * @param stablefordScoring
	 * @param gameType
	 * @param scorecardDeliveryType - Only added when not null.
	 * @param rating
	 * @param slope
	 * @return Same JSONObject that was passed in, but with header data added.
	 * @throws JSONException
	 */
	public static JSONObject appendHeaderData(JSONObject obj, String uniqueId, String facilityName,
		String city, String state, String country, int holeCount, String roundStartDateTime,
		String roundEndDateTime, boolean showDistanceInMeters, String scoringType, String stablefordScoring,
		String gameType, String scorecardDeliveryType, String rating, String slope) throws JSONException {

        // The group UID is sent under UniqueID, not RoundGroupUID.
        obj.put(RoundGroupFields.UNIQUE_ID, uniqueId);
		obj.put(RoundGroupFields.FACILITY_NAME, facilityName);
		obj.put(RoundGroupFields.CITY, city);
		obj.put(RoundGroupFields.STATE, state);
		obj.put(RoundGroupFields.COUNTRY, country);
		obj.put(RoundGroupFields.HOLE_COUNT, holeCount);
		obj.put(RoundGroupFields.ROUND_START_DATE_TIME, roundStartDateTime);
		obj.put(RoundGroupFields.ROUND_END_DATE_TIME, roundEndDateTime);
		obj.put(RoundGroupFields.SHOW_DISTANCE_IN_METERS, showDistanceInMeters);
		obj.put(RoundGroupFields.SCORING_TYPE, scoringType);
		// The Stableford value goes under ScoringInfo.
		obj.put(RoundGroupFields.SCORING_INFO, stablefordScoring);
		// Rating and slope are sent as strings, not numbers.
		obj.put(RoundGroupFields.RATING, rating);
		obj.put(RoundGroupFields.SLOPE, slope);
		obj.put(RoundGroupFields.GAME_TYPE, gameType);
		
		if (scorecardDeliveryType != null) {
			
			obj.put(RoundGroupFields.SCORECARD_DELIVERY_TYPE, scorecardDeliveryType);
			
		}
		
		return obj;
		
	}

	/**
	 * Appends rounds to the provided round group object.
	 * <p>
	 * This basically fills the <code>Rounds</code> portion of the JSON object with a
	 * previously created JSON array.
	 * @param obj - JSON object to append to.
	 * @param rounds - JSON array to add to JSON object.
	 * @return Same JSONObject that was passed in, but with <code>Rounds</code> property added.
	 * @throws JSONException
	 */
	public static JSONObject appendRounds(JSONObject obj, JSONArray rounds) throws JSONException {

		obj.put(RoundGroupFields.ROUNDS, rounds);
		
		return obj;
		
	}

	/**
	 * Appends share data to the provided round group object.
	 * <p>
	 * This is the <code>Share</code> portion.
	 * @param obj
	 * @param share
	 * @return Same JSONObject that was passed in, but with <code>Share</code> property change.
	 * @throws JSONException
	 */
	public static JSONObject appendShare(JSONObject obj, JSONArray share) throws JSONException {

		obj.put(RoundGroupFields.SHARE, share);

		return obj;

	}

	/**
	 * Appends rating data to the provided round group object. Ratings of -1 are left out.
	 *
	 * @param obj
	 * @param rateValue
	 * @param rateService
	 * @param ratePace
	 * @param rateConditions
	 * @param rateOverall
	 * @param rateComments
	 * @return Same JSONObject that was passed in, but with rating changes.
	 * @throws JSONException
	 */
	public static JSONObject appendRating(JSONObject obj, int rateValue, int rateService, int ratePace,
		int rateConditions, int rateOverall, String rateComments) throws JSONException {

		// -1 means the user gave no rating for this category, and the key is left out. Any other
		// value, zero included, is sent.
		if (rateValue != -1) {
            obj.put(RoundGroupFields.RATE_VALUE, rateValue);
        }

		if (rateService != -1) {
            obj.put(RoundGroupFields.RATE_SERVICE, rateService);
        }

		if (ratePace != -1) {
            obj.put(RoundGroupFields.RATE_PACE, ratePace);
        }

		if (rateConditions != -1) {
            obj.put(RoundGroupFields.RATE_CONDITIONS, rateConditions);
        }

		if (rateOverall != -1) {
            obj.put(RoundGroupFields.RATE_OVERALL, rateOverall);
        }
	
		// Comments are always written. A null value leaves the key out.
		obj.put(RoundGroupFields.RATE_COMMENTS, rateComments);
		
		return obj;
		
	}

	/**
	 * Creates a JSONObject of a round group to be used by a resource when sending data to the API.
	 * @param context - Application or activity context.
	 * @param roundGroupUID - The round group UID from the database.
	 * @param scorecardDeliveryType - Scorecard delivery type, may be null.
	 * @return JSONObject with a fully built round group.
	 */
	public static JSONObject createRoundGroup(Context context, String roundGroupUID, String scorecardDeliveryType) {

		// The Round built here supplies facility, game, scoring and golfer data. The provider
		// cursors supply times, ratings and the round rows.
		Round round = new Round(context, roundGroupUID);
		JSONObject obj = new JSONObject();

		// Sections are built in order: header, rounds, rating. On a JSONException the object built
		// so far is returned, and every later section is absent.
		try {

			generateHeaderData(context, round, roundGroupUID, scorecardDeliveryType, obj);
			generateRoundArrayData(context, round, roundGroupUID, obj);
			generateRateData(context, obj, roundGroupUID);

		} catch (JSONException e) {

			e.printStackTrace();

		}

		return obj;

	}

	/**
	 * Generates header data for a new round group JSONObject.
	 * @param context - Application or activity context.
	 * @param round - Application-created round object.
	 * @param roundGroupUID - UID of the round group in the database.
	 * @param scorecardDeliveryType - Scorecard delivery type, may be null.
	 * @param obj - JSONObject to append to.
	 * @throws JSONException
	 */
	private static void generateHeaderData(Context context, Round round, String roundGroupUID,
		String scorecardDeliveryType, JSONObject obj) throws JSONException {

		// The header is read from the group row matching the UID. If the cursor is null or no row
		// matches, no header keys are written.
		Cursor groupCursor = context.getContentResolver().query(
			RoundGroups.getContentUri(),
			null,
			"unique_id=?",
			new String[] {roundGroupUID},
			null);

		if (groupCursor != null) {

			if (groupCursor.moveToFirst()) {

				int slope;
				double rating;
				// Rating is read as a double and slope as an int, then both are stringified. For
				// example, 72.1 becomes "72.1" and 113 becomes "113".
				rating = groupCursor.getDouble(groupCursor.getColumnIndex("rating"));
				slope = groupCursor.getInt(groupCursor.getColumnIndex("slope"));

				// Get start and end time.
				Date start = new Date(groupCursor.getLong(groupCursor.getColumnIndex("start_time")));
				Date end = new Date(groupCursor.getLong(groupCursor.getColumnIndex("end_time")));

				// Fall back to the current time when no start time is stored, and never end before the start.
				if ((start == null) || (start.getTime() == 0)) {

					start = new Date();
					// With no stored start, start and end are both set to now, so the sent
					// duration is zero.
					end = start;

				} else if (end == null || end.before(start)) {

					end = start;

				}

				// Both times go out as ISO 8601 strings, as appendHeaderData expects.
				String roundStartDateTime = DateUtility.iso8601InvariantStringFromMillis(start.getTime());
				String roundEndDateTime = DateUtility.iso8601InvariantStringFromMillis(end.getTime());

				// The metric flag comes from the current app setting, not from anything stored
				// with the round.
				boolean showDistanceInMeters = AppSettings.isMetric(
					AppSettings.getValue(context, "distanceUnit"));
				String gameType = round.getGameType();
				String scoringType = round.getScoringType();
				String scoringInfo = round.getStableford().toString();

				appendHeaderData(
					obj, roundGroupUID, round.getFacilityName(), round.getCity(), round.getState(),
					round.getCountry(), round.getHoleCount(), roundStartDateTime, roundEndDateTime,
					showDistanceInMeters, scoringType, scoringInfo, gameType, scorecardDeliveryType,
					String.valueOf(rating), String.valueOf(slope));

			}

			groupCursor.close();

		}
	}

	/**
	 * Fills round group with Round objects.
	 * @param context - Application or activity context.
	 * @param round - Application-created round object.
	 * @param roundGroupUID - The round group UID from the database.
	 * @param obj - JSONObject to append rounds to.
	 * @throws JSONException
	 */
	private static void generateRoundArrayData(Context context, Round round, String roundGroupUID,
		JSONObject obj) throws JSONException {

		// Associate rounds with the round group.
		JSONArray rounds = new JSONArray();

		// Each Rounds row in this group becomes one entry in the Rounds array, one per golfer.
		// Array order follows the provider's default order because no sort order is given.
		Cursor cursor = context.getContentResolver().query(
			Rounds.getContentUri(),
			null,
			"round_group_id=?",
			new String[] { roundGroupUID},
			null);

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				// Iterate over the rounds.
				do {

					// Get round UID.
					String roundUID = cursor.getString(cursor.getColumnIndex("unique_id"));

					// Look up the golfer of this round in the round group.
					String golferUID = cursor.getString(cursor.getColumnIndex("golfer_id"));
					Golfer golfer = round.getGolfer(golferUID);

					// Details and Holes are added to playObject before it is put into the array.
					JSONObject playObject = RoundFactory.createRoundObject(
						roundUID, golferUID, golfer.getFirstName(), golfer.getLastName(), golfer.getEmail(),
						golfer.getGender(), golfer.getNickname(), golfer.getTeamNumber(), golfer.getSortOrder(),
						golfer.getHandicap(), golfer.getHandicap(), golfer.getCourseHandicap());

					// Generate round resources.
					RoundFactory.generateRoundResources(context, roundGroupUID, playObject);

					// Generate Details and Holes.
					RoundFactory.generateDetailsAndHoles(context, round, roundUID, golferUID, playObject);

					rounds.put(playObject);

				} while (cursor.moveToNext());

			}

			cursor.close();

		}

		// Rounds is always written. A null cursor or no matching rows gives an empty array.
		appendRounds(obj, rounds);

	}

	/**
	 * Generates rate data for round group JSONObject.
	 * @param context - Application or activity context.
	 * @param obj - JSONObject to append to.
	 * @param roundGroupUID - UID of the round group in the database.
	 * @throws JSONException
	 */
	private static void generateRateData(Context context, JSONObject obj, String roundGroupUID) throws JSONException {

		// The group row is queried a second time, just for the rating columns.
		Cursor groupCursor = context.getContentResolver().query(
			RoundGroups.getContentUri(),
			null,
			"unique_id=?",
			new String[] {roundGroupUID},
			null);

		if (groupCursor != null) {

			if (groupCursor.moveToFirst()) {

				int rateValue = groupCursor.getInt(groupCursor.getColumnIndex("rate_value"));
				int rateService = groupCursor.getInt(groupCursor.getColumnIndex("rate_service"));
				int rateConditions = groupCursor.getInt(groupCursor.getColumnIndex("rate_conditions"));
				int ratePaceOfPlay = groupCursor.getInt(groupCursor.getColumnIndex("rate_pace"));		
				int rateOverall = groupCursor.getInt(groupCursor.getColumnIndex("rate_overall"));

				// Variables are read in a different order than appendRating takes them. Pace is
				// the third argument, and conditions is the fourth.
				appendRating(obj, rateValue, rateService, ratePaceOfPlay, rateConditions, rateOverall, "");

			}

			groupCursor.close();

		}

	}

}
