/*
 * Syncs the local round database with a server list of deleted and active round groups, received
 * as JSON. onJsonReceived reads the two UID arrays, deletes every local row tied to each deleted
 * group, and makes sure each active group is present locally. Groups with no local rounds are
 * fetched one at a time and written by the inner RoundGroupWriter, which inserts the group,
 * golfers, rounds, holes, shots and resources and queues the course IDs the rounds use. After both
 * passes, one CourseDownloadService request is started for the queued courses.
 */
package com.dalnotia.golfshot.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonSource;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoService;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot.setup.CourseDownloadService;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the consumer for the round-group list response; the state below is filled by
 * onJsonReceived and then read by the processing passes it calls in order.
 */
public class RoundDataWriter implements JsonConsumer {
	
	private Context mContext;
	private ContentResolver mContentResolver;
	/**
	 * Round group UIDs the server reports as deleted; each is matched against both
	 * round_groups.unique_id and rounds.round_group_id.
	 */
	private JSONArray mDeletedRounds;
	/**
	 * Round group UIDs the server reports as active; these are loaded in list order.
	 */
	private JSONArray mActiveRounds;
	private TaskProgressCallbacks mProgressListener;
	/**
	 * Course IDs collected while writing fetched groups, with duplicates skipped on insert; it is
	 * read once by startCourseDownloads after every active group is processed.
	 */
	private ArrayList<String> mCoursesToDownload;
	
	public RoundDataWriter(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();
		mCoursesToDownload = new ArrayList<String>();
	}
	
	public void setProgressListener(TaskProgressCallbacks listener) {
		mProgressListener = listener;
	}
	
	/**
	 * Removes each deleted group bottom-up: holes and shots by round ID first, then statistics,
	 * rounds, the group row, photos and playing notes. Rows for a UID that does not exist locally
	 * just match nothing.
	 */
	private void processDeletedRounds() throws JSONException {
		for (int i = 0; i < mDeletedRounds.length(); i++) {
			String deletedRoundUID = mDeletedRounds.getString(i);
			String[] whereArgs = new String[]{deletedRoundUID};
			String in_id = null;
			String out_id = null;
			String where = "unique_id=?"; 
			
			// The front and back course IDs are read before the group row is deleted further down,
			// because they are needed afterwards to refresh playing notes for those courses.
			Cursor roundGroupCursor = mContentResolver.query(RoundGroups.CONTENT_URI, null, where, whereArgs, null);
			if (roundGroupCursor != null) {
				if (roundGroupCursor.moveToFirst()) {
					in_id = roundGroupCursor.getString(roundGroupCursor.getColumnIndex("front_course_id"));
					out_id = roundGroupCursor.getString(roundGroupCursor.getColumnIndex("back_course_id"));
				}
				roundGroupCursor.close();
			}
			
			where = "round_group_id=?";
			// Holes and shots are keyed by round ID rather than group ID, so the group's rounds
			// must be listed before the rounds table is cleared.
			Cursor roundCursor = mContentResolver.query(Rounds.CONTENT_URI, null, where, whereArgs, null);
			if (roundCursor != null) {
				if (roundCursor.moveToFirst()) {
					int id = roundCursor.getColumnIndex("unique_id");
					do {
						String s = roundCursor.getString(id);
						mContentResolver.delete(RoundHole.CONTENT_URI, "round_id=?", new String[] {s});
						mContentResolver.delete(ShotTable.getContentUri(), "round_id=?", new String[] {s});
					} while (roundCursor.moveToNext());
				}
				roundCursor.close();
			}
			
			// where is now round_group_id=?, so statistics and rounds are removed by group UID; it
			// is reset to unique_id=? only for the group table.
			mContentResolver.delete(RoundStatistics.ROUND_URI, where, whereArgs);
			mContentResolver.delete(Rounds.CONTENT_URI, where, whereArgs);
			where = "unique_id=?";
			mContentResolver.delete(RoundGroups.CONTENT_URI, where, whereArgs);
			
			// Photos and playing notes are addressed through a per-group URI rather than a where
			// clause.
			mContentResolver.delete(RoundPhotos.getUri(deletedRoundUID), null, null);
			mContentResolver.delete(RoundPlayingNotes.getUri(deletedRoundUID), null, null);
			
			// One intent is reused for both courses; the course_id extra is overwritten before the
			// second start, so each startService call carries one course. Empty or missing IDs
			// start nothing.
			Intent intent = new Intent(mContext, PlayingNotesService.class);
			intent.setAction("action.UPDATE_FROM_COURSE");
			if (StringUtils.isNotEmpty(in_id)) {
				intent.putExtra("course_id", in_id);
				mContext.startService(intent);
			}
			if (StringUtils.isNotEmpty(out_id)) {
				intent.putExtra("course_id", out_id);
				mContext.startService(intent);
			}
		}
	}
	
	/**
	 * Loads each active group one after another on the calling thread, reporting progress before
	 * each group's load completes.
	 */
	private void processActiveRounds() throws JSONException, IOException {
		if (mProgressListener != null) { mProgressListener.updateProgress(0); }
		for (int i = 0; i < mActiveRounds.length(); i++) {
			String roundUID = mActiveRounds.getString(i);
			loadRoundGroup(roundUID);
			if (mProgressListener != null) {
				// Progress is reported with the zero-based index after that group loads. For 4
				// groups this gives 0, 0.25, 0.5 and 0.75, with messages 0/4 through 3/4, on top
				// of the initial 0.
				mProgressListener.updateProgress((float)i / (float)mActiveRounds.length());
				mProgressListener.sendMessage(mContext.getResources().getString(R.string.loading_rounds) + " (" + i + "/" + mActiveRounds.length() + ")");
			}
		}
	}

	/**
	 * Runs only after the active pass, because the course list is filled while active groups are
	 * written; an empty list starts nothing.
	 */
	private void startCourseDownloads() {
		if (mCoursesToDownload.size() > 0) {
			
			// We have some courses to download, so let's fire off the service to handle them
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			// The stored auth token may be null if none was saved; it is passed on to the service
			// unchanged.
			String token = prefs.getString("auth_token", null);
			Intent service = new Intent(mContext, CourseDownloadService.class);
			service.putExtra("user_agent", UserAgent.get(mContext));
			service.putExtra("device_id", DeviceId.get(mContext));
			service.putExtra("auth_token", token);
			service.putExtra("courseIds", mCoursesToDownload.toArray(new String[mCoursesToDownload.size()]));
			mContext.startService(service);
			
		}
	}
	
	/**
	 * A group counts as present locally if any round row references it; its existing rows are left
	 * as they are. Otherwise the group is requested from the server with the stored token, user
	 * agent and device ID.
	 */
	private void loadRoundGroup(String roundGroupUID) throws IOException {
		ContentResolver resolver = mContext.getContentResolver();
		String where = "round_group_id=?";
		Cursor roundCursor = resolver.query(Rounds.CONTENT_URI, null, where, new String[] {roundGroupUID}, null);
		if (roundCursor.getCount() > 0) {
			onRoundLoaded(roundGroupUID);
			roundCursor.close();
		} else {
			roundCursor.close();
		
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			String token = prefs.getString("auth_token", null);
			String agent = UserAgent.get(mContext);
			String deviceId = DeviceId.get(mContext);
	
			// The response is wrapped in a collection under the source's name and handed straight
			// to a new RoundGroupWriter on the same thread, so the group is written before the
			// next active UID is checked.
			JsonSource source = WebRequestFactory.findRoundGroup(token, agent, deviceId, roundGroupUID);
			JsonConsumer consumer = new RoundGroupWriter(mContext);
			JsonCollection collection = new JsonCollection();
			collection.put(source.getName(), source.getJson());
			consumer.onJsonReceived(collection, null);
		}
		
	}
	
	private void onRoundLoaded(String roundGroupUID) {
	}

	/**
	 * Writes one fetched round group into the local tables. As an inner class it adds to the
	 * enclosing writer's course list, which is why course downloads can be gathered across all
	 * groups.
	 */
	private class RoundGroupWriter implements JsonConsumer {
        /**
         * Shadows the outer context field; both come from the same Context passed to the outer
         * constructor.
         */
        private Context mContext;
        
        public RoundGroupWriter(Context context) {
        	mContext = context;
        }

		@Override
		public void onJsonReceived(JsonCollection collection,
				JsonTask<?> task) {
			// Only a response whose Success field reads "true" and that holds a RoundGroup object
			// is written; a JSONException is printed and the group is skipped.
			JSONObject response = collection.getAsObject("https://app.dalnotia.com/api/FindRoundGroup");
			JSONObject roundGroup = null;
			
			String successField;
			try {
				successField = response.getString("Success");
		    	if (successField.equals("true")) {
		    		roundGroup = response.getJSONObject("RoundGroup");
		    		if (roundGroup != null) {
		    			loadRoundGroupFromJSON(roundGroup);
		    		}
		    	}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * Takes course IDs and names from the first round only, on the assumption that every round
		 * in a group uses the same courses. Groups with no rounds are not written at all.
		 */
		private void loadRoundGroupFromJSON(JSONObject roundGroup) throws JSONException {
			JSONArray rounds = roundGroup.optJSONArray("Rounds");
			if (rounds != null && rounds.length() > 0) {
				JSONObject round = rounds.getJSONObject(0);
				JSONObject in = round.optJSONObject("InDetail");
				String in_id = null;
				// Despite the variable names, in_name and out_id come from InDetail, while in_id
				// and out_name come from OutDetail below; missing strings come back from optString
				// as empty.
				String in_name = (in != null) ? in.optString("CourseName") : "";
				String out_id = (in != null) ? in.optString("GolfCourseID") : "";
				boolean in_course = (out_id != null && out_id.length() > 0);

				JSONObject out = round.optJSONObject("OutDetail");
				boolean out_course = false;
				String out_name = "";
				if (out != null) {
					out_name = out.optString("CourseName");
					in_id = out.optString("GolfCourseID");
					out_course = (in_id != null && in_id.length() > 0);
				}
				// When only InDetail names a course, its ID and name are moved into the
				// OutDetail-side variables. For example, InDetail with ID "A" and name "Lakes" and
				// no OutDetail ends with in_id and out_id both "A", and both names "Lakes".
				if (in_course && !out_course) {
					out_course = true;
					in_course = false;
					in_id = out_id;
					out_name = in.optString("CourseName");
				}

				// Each course flag queues its ID once; after the swap above, a single-course round
				// queues that ID only through the second check.
				if (in_course && !mCoursesToDownload.contains(out_id)) {
					mCoursesToDownload.add(out_id);
				}
				if (out_course && !mCoursesToDownload.contains(in_id)) {
					mCoursesToDownload.add(in_id);
				}
				continueLoadingRoundGroup(roundGroup,
						in_id, out_name, out_id, in_name);
			} 
		}
        
		/**
		 * Inserts the group row, then a golfer and a round row for each round, the round's holes,
		 * shots and resources, and finally starts statistics generation for the group. The caller
		 * passes the swapped variables, so front_course_* ends up holding the OutDetail course and
		 * back_course_* the InDetail course.
		 */
		private String continueLoadingRoundGroup(JSONObject roundGroup, String in_id, String in_name, String out_id, String out_name) {
			JSONArray rounds = roundGroup.optJSONArray("Rounds");
			String roundGroupUID = roundGroup.optString("UniqueID");
			String facilityName = roundGroup.optString("FacilityName");
			String country = roundGroup.optString("Country");
			String state = roundGroup.optString("State");
			// optInt returns 0 when HoleCount is absent, which would make the hole filter below
			// reject every hole.
			int holeCount = roundGroup.optInt("HoleCount");
			String city = roundGroup.optString("City");

			double rating = roundGroup.optDouble("Rating");
			int slope = roundGroup.optInt("Slope");

			long startTime = DateUtility.jsonDateFromString(roundGroup.optString("RoundStartDateTime")).getTime();
			long endTime = DateUtility.jsonDateFromString(roundGroup.optString("RoundEndDateTime")).getTime();
			String scoringType = roundGroup.optString("ScoringType");
			String scoringInfo = roundGroup.optString("ScoringInfo");
			String handicapType = roundGroup.optString("HandicapType");
			String gameType = roundGroup.optString("GameType");
			// Each rating field is -1 when its key is absent, which keeps an absent rating apart
			// from a real 0.
			int value = -1;
			if (roundGroup.has("RateValue")) { value = roundGroup.optInt("RateValue"); }
			int service = -1;
			if (roundGroup.has("RateService")) { service = roundGroup.optInt("RateService"); }
			int conditions = -1;
			if (roundGroup.has("RateConditions")) { conditions = roundGroup.optInt("RateConditions"); }
			int pace = -1;
			if (roundGroup.has("RatePace")) { pace = roundGroup.optInt("RatePace"); }
			int overall = -1;
			if (roundGroup.has("RateOverall")) { overall = roundGroup.optInt("RateOverall"); }

			// Computed once for the whole group and passed to loadGolfer, so a new golfer's
			// handicap is stored only if some round in the group carries all three handicap
			// fields.
			boolean usingHandicap = isUsingHandicapScoring(roundGroup);

			// Insert into database: roundGroup
			ContentValues cv = new ContentValues();
			cv.put("unique_id", roundGroupUID);
			cv.put("start_time", startTime);
			cv.put("end_time", endTime);
			cv.put("front_course_id", in_id);
			cv.put("front_course_name", in_name);
			cv.put("back_course_id", out_id);
			cv.put("back_course_name", out_name);
			cv.put("facility_name", facilityName);
			cv.put("game_type", gameType);
			cv.put("scoring_type", scoringType);
			cv.put("scoring_info", scoringInfo);
			cv.put("rating", rating);
			cv.put("slope", slope);
			cv.put("rate_value", value);
			cv.put("rate_service", service);
			cv.put("rate_conditions", conditions);
			cv.put("rate_pace", pace);
			cv.put("rate_overall", overall);
			// The group row is inserted before its rounds, so round rows written below refer to a
			// group UID that already exists.
			mContext.getContentResolver().insert(RoundGroups.CONTENT_URI, cv);
			if (rounds != null) {
				for (int i = 0; i < rounds.length(); i++) {
					JSONObject round = rounds.optJSONObject(i);
					String roundUID = round.optString("UniqueID");

					String golferUID = loadGolfer(round, usingHandicap);

					// Falls back to the round's position in the array when SortOrder is absent, so
					// the first round gets 0.
					int sortOrder = i;
					if (round.has("SortOrder")) {
						sortOrder = round.optInt("SortOrder");
					}

					double handicapBefore = round.optDouble("HandicapBefore");
					double handicapAfter = round.optDouble("HandicapAfter");
					double courseHandicap = round.optDouble("CourseHandicap");

					JSONObject inDetail = round.optJSONObject("InDetail");
					JSONObject outDetail = round.optJSONObject("OutDetail");
					JSONObject totalDetail = round.optJSONObject("TotalDetail");

					String backTeeName = null;
					String frontTeeName = null;
					// InDetail's tee feeds back_tee_name and OutDetail's feeds front_tee_name;
					// TotalDetail fills the front tee only when OutDetail gave nothing.
					if (inDetail != null) {
						backTeeName = inDetail.optString("TeeName");
					}
					if (outDetail != null) {
						frontTeeName = outDetail.optString("TeeName");
					}
					if (totalDetail != null && StringUtils.isEmpty(frontTeeName)) {
						frontTeeName = totalDetail.optString("TeeName");
					}

					int teamNumber = round.optInt("GameTeamNumber");

					// Insert into database: round
					cv = new ContentValues();
					cv.put("unique_id", roundUID);
					cv.put("golfer_id", golferUID);
					cv.put("round_group_id", roundGroupUID);
					cv.put("handicap_before", handicapBefore);
					cv.put("handicap_after", handicapAfter);
					cv.put("sort_order", sortOrder);
					cv.put("team_number", teamNumber);
					cv.put("front_tee_name", frontTeeName);
					cv.put("back_tee_name", backTeeName);
					cv.put("course_handicap", courseHandicap);
					mContext.getContentResolver().insert(Rounds.CONTENT_URI, cv);

					JSONArray roundHoles = round.optJSONArray("RoundHoles");
					if (roundHoles != null) {
						for (int j = 0; j < roundHoles.length(); j++) {
							JSONObject roundHole = roundHoles.optJSONObject(j);
							int holeNumber = roundHole.optInt("HoleNumber");
							// Holes numbered above the group's hole count are skipped; in a 9-hole
							// group, hole 10 is not stored.
							if (holeNumber <= holeCount) {
								loadRoundHole(roundHole, roundUID);
							}
						}
					}
					JSONArray resources = round.optJSONArray("RoundResources");
					if (resources != null) {
						for (int j = 0; j < resources.length(); j++) {
							JSONObject resource = resources.optJSONObject(j);
							loadRoundResource(resource, roundGroupUID);
						}
						// Started once for each round that has a resources array, even an empty
						// one, after that round's notes are inserted.
						Intent notesService = new Intent(mContext, PlayingNotesService.class);
						notesService.setAction("action.UPDATE_FROM_GROUP");
						notesService.putExtra("round_group_id", roundGroupUID);
						mContext.startService(notesService);
					}
				}
				
				// Start the statistic generation service
				Intent intent = new Intent(mContext, StatisticsService.class);
				// Started once after all rounds are written, and only when the Rounds array
				// exists.
				intent.setAction("action_generate_round_stats");
				intent.putExtra("round_group_id", roundGroupUID);
				mContext.startService(intent);
				
			}
			return roundGroupUID;
		}

		/**
		 * Returns the golfer UID used on the round row. It uses GolferAccountId if present,
		 * otherwise a local match on non-empty email or on first and last name, otherwise a fresh
		 * random UUID. A golfer row is inserted only when no row has that UID.
		 */
		private String loadGolfer(JSONObject round, boolean usingHandicap) {
			String firstName = round.optString("GolferFirstName");
			String lastName = round.optString("GolferLastName");
			String email = round.optString("GolferEmailAddress");
			String gender = round.optString("GolferGender");
			String nickname = round.optString("GolferNickname");
			// The -100 default for a missing HandicapBefore falls outside the stored range of
			// above -65 up to 10. For example, 8.0 is kept, while 12.4 and a missing value are
			// not.
			double handicapBefore = round.optDouble("HandicapBefore", -100);
			String golferId = round.optString("GolferAccountId");

			// Only handicaps within this range are stored for the golfer
			boolean handicap2Sig = (handicapBefore <= 10 && handicapBefore > -65);

			// Check for existing golfer by email, then by first/last name
			if (golferId == null || golferId.length() == 0) {
				// The first matching row wins when several golfers share the email or the name.
				String where = "(email=? AND email IS NOT NULL AND email<>'' ) OR (first_name=? AND last_name=?)";
				Cursor golferCursor = mContext.getContentResolver().query(Golfers.CONTENT_URI, null, where,
						new String[] { email, firstName, lastName }, null);
				if (golferCursor != null && golferCursor.getCount() > 0) {
					if (golferCursor.moveToFirst()) {
						golferId = golferCursor.getString(golferCursor.getColumnIndex("unique_id"));
					}
				}
				golferCursor.close();
			}

			// Cant find an existing golfer so
			if (golferId == null || golferId.length() == 0) {
				// Generate a random golferId
				golferId = UUID.randomUUID().toString();
			}

			// Insert into database: golfer
			String where = "unique_id=?";

			// Existing golfers are never updated here, so details for an already-known UID stay as
			// first stored.
			Cursor golferCursor = mContext.getContentResolver().query(Golfers.CONTENT_URI, null, where,
					new String[] { golferId }, null);
			// The handicap fields are set only when the value is in range and the group uses
			// handicap scoring; otherwise the columns are left out of the insert.
			if (golferCursor.getCount() == 0) {
				ContentValues cv = new ContentValues();
				cv.put("unique_id", golferId);
				cv.put("first_name", firstName);
				cv.put("last_name", lastName);
				cv.put("email", email);
				cv.put("gender", gender);
				cv.put("nickname", nickname);
				// put the handicap so we can get it later if necessary
				if (handicap2Sig && usingHandicap) {
					cv.put("has_handicap", true);
					cv.put("handicap", handicapBefore);
				}
				mContext.getContentResolver().insert(Golfers.CONTENT_URI, cv);
			}
			golferCursor.close();
			return golferId;
		}

		/**
		 * Stores one hole row per hole, then one shot row per shot object under the same round UID
		 * and hole number.
		 */
		private void loadRoundHole(JSONObject roundHole,
				String roundUID) {
			String fairwayHit = roundHole.optString("FairwayHit");
			boolean gir = roundHole.optBoolean("GIR");
			int handicap = roundHole.optInt("Handicap");
			int handicapStrokes = roundHole.optInt("HandicapStrokes");
			int holeNumber = roundHole.optInt("HoleNumber");
			// Stays 0 when LoggedOnDateTime is missing or empty.
			long loggedOn = 0;
			String loggedOnDate = roundHole.optString("LoggedOnDateTime");
			if (StringUtils.isNotEmpty(loggedOnDate)) {
				loggedOn = DateUtility.jsonDateFromString(loggedOnDate).getTime();
			}
			int netScore = roundHole.optInt("NetScore");
			int par = roundHole.optInt("Par");
			int penalties = roundHole.optInt("Penalties");
			int putts = roundHole.optInt("Putts");
			int sandShots = roundHole.optInt("SandShots");
			int score = roundHole.optInt("Score");
			String teeClub = roundHole.optString("TeeClub");
			int yardage = roundHole.optInt("Yardage");
			boolean pickedUpBall = roundHole.optBoolean("PickedUpBall");

			// The server's "Rgt" value, in any case, is stored as "Right"; other values pass
			// through unchanged.
			if (fairwayHit != null && fairwayHit.equalsIgnoreCase("Rgt")) {
				fairwayHit = "Right";
			}

			// Insert into database: roundHole
			ContentValues cv = new ContentValues();
			cv.put("number", holeNumber);
			cv.put("round_id", roundUID);
			cv.put("strokes", score);
			cv.put("putts", putts);
			cv.put("par", par);
			cv.put("yardage", yardage);
			cv.put("handicap", handicap);
			cv.put("handicap_strokes", handicapStrokes);
			cv.put("penalties", penalties);
			cv.put("sand_shots", sandShots);
			cv.put("tee_club", teeClub);
			cv.put("tee_shot_result", fairwayHit);
			cv.put("picked_up_ball", pickedUpBall);
			cv.put("gir", gir);
			cv.put("logged_on", loggedOn);
			mContext.getContentResolver().insert(RoundHole.CONTENT_URI, cv);

			// Entries that are not JSON objects throw JSONException and are skipped, so the
			// remaining shots still load.
			JSONArray shots = roundHole.optJSONArray("Shots");
			if (shots != null) {
				for (int i = 0; i < shots.length(); i++) {
					try {
						JSONObject shot = shots.getJSONObject(i);
						loadShot(shot, roundUID, holeNumber);
					} catch (JSONException e) {
						continue;
					}
				}
			}
		}

		/**
		 * Missing coordinates come back from optDouble as NaN and are stored as given.
		 */
		private void loadShot(JSONObject shot, String roundUID,
				int holeNumber) {
			String club = shot.optString("Club");
			String direction = shot.optString("Direction");
			int yardage = shot.optInt("Yardage");
			double startLat = shot.optDouble("StartLat");
			double startLon = shot.optDouble("StartLon");
			double endLat = shot.optDouble("EndLat");
			double endLon = shot.optDouble("EndLon");
			if (direction != null && direction.equalsIgnoreCase("Rgt")) {
				direction = "Right";
			}
			ContentValues cv = new ContentValues();
			cv.put("round_id", roundUID);
			cv.put("club", club);
			cv.put("direction", direction);
			cv.put("yardage", yardage);
			cv.put("start_lat", startLat);
			cv.put("start_lon", startLon);
			cv.put("end_lat", endLat);
			cv.put("end_lon", endLon);
			cv.put("hole_number", holeNumber);
			mContext.getContentResolver().insert(ShotTable.getContentUri(), cv);
		}

		/**
		 * Returns true if any round has non-empty HandicapBefore, HandicapAfter and
		 * CourseHandicap; optString turns a numeric value into text, and a missing key gives an
		 * empty string.
		 */
		private boolean isUsingHandicapScoring(JSONObject rg) {
			JSONArray rounds;
			JSONObject round;

			boolean gotHandicaps = false;

			try {
				rounds = rg.optJSONArray("Rounds");
				for (int i = 0; i < rounds.length(); i++) {
					round = rounds.getJSONObject(i);
					String beforeHN = round.optString("HandicapBefore");
					String afterHN = round.optString("HandicapAfter");
					String courseHan = round.optString("CourseHandicap");

					// A single qualifying round is enough; later rounds cannot set the flag back
					// to false.
					if (beforeHN.length() > 0 && afterHN.length() > 0 && courseHan.length() > 0) {
						gotHandicaps = true;
					}
				}
			} catch (JSONException e) {
				gotHandicaps = false;
			}

			return gotHandicaps;
		}

		/**
		 * UniqueID, HoleNumber and ResourceType are required; if any is missing, the JSONException
		 * is printed and only this resource is skipped.
		 */
		private void loadRoundResource(JSONObject resource, String roundGroupUID) {
			try {
				// Notes, Lat and Lon are optional and default to an empty string and NaN.
				String uniqueId = resource.getString("UniqueID");
				int holeNumber = resource.getInt("HoleNumber");
				String type = resource.getString("ResourceType");
				String notes = resource.optString("Notes");
				double lat = resource.optDouble("Lat");
				double lon = resource.optDouble("Lon");

				// Images are downloaded and plain-text notes are stored; videos are ignored
				if (type.equals("image/jpeg")) {
					processImage(roundGroupUID, uniqueId, holeNumber, lat, lon);
				} else if (type.equals("video/quicktime")) {

				} else if (type.equals("text/plain")) {
					processPlayingNote(roundGroupUID, uniqueId, holeNumber, notes, lat, lon);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Image download is handed to RoundPhotoService; nothing is inserted here.
		 */
		private void processImage(String roundGroupUID, String uniqueId, int holeNumber, double lat, double lon) {
			Intent service = new Intent(mContext, RoundPhotoService.class);
			service.setAction("action.DOWNLOAD");
			service.putExtra("round_group_id", roundGroupUID);
			service.putExtra("unique_id", uniqueId);
			// The one-based server hole number is sent zero-based, so hole 1 becomes 0.
			service.putExtra("hole_number", holeNumber-1);
			service.putExtra("latitude", lat);
			service.putExtra("longitude", lon);
			mContext.startService(service);
		}

		private void processPlayingNote(String roundGroupUID, String uniqueId, int holeNumber, String notes, double lat,
				double lon) {
			ContentValues values = new ContentValues();
			values.put("unique_id", uniqueId);
			values.put("round_group_id", roundGroupUID);
			// Stored zero-based, matching the photo path: HoleNumber 18 is stored as 17.
			values.put("round_hole", holeNumber-1);
			values.put("note", notes);
			values.put("latitude", lat);
			values.put("longitude", lon);

			mContext.getContentResolver().insert(RoundPlayingNotes.CONTENT_URI, values);
		}

	}
	
	/**
	 * Entry point for the round-group list response. A missing collection or object, or a Success
	 * value other than "true", does nothing. Any exception stops the remaining steps and is
	 * printed, leaving work already done in place.
	 */
	@Override
	public void onJsonReceived(JsonCollection collection, JsonTask<?> task) {
		if (collection != null) {
			JSONObject object = collection.getAsObject("https://app.dalnotia.com/api/FindRoundGroupList");
			if (object != null) {
				try {
					String success = object.getString("Success");
					if (success.equals("true")) {
						mDeletedRounds = object.getJSONArray("Deleted");
						mActiveRounds = object.getJSONArray("Active");
						processDeletedRounds();
						processActiveRounds();
						// Must run last, because the course list is only filled while
						// processActiveRounds writes fetched groups.
						startCourseDownloads();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
