/*
 * Recomputes golf statistics on a background queue from round data read through a content
 * resolver, then stores them and announces the change. An incoming intent selects one of three
 * jobs: total one hole of a course for a golfer across all their recorded rounds, do that for
 * every hole of the front and back courses of one round, or total one round's per-hole results
 * into a single round summary. Each result is written with an update-or-insert keyed on its
 * identifying columns, and each write is followed by a local broadcast carrying those keys.
 * IntentService handles intents one at a time, so this service never interleaves two of its own
 * read-then-write upserts.
 */
package com.dalnotia.golfshot.statistics.data;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.scorecard.entry.FairwayResult;

/**
 * Runs each request on the single worker thread that IntentService provides, so the blocking
 * queries and writes below stay off the main thread.
 */
public class StatisticsService extends IntentService {
	
	/**
	 * Also used as the worker thread name passed to the superclass constructor.
	 */
	private static final String TAG = StatisticsService.class.getSimpleName();
	
	/**
	 * Actions of the local broadcasts sent after a write; the hole one carries facility and course
	 * names, the round one carries round group and round IDs.
	 */
	public static final String ACTION_HOLE_STATS_UPDATED = "action_hole_stats_updated";
	public static final String ACTION_ROUND_STATS_UPDATED = "action_round_stats_updated";

	// Intent Actions
	public static final String ACTION_GENERATE_HOLE_STATS = "action_generate_hole_stats";
	public static final String ACTION_GENERATE_ROUND_STATS = "action_generate_round_stats";
	public static final String ACTION_GENERATE_HOLE_STATS_FOR_ROUND = "action_generate_hole_stats_for_round";

	// Intent Extras
	public static final String EXTRA_FACILITY_NAME = "facility_name";
	public static final String EXTRA_COURSE_NAME = "course_name";
	public static final String EXTRA_GOLFER_ID = "golfer_id";
	/**
	 * Zero-based on the incoming intent; generateHoleStats(Intent) shifts it to one-based.
	 */
	public static final String EXTRA_COURSE_HOLE_NUMBER = "hole_number";
	public static final String EXTRA_COURSE_HOLE_COUNT = "hole_count";
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	public static final String EXTRA_ROUND_ID = "round_id";

	/**
	 * Created in onCreate, which runs before any intent is handled, so the broadcast helpers can
	 * use it without a null check.
	 */
	private LocalBroadcastManager mLocalBroadcastManager;
	
	public StatisticsService() {
		super(TAG);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * Dispatches on the action string to one of the three handlers; any other action does nothing.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		
		if (action.equals(ACTION_GENERATE_HOLE_STATS)) {
			generateHoleStats(intent);
		} else if (action.equals(ACTION_GENERATE_ROUND_STATS)) {
			generateRoundStats(intent);
		} else if (action.equals(ACTION_GENERATE_HOLE_STATS_FOR_ROUND)) {
			generateHoleStatsForRound(intent);
		}
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app's process get
	 * it.
	 */
	private void broadcastHoleStatsUpdated(String facilityName, String courseName) {
		Intent localIntent = new Intent(ACTION_HOLE_STATS_UPDATED);
		localIntent.putExtra(EXTRA_FACILITY_NAME, facilityName);
		localIntent.putExtra(EXTRA_COURSE_NAME, courseName);
		mLocalBroadcastManager.sendBroadcast(localIntent);
	}
	
	private void broadcastRoundStatsUpdated(String roundGroupId, String roundId) {
		Intent localIntent = new Intent(ACTION_ROUND_STATS_UPDATED);
		localIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		localIntent.putExtra(EXTRA_ROUND_ID, roundId);
		mLocalBroadcastManager.sendBroadcast(localIntent);
	}

	/**
	 * Unpacks a single-hole request. A missing hole number defaults to 0 and becomes hole 1; a
	 * missing hole count defaults to 0, which selects the fewer-than-18 query form; a missing
	 * string stops the work at the null check in the overload.
	 */
	private void generateHoleStats(Intent intent) {
		String facilityName = intent.getStringExtra(EXTRA_FACILITY_NAME);
		String courseName = intent.getStringExtra(EXTRA_COURSE_NAME);
		String golferId = intent.getStringExtra(EXTRA_GOLFER_ID);
		int courseHoleNumber = intent.getIntExtra(EXTRA_COURSE_HOLE_NUMBER, 0) + 1;
		int courseHoleCount = intent.getIntExtra(EXTRA_COURSE_HOLE_COUNT, 0);

		generateHoleStats(facilityName, courseName, golferId, courseHoleNumber, courseHoleCount);
	}

	/**
	 * Regenerates per-hole statistics for every hole of the course or courses played in one round.
	 */
	private void generateHoleStatsForRound(Intent intent) {
		String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
		String roundId = intent.getStringExtra(EXTRA_ROUND_ID);
		
		String golferId = null;
		String facilityName = null;
		String frontCourseUniqueId = null;
		String backCourseUniqueId = null;
		
		// Looks up the round's facility, course IDs and golfer; if no row matches, every value
		// stays null and both course blocks below are skipped, so nothing is written or broadcast.
		Cursor c = getContentResolver().query(
				RoundGroups.getStatsDataUri(), 
				new String[] { "facility_name", "front_course_id", "back_course_id", "golfer_id" }, 
				"round_group.unique_id=? AND round.unique_id=?",
				new String[] { roundGroupId, roundId }, 
				null);
		
    	if(c != null) {
    		if(c.moveToFirst()) {
    			golferId = c.getString(c.getColumnIndex("golfer_id"));
    			facilityName = c.getString(c.getColumnIndex("facility_name"));
    			frontCourseUniqueId = c.getString(c.getColumnIndex("front_course_id"));
    			backCourseUniqueId = c.getString(c.getColumnIndex("back_course_id"));
    		}
    		c.close();
    	}

    	// Front course
		if (frontCourseUniqueId != null) {
			// Course name and hole count come from the courses table because the overload keys
			// hole statistics by course name, not ID.
			c = getContentResolver().query(
					Courses.CONTENT_URI, 
					new String[] { "_id", "name", "hole_count" }, 
					"unique_id=?", 
					new String[] { frontCourseUniqueId }, 
					null);

			if(c != null) {
				if(c.moveToFirst()) {
					String frontCourseName = c.getString(c.getColumnIndex("name"));
					int frontHoleCount = c.getInt(c.getColumnIndex("hole_count"));
					
					// Hole numbers passed on are 1 based
					for (int i = 0; i < frontHoleCount; i++) {
						// For a nine-hole course this passes 1 to 9 with count 9, which the
						// overload matches against number 1 to 9 where the course was the front
						// and 10 to 18 where it was the back.
						generateHoleStats(
								facilityName, 
								frontCourseName, 
								golferId, 
								i + 1, 
								frontHoleCount);
					}
				}

				c.close();
			}
		}

    	// Back course
		if (backCourseUniqueId != null) {
			c = getContentResolver().query(
					Courses.CONTENT_URI, 
					new String[] { "_id", "name", "hole_count" }, 
					"unique_id=?", 
					new String[] { backCourseUniqueId }, 
					null);

			if(c != null) {
				if(c.moveToFirst()) {
					String backCourseName = c.getString(c.getColumnIndex("name"));
					int backHoleCount = c.getInt(c.getColumnIndex("hole_count"));
					
					// Same loop as the front course; if front and back name the same course, its
					// holes are regenerated twice from the same data.
					for (int i = 0; i < backHoleCount; i++) {
						generateHoleStats(
								facilityName, 
								backCourseName, 
								golferId, 
								i + 1, 
								backHoleCount);
					}
				}

				c.close();
			}
		}
	}
	
	/**
	 * Totals one hole across every stats row for this golfer at this facility, then upserts the
	 * totals. courseHoleNumber arrives one-based and is stored zero-based.
	 */
	private void generateHoleStats(String facilityName, String courseName, String golferId, int courseHoleNumber, int courseHoleCount) {
		// Any missing key returns early with no write and no broadcast.
		if (facilityName == null 
				|| courseName == null
				|| golferId == null
				|| courseHoleNumber < 0 
				|| courseHoleCount < 0) {
			return;
		}

		// Data to calculate hole stats for
		int strokes = 0;
		int strokeAttempts = 0;
		int putts = 0;
		int puttAttempts = 0;
		int fairwayHitsLeft = 0;
		int fairwayHitsRight = 0;
		int fairwayHits = 0;
		int fairwayAttempts = 0;
		int greenHits = 0;
		int greenAttempts = 0;

		// Columns to retrieve
		String[] projection = new String[] { "strokes", "putts",
				"tee_shot_result", "gir"
		};

		// Find all Rounds on the given hole for this golfer
		String selection = "facility_name=? AND golfer_id=?";
		String[] selectionArgs;

		// A course with fewer than 18 holes may be played as either the front or the back nine,
		// where the back nine numbers its holes from 10
		if (courseHoleCount < 18) {
			// Worked example: hole 3 of a nine-hole course matches front_course_name with number 3
			// or back_course_name with number 12; hole 12 yields the same pair, 3 and 12.
			selection += " AND ("+
					"(front_course_name=? AND number=?)"+
					" OR "+
					"(back_course_name=? AND number=?)"+
					")";
			// The front argument subtracts 9 from numbers above 9 and the back argument adds 9 to
			// numbers up to 9, so both one-based forms reach the same hole of the course.
			selectionArgs = new String[] { facilityName, golferId, 
					courseName, courseHoleNumber > 9 ? String.valueOf((courseHoleNumber-9)) : String.valueOf(courseHoleNumber), 
					courseName, courseHoleNumber <= 9 ? String.valueOf((courseHoleNumber+9)) : String.valueOf(courseHoleNumber) };
		} else {
			// For 18 or more holes the number is used as given on either side. The parentheses
			// around the OR matter: without them SQL's AND precedence would split the condition in
			// two, each half missing some filters.
			selection += " AND ("+
					"front_course_name=? OR back_course_name=?"+")"+
					" AND number=?";
			selectionArgs = new String[] { facilityName, golferId, 
					courseName,
					courseName,
					String.valueOf(courseHoleNumber) };
		}

		// Sort order is in code, no need to sort
		String sortOrder = null;

		// Query
		ContentResolver resolver = getContentResolver();
		// Each returned row is one recorded hole; only these four columns are read from it.
		Cursor c = resolver.query(RoundGroups.getStatsDataUri(), projection, selection, selectionArgs, sortOrder);

		if (c != null) {
			if (c.moveToFirst()) {
				// Indexes are looked up once, outside the loop, since the projection is fixed for
				// every row.
				int strokesColumn = c.getColumnIndex("strokes");
				int puttsColumn = c.getColumnIndex("putts");
				int teeShotResultColumn = c.getColumnIndex("tee_shot_result");
				int girColumn = c.getColumnIndex("gir");

				do {
					// Strokes; rows with a zero score are skipped entirely
					if (!c.isNull(strokesColumn)) {
						// A null strokes value does not skip the row, so its putts, fairway and
						// GIR values still count; continue inside a do-while jumps to moveToNext,
						// so a zero score moves on to the next row rather than ending the loop.
						int s = c.getInt(strokesColumn);
						if (s == 0) {
							continue;
						}
						strokes += s;
						strokeAttempts++;
					}
					
					// Putts
					if (!c.isNull(puttsColumn)) {
						putts += c.getInt(puttsColumn);
						puttAttempts++;
					}

					// Fairway
					if (!c.isNull(teeShotResultColumn)) {
						// Values L and Left add to the left count, R and Right to the right count,
						// and every other non-null value adds to fairwayHits; each non-null value
						// adds one attempt.
						String fairwayResult = c.getString(teeShotResultColumn);
						if (fairwayResult.equals("L") || fairwayResult.equals("Left")) {
							fairwayHitsLeft++;
						} else if (fairwayResult.equals("R") || fairwayResult.equals("Right")) {
							fairwayHitsRight++;
						} else {
							fairwayHits++;
						}

						fairwayAttempts++;
					}

					// Green in regulation
					if (!c.isNull(girColumn)) {
						// Only the value 1 counts as a green hit; any other non-null value is a
						// miss that still counts as an attempt.
						boolean gir = c.getInt(girColumn) == 1;
						if (gir) {
							greenHits++;
						}

						greenAttempts++;
					}
				} while (c.moveToNext());
			}

			c.close();
		}

		// Store the results in the database
		// Hole stats uses 0 based numbering system
		int holeNumber = courseHoleNumber - 1;
		
		// Totals are stored as sums with their attempt counts rather than averages; for example
		// rows of 4, 5 and 4 strokes store strokes 13 and stroke_attempts 3.
		ContentValues contentValues = new ContentValues();
		contentValues.put("facility_name", facilityName);
		contentValues.put("course_name", courseName);
		contentValues.put("golfer_id", golferId);
		contentValues.put("hole_number", holeNumber);
		contentValues.put("strokes", strokes);
		contentValues.put("stroke_attempts", strokeAttempts);
		contentValues.put("putts", putts);
		contentValues.put("putt_attempts", puttAttempts);
		contentValues.put("fairway_hits", fairwayHits);
		contentValues.put("fairway_hits_left", fairwayHitsLeft);
		contentValues.put("fairway_hits_right", fairwayHitsRight);
		contentValues.put("fairway_attempts", fairwayAttempts);
		contentValues.put("greens_hit", greenHits);
		contentValues.put("greens_attempts", greenAttempts);

		// Check if stats already exist, update or insert as applicable
		projection = new String[] { "_id", "facility_name", "course_name", "golfer_id" };
		selection = "facility_name=? AND course_name=? AND golfer_id=? AND hole_number=?";
		selectionArgs = new String[] { facilityName, courseName, golferId, String.valueOf(holeNumber) };
		// The lookup uses the same zero-based holeNumber that is written, so later runs find and
		// overwrite this row instead of adding a second one.
		c = resolver.query(
				HoleStatistics.CONTENT_URI, 
				projection, 
				selection, 
				selectionArgs, 
				sortOrder);
		if (c != null) {
			if (c.moveToFirst()) {
				// Existing stats found, update them
				long id = c.getLong(c.getColumnIndex("_id"));
				resolver.update(HoleStatistics.getRowUri(id), contentValues, null, null);
			} else {
				// No hole found, insert it
				resolver.insert(HoleStatistics.CONTENT_URI, contentValues);
			}

			c.close();
		} else {
			// With no cursor the row is inserted without checking for an existing one.
			resolver.insert(HoleStatistics.CONTENT_URI, contentValues);
		}
		
		// Tell everyone we've updated the hole stats
		broadcastHoleStatsUpdated(facilityName, courseName);
	}
	
	/**
	 * Totals every scored hole of the current account's round in one round group into one summary
	 * row. It returns without writing or broadcasting when no scoring row matches.
	 */
	private void generateRoundStats(Intent intent) {
		String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
		
		// Get golfer ID
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The golfer is the stored account ID rather than an intent extra; with no stored ID the
		// empty string is used.
		String golferId = sp.getString("account_id", "");

		// Get round ID and scoring type
		Cursor c = getContentResolver().query(
				RoundGroups.getScoringDataUri(), 
				new String[] { "round.unique_id", "scoring_type", "scoring_info", "game_type" }, 
				"round_group.unique_id=? AND golfer_id=?",
				new String[] { roundGroupId, golferId }, 
				null);
		
		// Only the first matching row is read, and the cursor is closed before the per-hole
		// queries open their own.
		if (c != null && !c.moveToFirst()) {
			c.close();
		} else if (c != null) {
			String roundId = c.getString(c.getColumnIndex("unique_id"));
			ScoringType scoringType = ScoringType.fromName(c.getString(c.getColumnIndex("scoring_type")));
			Stableford stableford = Stableford.fromString(c.getString(c.getColumnIndex("scoring_info")));
			c.close();

			// Data to calculate round stats for
			int totalStrokes = 0;
			int totalRoundScore = 0; // Relative to par, or Stableford points
			int totalHandicapStrokes = 0;

			int totalGirAttempts = 0;
			int totalGirHit = 0;
			int totalFairwayAttempts = 0;
			int totalFairwayHits = 0;
			int totalFairwayLeft = 0;
			int totalFairwayRight = 0;
			int totalFairwayLong = 0;
			int totalFairwayShort = 0;
			int totalPuttAttempts = 0;
			int totalPutts = 0;
			int totalPuttGirAttempts = 0;
			int totalPuttsGir = 0;
			int totalSandSaveAttempts = 0;
			int totalSandSaves = 0;
			int totalScrambleAttempts = 0;
			int totalScrambles = 0;

			int totalPar3Count = 0;
			int totalPar3Score = 0;
			int totalPar4Count = 0;
			int totalPar4Score = 0;
			int totalPar5Count = 0;
			int totalPar5Score = 0;
			int totalPar6Count = 0;
			int totalPar6Score = 0;

			int totalEagleOrMinusCount = 0;
			int totalBirdieCount = 0;
			int totalParCount = 0;
			int totalBogieCount = 0;
			int totalDoubleBogieOrPlusCount = 0;

			boolean logStatistics = true;
			boolean logPutts = true;

			// Chooses how each hole adds to totalRoundScore: Stableford points, or net strokes
			// over par for every other scoring type.
			boolean scoringTypeIsStableford = scoringType == ScoringType.STABLEFORD;

			// Calculate the round stats
			int numberOfHoles = 0;
			
			// Only the row count is used: it sets how many hole numbers, counting from 1, are
			// queried one at a time below.
			c = getContentResolver().query(RoundHole.CONTENT_URI, null, "round_id=?", new String[] { roundId }, null);
			if (c != null) {
				numberOfHoles = c.getCount();
				c.close();
			}
			
			for (int i = 0; i < numberOfHoles; i++) {
				int hole = i + 1;
				
				// Fetching by number makes holes accumulate in order 1, 2, 3 and so on; a number
				// with no row is skipped.
				Cursor roundHoleCursor = getContentResolver().query(RoundHole.CONTENT_URI, null, "round_id=? AND number=?", new String[] { roundId, String.valueOf(hole) }, "number ASC");
				if (roundHoleCursor == null) {
					continue;
				}
				if (roundHoleCursor.getCount() <= 0) {
					roundHoleCursor.close();
					continue;
				}
				
				roundHoleCursor.moveToFirst();
				
				int par = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("par"));
				int yardage = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("yardage"));
				int strokeIndex = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("handicap"));
				
				// Only holes with a gross score count
				int score = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("strokes"));
				if (score == 0) {
					roundHoleCursor.close();
					continue;
				}
				
				int pickedUpBall_int = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("picked_up_ball"));
				// Any nonzero stored value means the ball was picked up.
				boolean pickedUpBall = (pickedUpBall_int == 0) ? false : true;
				
				int putts = 0;
				if (logPutts) {
					putts = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("putts"));
				}
				
				FairwayResult fairwayResult = FairwayResult.UNKNOWN;
				boolean validGir = false;
				boolean gir = false;
				String loggedOn = "";
				long ronededOnTime = roundHoleCursor.getLong(roundHoleCursor.getColumnIndex("logged_on"));
				if (ronededOnTime != 0L)
					loggedOn = DateUtility.iso8601InvariantStringFromMillis(ronededOnTime);
				
				boolean validSandSave = false;
				boolean sandSave = false;
				boolean validScramble = false;
				boolean scramble = false;

				if (logStatistics) {
					String fairwayHit = roundHoleCursor.getString(roundHoleCursor.getColumnIndex("tee_shot_result"));
					fairwayResult = FairwayResult.fromString(fairwayHit);
					// Fairway (irrelevant on par 3)
					if (par <= 3) {
						// Par 3 and lower have no fairway, so the result is reset to UNKNOWN and
						// adds no fairway attempt below.
						fairwayResult = FairwayResult.UNKNOWN;
					}

					// GIR (valid rule)
					validGir = !pickedUpBall;
					// GIR result
					gir = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("gir")) == 1;
					// Net score
					int handicapStrokes = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("handicap_strokes"));
					totalHandicapStrokes += handicapStrokes;
					int netScore;
					if (scoringTypeIsStableford) {
						// Points are computed from the net score, so handicap strokes are removed
						// before par is applied.
						netScore = stableford.getPoints(score - handicapStrokes, par);
					} else {
						netScore = score - handicapStrokes;
					}

					// Penalties are read but not counted
					int penalties = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("penalties"));

					if (scoringTypeIsStableford) {
						totalRoundScore += netScore;
					} else {
						// Example: gross 5 with 1 handicap stroke on a par 4 gives net 4 and adds
						// 0; net 6 there would add 2.
						totalRoundScore += netScore - par;
					}
					// Gross strokes are totalled apart from the net-based round score.
					totalStrokes += score;

					// Sand save (valid rule)
					int numSandShots = roundHoleCursor.getInt(roundHoleCursor.getColumnIndex("sand_shots"));
					// A sand save chance needs at least one sand shot and a positive par, and
					// succeeds when gross score is par or better; for example 4 on a par 4 with
					// one sand shot counts as a save.
					if (par > 0 && numSandShots > 0) {
						validSandSave = true;
						sandSave = score <= par;
					}

					// Scramble (valid rule)
					if (par != 0 && !gir) {
						// Each hole with a nonzero par and a missed green is a scramble chance,
						// converted when gross score is par or better; the same hole can also be a
						// sand save chance.
						validScramble = true;
						scramble = score <= par;
					}

					// Teeclub
					String teeclub = roundHoleCursor.getString(roundHoleCursor.getColumnIndex("tee_club"));
				}

				// Fairway data
				if (fairwayResult != FairwayResult.UNKNOWN) {
					// Every known result is an attempt, but only HIT raises the hit count; left,
					// right, long and short misses are tallied apart.
					totalFairwayAttempts++;

					switch (fairwayResult) {
					case HIT:
						totalFairwayHits++;
						break;
					case LEFT:
						totalFairwayLeft++;
						break;
					case LONG:
						totalFairwayLong++;
						break;
					case RIGHT:
						totalFairwayRight++;
						break;
					case SHORT:
						totalFairwayShort++;
						break;
					default:
						break;
					}
				}

				// GIR data
				if (validGir) {
					// A picked-up ball takes the hole out of GIR attempts altogether rather than
					// counting as a miss.
					totalGirAttempts++;
					if (gir) {
						totalGirHit++;
					}
				}

				// Hole type data
				switch(par)
				{
				// Pars outside 3 to 6 are left out of these per-par counts but still count in the
				// other totals.
				case 3:
					totalPar3Count++;
					totalPar3Score += score;
					break;
				case 4:
					totalPar4Count++;
					totalPar4Score += score;
					break;
				case 5:
					totalPar5Count++;
					totalPar5Score += score;
					break;
				case 6:
					totalPar6Count++;
					totalPar6Score += score;
					break;
				}

				// Score relative to par totals
				int scoreDifference = score - par;
				// Buckets use gross score against par: on a par 4, 2 or fewer is eagle or better,
				// 3 birdie, 4 par, 5 bogey and 6 or more double bogey or worse.
				if(scoreDifference <= -2)
				{
					totalEagleOrMinusCount++;
				}
				else if(scoreDifference == -1)
				{
					totalBirdieCount++;
				}
				else if(scoreDifference == 0)
				{
					totalParCount++;
				}
				else if(scoreDifference == 1)
				{
					totalBogieCount++;
				}
				else
				{
					totalDoubleBogieOrPlusCount++;
				}

				// Putt data
				if (logPutts)
				{
					totalPuttAttempts++;
					totalPutts += putts;
				}

				// Putts to GIR data
				if (logPutts && validGir && gir)
				{
					// Counts putts only on holes where the green was hit in regulation, as a
					// subset of the putt totals above.
					totalPuttGirAttempts++;
					totalPuttsGir += putts;
				}

				// Sand save data
				if (validSandSave)
				{
					totalSandSaveAttempts++;
					if (sandSave)
						totalSandSaves++;
				}

				// Scramble data
				if (validScramble) {
					totalScrambleAttempts++;
					if(scramble)
						totalScrambles++;
				}

				// Closed at the end of each pass; the earlier continue paths close it themselves.
				roundHoleCursor.close();
			}

			// Store the results in the database
			ContentValues contentValues = new ContentValues();
			// Both IDs are stored, but the existing row is found by round group ID alone.
			contentValues.put("round_group_id", roundGroupId);
			contentValues.put("round_id", roundId);
			
			contentValues.put("strokes", totalStrokes);
			contentValues.put("handicap_strokes", totalHandicapStrokes);
			contentValues.put("round_score", totalRoundScore);
			contentValues.put("gir_attempts", totalGirAttempts);
			contentValues.put("gir_hit", totalGirHit);
			contentValues.put("fairway_attempts", totalFairwayAttempts);
			contentValues.put("fairway_hit", totalFairwayHits);
			contentValues.put("fairway_left", totalFairwayLeft);
			contentValues.put("fairway_right", totalFairwayRight);
			contentValues.put("fairway_long", totalFairwayLong);
			contentValues.put("fairway_short", totalFairwayShort);
			contentValues.put("putt_attempts", totalPuttAttempts);
			contentValues.put("putts", totalPutts);
			contentValues.put("putt_gir_attempts", totalPuttGirAttempts);
			contentValues.put("putts_gir", totalPuttsGir);
			contentValues.put("sand_save_attempts", totalSandSaveAttempts);
			contentValues.put("sand_saves", totalSandSaves);
			contentValues.put("scramble_attempts", totalScrambleAttempts);
			contentValues.put("scrambles", totalScrambles);

			contentValues.put("par_3_count", totalPar3Count);
			contentValues.put("par_3_score", totalPar3Score);
			contentValues.put("par_4_count", totalPar4Count);
			contentValues.put("par_4_score", totalPar4Score);
			contentValues.put("par_5_count", totalPar5Count);
			contentValues.put("par_5_score", totalPar5Score);
			contentValues.put("par_6_count", totalPar6Count);
			contentValues.put("par_6_score", totalPar6Score);

			contentValues.put("eagle_minus_count", totalEagleOrMinusCount);
			contentValues.put("birdie_count", totalBirdieCount);
			contentValues.put("par_count", totalParCount);
			contentValues.put("bogie_count", totalBogieCount);
			contentValues.put("double_bogie_plus_count", totalDoubleBogieOrPlusCount);

			// Check if stats already exist, update or insert as applicable
			String selection = "round_group_id=?";
			String[] selectionArgs = new String[] { roundGroupId };
			// Finds an existing summary for this round group so rerunning the action overwrites it
			// rather than adding another row.
			c = getContentResolver().query(
					RoundStatistics.ROUND_URI, 
					null, 
					selection, 
					selectionArgs, 
					null);
			if (c != null) {
				if (c.moveToFirst()) {
					// A round was found, update it
					long id = c.getLong(c.getColumnIndex("_id"));
					getContentResolver().update(RoundStatistics.getRowUri(id), contentValues, null, null);
				} else {
					// No round found, insert it
					getContentResolver().insert(RoundStatistics.ROUND_URI, contentValues);
				}

				c.close();
			} else {
				getContentResolver().insert(RoundStatistics.ROUND_URI, contentValues);
			}
			
			// Tell everyone we've updated the round stats
			broadcastRoundStatsUpdated(roundGroupId, roundId);
		}
	}
}
