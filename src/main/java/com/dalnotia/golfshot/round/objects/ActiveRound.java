package com.dalnotia.golfshot.round.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.Rounds;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * {@code ActiveRound} holds values for the unique ID, course, tee box, scoring, and
 * other relevant information for the current round in-progress. Only one round may be
 * active at a time and the user begins and ends a round via {@link #start(Context, String, int)}
 * and {@link #finish(Context)}, respectively.
 *
 * <p>The active round group and hole are persisted in the shared preferences so that a
 * suspended round can be restored via {@link #restore(Context)}.</p>
 */
public class ActiveRound {

	/** Unique ID of round group for this active round */
	private static String UNIQUE_ID;
	/** Current hole number */
	private static int HOLE;
	/** Application context used to persist hole changes */
	private static Context APP_CONTEXT;
	/** The front course of play for the round */
	private static Course FRONT_COURSE;
	/**
	 * Null for a single-course round; see hasBackCourse().
	 */
	private static Course BACK_COURSE;
	/** The facility name of the course */
	private static String FACILITY_NAME;
	/** The city the course is located in */
	private static String CITY;
	/** The state the course is located in */
	private static String STATE;
	/** Country name of the course */
	private static String COUNTRY;

	private static List<Golfer> GOLFERS;

	/**
	 * finish() does not reset these three; only a later set() replaces them.
	 */
	private static GameType GAME_TYPE;
	private static ScoringType SCORING_TYPE;
	private static Stableford STABLEFORD;

	/**
	 * <p>
	 * Primary method to initialize an active round object.
	 * </p>
	 *
	 * <p>
	 * The round is only set if a front course is given.
	 * </p>
	 *
	 * @param uniqueId
	 * @param hole
	 * @param frontCourse
	 * @param backCourse
	 * @param scoringType
	 * @param persist
	 */
	static void set(Context context, String uniqueId, int hole,
				    Course frontCourse, Course backCourse, List<Golfer> golfers,
				    GameType gameType, ScoringType scoringType, Stableford stableford, boolean persist)
	{
		// Without a front course the whole call does nothing: the previous state stays and nothing
		// is persisted.
		if (frontCourse != null) {
			UNIQUE_ID = uniqueId;
			APP_CONTEXT = context.getApplicationContext();

			HOLE = hole;

			FRONT_COURSE = frontCourse;
			BACK_COURSE = backCourse; // Can be null

			FACILITY_NAME = frontCourse.getFacilityName();
			CITY = frontCourse.getCity();
			STATE = frontCourse.getState();
			COUNTRY = frontCourse.getCountry();

			GOLFERS = golfers;

			GAME_TYPE = gameType;
			SCORING_TYPE = scoringType;
			STABLEFORD = stableford;

			// The starting hole is stored here; setHole() updates it as play advances.
			if (persist)
			{
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor spe = sp.edit();

				// Persist active round group so it can be restored later
				spe.putString("active_round_group", uniqueId);
				spe.putInt("active_hole", hole);
				// apply() writes asynchronously; the in-memory fields are already current.
				spe.apply();
			}
		}
	}

	/**
	 * Returns true if there is a round in progress
	 */
	public static boolean exists() {
		// A round counts as active only through UNIQUE_ID, not through the course fields.
		return (StringUtils.isNotEmpty(UNIQUE_ID));
	}

	/**
	 * Returns true if there is not a round in progress
	 */
	public static boolean doesNotExist(){
		return (StringUtils.isEmpty(UNIQUE_ID));
	}

	/**
	 * Returns true if there is a back nine.
	 */
	public static boolean hasBackCourse() {
		return (BACK_COURSE != null);
	}

	/**
	 * Clear ActiveRound object, persistent storage, etc...
	 */
	public static void finish(Context context) {
		finish(context, true);
	}

	/**
	 * Package-private variant; with persist false the saved round stays available to suspended()
	 * and restore().
	 */
	static void finish(Context context, boolean persist) {
		UNIQUE_ID = null;
		HOLE = 0;
		FRONT_COURSE = null;
		BACK_COURSE = null;
		FACILITY_NAME = null;
		CITY = null;
		STATE = null;
		COUNTRY = null;
		GOLFERS = null;

		if (persist) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor spe = sp.edit();

			// Clear the persisted active round group
			spe.putString("active_round_group", null);
			spe.putInt("active_hole", 0);
			spe.apply();
		}
	}

	/**
	 * Return the unique ID of round group in progress.
	 *
	 * @return The unique ID from the RoundGroups table.
	 */
	public static String getUniqueId() {
		return UNIQUE_ID;
	}

	/**
	 * The facility name of the course of play for the current hole.
	 * @return Facility name.
	 */
	public static String getFacilityName() { return FACILITY_NAME; }

	/**
	 * The city where the current hole is located.
	 * @return City name.
	 */
	public String getCity() { return CITY; }

	/**
	 * The state where the current hole is located.
	 * @return State name.
	 */
	public String getState() { return STATE; }

	/**
	 * The country where the current hole is located.
	 * @return Country name.
	 */
	public String getCountry() { return COUNTRY; }

	/**
	 * Get the current course of play.
	 * In the case of 18-hole round, get the front course.
	 * In the case of 9+9-hole round, get the appropriate 9-hole course object.
	 *
	 * @return The current Course object
	 */
	public static Course getCourse() {
		return getCourse(HOLE);
	}

	/**
	 * Get the Course of play for the specified hole.
	 * In the case of 18-hole round, get the front course.
	 * In the case of 9+9-hole round, get the appropriate 9-hole course object.
	 *
	 * @param hole
	 * @return Course object
	 */
	public static Course getCourse(int hole) {
		Course course = null;
		// Returns null when the hole is at or past the round's total or no front course is loaded.
		// A negative hole maps to the front course.
		if ((hole < ActiveRound.getHoleCount())
				&& (FRONT_COURSE != null)) {
			// Get the front course
			if (hole < FRONT_COURSE.getHoleCount())
				course = FRONT_COURSE;
			// Get the back course
			else if (BACK_COURSE != null) {
				course = BACK_COURSE;
			} else {
				throw new IllegalStateException();
			}
		}

		return course;
	}

	/**
	 * Get the current hole of play.
	 * In the case of 18-hole round, get the hole of course.
	 * In the case of 9+9-hole round, front = 0-8 and back = 0-8
	 *
	 * @return The current hole of play.
	 */
	public static int getCourseHole() {
		return getCourseHole(HOLE);
	}

	/**
	 * Get the hole of play for the specified hole.
	 * In the case of 18-hole round, get the hole of course.
	 * In the case of 9+9-hole round, front = 0-8 and back = 0-8
	 *
	 * @return The current hole of play.
	 */
	public static int getCourseHole(int hole) {
		int courseHole = 0;
		if (FRONT_COURSE != null) {
			// Front course
			if (hole < FRONT_COURSE.getHoleCount()) {
				courseHole = hole;
			}
			// Back course
			else {
				courseHole = hole - FRONT_COURSE.getHoleCount();
			}
		}

		return courseHole;
	}

	/**
	 * Return the front 9 course for both 9-hole and multiple 9-hole rounds.
	 *
	 * @return The Course object
	 */
	public static Course getFrontCourse() { return FRONT_COURSE; }

	/**
	 * Return the back 9 course for multiple 9-hole rounds.
	 *
	 * @return The Course object
	 */
	public static Course getBackCourse() { return BACK_COURSE; }

	/**
	 * Get the hole count of the current round.
	 * It can be either 18 or 9+9-hole.
	 *
	 * @return Hole count
	 */
	public static int getHoleCount() {
		int holeCount;

		if (FRONT_COURSE == null)
			holeCount = 0;
		else {
			// Example: 9 + 9 = 18. A lone 18-hole course also gives 18.
			holeCount = FRONT_COURSE.getHoleCount();
			if (BACK_COURSE != null)
				holeCount = holeCount + BACK_COURSE.getHoleCount();
		}

		return holeCount;
	}

	/**
	 * Return the current hole of play
	 *
	 * @return The hole of play.
	 */
	public static int getHole() {
		return HOLE;
	}

	/**
	 * Set the current hole of play.
	 *
	 * @param hole The next hole to be played in the round.
	 */
	public static void setHole(int hole) {
		HOLE = hole;
		if (APP_CONTEXT != null && exists()) {
			PreferenceManager.getDefaultSharedPreferences(APP_CONTEXT).edit()
					.putInt("active_hole", hole).apply();
		}
	}

	/**
	 * Get the par of the current hole.
	 *
	 * @return Par of the hole.
	 */
	public static int getPar() {
		return getPar(HOLE);
	}

	/**
	 * Get the par for the specified course and hole.
	 *
	 * @return Par of the hole.
	 */
	public static int getPar(int hole) {
		// The round-wide hole is split into a course and a course-relative index; for example,
		// hole 12 of a 9+9 round is index 3 of the back course.
		Course course = ActiveRound.getCourse(hole);
		int courseHole = ActiveRound.getCourseHole(hole);
		return course.getPar(courseHole);
	}

	/**
	 * Get the handicap of the current hole.
	 *
	 * @return Handicap of the hole.
	 */
	public static int getHandicap() {
		return getHandicap(HOLE);
	}

	/**
	 * Get the handicap for the specified course and hole.
	 *
	 * @return Handicap of the hole.
	 */
	public static int getHandicap(int hole) {
		Course course = ActiveRound.getCourse(hole);
		int courseHole = ActiveRound.getCourseHole(hole);
		return course.getHandicap(courseHole);
	}

	/**
	 * Get the yardage of the current hole and tee box.
	 *
	 * @return Yardage of the hole.
	 */
	public static int getYardage() {
		return getYardage(HOLE);
	}

	/**
	 * Get the yardage for the specified course and hole.
	 *
	 * @return Yardage of the hole.
	 */
	public static int getYardage(int hole) {
		Course course = ActiveRound.getCourse(hole);
		int courseHole = ActiveRound.getCourseHole(hole);
		return course.getYardage(courseHole);
	}

	/**
	 * Return the number of golfers in this active round.
	 *
	 * @return Number of golfers
	 */
	public static int getGolferCount() {
		// 0 when no golfer list is loaded.
		return (GOLFERS != null ? GOLFERS.size() : 0);
	}
	/**
	 * Return the list of Golfer objects of this active round.
	 *
	 * @return List of Golfer objects
	 */
	public static List<Golfer> getGolfers() { return GOLFERS; }

	/**
	 * Get the Golfer object for the given golfer uid.
	 *
	 * @param uniqueId
	 * @return The Golfer object, or null if not found
	 */
	public static Golfer getGolfer(String uniqueId) {
		if (GOLFERS != null) {
			for (Golfer golfer : GOLFERS) {
				// The first matching golfer wins; a null argument matches none.
				if (golfer.getUniqueId().equals(uniqueId)) {
					return golfer;
				}
			}
		}
		return null;
	}

	/**
	 * Get the Golfer object at the given position in the golfer list.
	 * @param location
	 * @return Golfer object
	 */
	public static Golfer getGolfer(int location) {
		// An index outside the list throws from List.get.
		return (GOLFERS != null ? GOLFERS.get(location) : null);
	}

	/**
	 * Return the type of the current game
	 * @return The game type
	 */
	public static GameType getGameType() { return GAME_TYPE; }

	/**
	 * Return the type of the current scoring
	 * @return The scoring type
	 */
	public static ScoringType getScoringType() { return SCORING_TYPE; }

	/**
	 * Return the stableford settings of the current round
	 * @return The Stableford object
	 */
	public static Stableford getStableford() { return STABLEFORD; }

	/**
	 * Returns true if the previous round was suspended and now can be resumed.
	 *
	 * @param context
	 */
	public static boolean suspended(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String roundGroupUId = sp.getString("active_round_group", null);
		// True only when a saved round exists and none is loaded in memory, such as after the
		// process was restarted.
		return (StringUtils.isNotEmpty(roundGroupUId) && ActiveRound.doesNotExist());
	}

	/**
	 * Restore the previously-suspended round.
	 *
	 * @param context the application context.
	 */
	public static void restore(Context context) {
		// Restoring over a loaded round would replace it without saving it first.
		if (ActiveRound.exists()) {
			throw new IllegalStateException("ActiveRound.restoreSuspendedRound() must not be called when an " +
					"active round already exists. Pure chaos.");
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String roundGroupUId = sp.getString("active_round_group", null);
		// The stored hole is the last hole set during play.
		int hole = sp.getInt("active_hole", 0);

		// Throws when the key is absent or empty.
		if (!StringUtils.isNotEmpty(roundGroupUId)) {
			throw new IllegalStateException("Cannot restore the round as no suspended round exists.");
		}

		// persist is false because these values were just read from the preferences.
		initilize(context, roundGroupUId, hole, false);
	}

	/**
	 * Start a recently created round.
	 *
	 * @param roundGroupUniqueId The round group ID that was just created.
	 * @param roundHole          The first hole number to play.
	 */
	public static void start(Context context, String roundGroupUniqueId, int roundHole) {
		// Persists so the round can be restored after the process ends.
		initilize(context, roundGroupUniqueId, roundHole, true);
	}

	/**
	 * Fill out the information about the current round group
	 *
	 * @param roundGroupUId The round group ID that was just created.
	 * @param hole          The first hole number to play.
	 */
	static void initilize(Context context, String roundGroupUId, int hole, boolean persist) {

		/** Unique ID of the front/back courses for this round */
		String frontCourseUId = null;
		/** The front course of play for the round */
		Course frontCourse = null;
		String backCourseUId = null;
		/** The back course of play for the round */
		Course backCourse = null;

		GameType gameType = null;
		ScoringType scoringType = null;
		Stableford stableford = null;
		List<Golfer> golfers;

		// Get the course uids
		Cursor c = context.getContentResolver().query(RoundGroups.CONTENT_URI,
				new String[] { "_id", "front_course_id", "back_course_id",
							   "game_type", "scoring_type", "scoring_info" },
				"unique_id=?", new String[]{roundGroupUId}, null);
		if (c != null)
		{
			// Only the first matching round group row is used. With no row, the course ids and
			// game settings stay null.
			if (c.moveToFirst())
			{
				// Get Course info
				int curCol = c.getColumnIndex("front_course_id");
				frontCourseUId = c.getString(curCol);

				curCol = c.getColumnIndex("back_course_id");
				backCourseUId = c.getString(curCol);

				// game type
				curCol = c.getColumnIndex("game_type");
				gameType = GameType.fromName(c.getString(curCol));

				// scoring type
				curCol = c.getColumnIndex("scoring_type");
				scoringType = ScoringType.fromName(c.getString(curCol));

				// scoring info
				curCol = c.getColumnIndex("scoring_info");
				stableford = Stableford.fromString(c.getString(curCol));
			}
			c.close();
		}

		// Get the tee box uids of the current account's golfer.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String golferId = sp.getString("account_id", "");
		// Tee boxes come from the Rounds row of the account's own golfer. With no row, both
		// courses stay null and set() ignores the call.
		c = context.getContentResolver().query(Rounds.CONTENT_URI,
				new String[] { "front_tee_id", "back_tee_id" },
				"round_group_id=? AND golfer_id=?", new String[]{roundGroupUId, golferId}, null);
		if (c != null)
		{
			if (c.moveToFirst())
			{
				// Get teeboxes info
				if (StringUtils.isNotEmpty(frontCourseUId)) {
					int curCol = c.getColumnIndex("front_tee_id");
					int teeBoxId = c.getInt(curCol);
					frontCourse = Course.initialize(context, frontCourseUId, teeBoxId);
				}

				// The back course is loaded only when the round group names one, which makes
				// hasBackCourse() true.
				if (StringUtils.isNotEmpty(backCourseUId))
				{
					int curCol = c.getColumnIndex("back_tee_id");
					int teeBoxId = c.getInt(curCol);
					backCourse = Course.initialize(context, backCourseUId, teeBoxId);
				}
			}
			c.close();
		}

		// Get list of golfers of the round group
		golfers = Golfer.initialize(context, roundGroupUId);

		// The golfers are read before this call, but set() discards them when the front course is
		// null.
		ActiveRound.set(
				context,
				roundGroupUId,
				hole,
				frontCourse,
				backCourse,
				golfers,
				gameType,
				scoringType,
				stableford,
				persist);
	}
}
