package com.dalnotia.golfshot2.round.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.CaddieResultEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.wearable.WearableDataService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds details for the current round.
 */
public final class ActiveRound {

	/**
	 * Created lazily by initInstance(). finish() clears fields but keeps this instance.
	 */
	private static ActiveRound sInstance;
	private Course mBackCourse;
	private String mCity;
	private String mCountry;
	private String mFacilityName;
	private boolean mFirstHoleSpoken;
	private Course mFrontCourse;
	private String mGameType;
	private List<Golfer> mGolfers;
	private int mHole;
	/**
	 * Read at construction and read again in initialize() if it was still null then.
	 */
	Golfshot app = Golfshot.getInstance();
	private String mScoringType;
	private Stableford mStableford;
	private String mState;
	private String mUniqueId;

	// Wearable tracking flags for the current round
	private boolean mTrackedWearableConnectedProperties;
	private boolean mTrackedWearableRoundStarted;

	// Wear OS
	private double mWearOsRoundStartBatteryStatus;
	private boolean mHasReceivedWearOsRoundStartBatteryStatus;
	private long mWearOsRoundStartTimeMs;

	private ActiveRound() {

	}

	/**
	 * Returns the instance, restoring a suspended round if one exists.
	 *
	 * @return Instance of ActiveRound
	 */
	public static ActiveRound getInstance(final Context context) {
		initInstance(context);
		return sInstance;
	}

	/**
	 * Initializes the instance. Creates an empty instance of this class and
	 * allows round calls to then flush out the data.
	 *
	 */
	public static void initInstance() {
		if (sInstance == null) {
			sInstance = new ActiveRound();
		}
	}

	/**
	 * Restores only when suspended() is true, which guarantees the preconditions of restore(), so
	 * this call never throws from there.
	 */
	public static void initInstance(final Context context) {
		initInstance();
		if (context != null) {
			if (sInstance.suspended(context)) {
				sInstance.restore(context);
			}
		}
	}

	/**
	 * Initializes the instance and restores a suspended round. When the previous version code
	 * is below 69, the round is also reloaded on the wearable.
	 *
	 */
	public static void initInstance(final Context context, int oldVersionCode) {
		initInstance();
		if (context != null) {
			if (sInstance.suspended(context)) {
				sInstance.restore(context);
				if (oldVersionCode < 69) {
					WearableDataService.reloadRound(context);
				}
			}
		}
	}

	/**
	 * Loads the round group row (course ids, game type, scoring type, Stableford), then this
	 * account's tee ids, then hands everything to set(). Missing rows are only reported to
	 * Crashlytics and fall back to the defaults below. Only a null app or a null DAO throws. If no
	 * front course resolves, set() leaves the round unloaded.
	 */
	private void initialize(final Context context, final String roundGroupUId, final int hole, boolean inUpdateSharedPref, boolean inIsRestore) {

		String frontCourseUId = null;
		String backCourseUId = null;
		String gameType = "None";
		String scoringType = "StrokePlay";
		Stableford stableford = Stableford.getDefault();

		FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();

		if (app==null) {
           app = Golfshot.getInstance();
        }
		if (app != null) {
			if (app.roundDao != null) {
				Cursor c = app.roundDao.getAllFromRoundGroup(roundGroupUId);
				if (c != null) {
					if (c.moveToFirst()) {
						frontCourseUId = c.getString(c.getColumnIndex("front_course_id"));
						backCourseUId = c.getString(c.getColumnIndex("back_course_id"));
						gameType = GameTypeUtils.fromName(c.getString(c.getColumnIndexOrThrow("game_type")));
						scoringType = ScoringTypeUtils.fromName(c.getString(c.getColumnIndexOrThrow(
								"scoring_type")));

						stableford = Stableford.fromString(c.getString(c.getColumnIndexOrThrow("scoring_info")));
					} else {
						// get the champion error!
						String errorString = "Error creating round, couldn't find round group - cursor is empty";
						if (roundGroupUId != null) {
							errorString += " RoundGroupUId - " + roundGroupUId;
						}
						firebaseCrashlytics.recordException(new IllegalArgumentException(errorString));
					}
					c.close();
				} else {
					String errorString = "Error creating round, couldn't find round group - cursor is null";
					if (roundGroupUId != null) {
						errorString += " RoundGroupUId - " + roundGroupUId;
					}
					firebaseCrashlytics.recordException(new IllegalArgumentException(errorString));
				}

			} else {
				throw new IllegalArgumentException("Error creating round. Round DAO was null somehow. Was restore process: " + inIsRestore);
			}
		} else {
			throw new IllegalArgumentException("Error creating round. Golfshot instance was null somehow. Was restore process: " + inIsRestore);
		}

		Course frontCourse = null;
		Course backCourse = null;
		String accountId = PreferenceManager.getDefaultSharedPreferences(context).getString(
				"account_id", "");

		// Tee ids come from the current account's golfer row. A front course needs both a
		// non-empty frontCourseUId and this row.
		Cursor c = app.roundDao.getFrontBackTeeIdByRoundGroupIdAndGolferId(roundGroupUId, accountId);
		if (c != null) {
			if (c.moveToFirst()) {
				if (StringUtils.isNotEmpty(frontCourseUId)) {
					frontCourse = Course.initialize(context, frontCourseUId, c.getInt(c.getColumnIndexOrThrow("front_tee_id")));
				} else {
					String errorString = "Error creating round, couldn't find round group - frontCourseUId is empty";
					if (roundGroupUId != null) {
						errorString += " RoundGroupUId - " + roundGroupUId;
					}
					if (accountId != null) {
						errorString += " GolferId - " + accountId;
					}
					if (frontCourseUId != null) {
						errorString += " FrontCourseUid - " + frontCourseUId;
					}
					if (backCourseUId != null) {
						errorString += " BackCourseUid - " + backCourseUId;
					}
					firebaseCrashlytics.recordException(new IllegalArgumentException(errorString));
				}


				// The back course is optional; without it the round has only the front course.
				if (StringUtils.isNotEmpty(backCourseUId)) {
					backCourse = Course.initialize(context, backCourseUId, c.getInt(c.getColumnIndexOrThrow("back_tee_id")));
				}
			} else {
				// get the champion error!
				String errorString = "Error creating round, couldn't find round group - cursor is empty";
				if (roundGroupUId != null) {
					errorString += " RoundGroupUId - " + roundGroupUId;
				}
				if (accountId != null) {
					errorString += " GolferId - " + accountId;
				}
				if (frontCourseUId != null) {
					errorString += " FrontCourseUid - " + frontCourseUId;
				}
				if (backCourseUId != null) {
					errorString += " BackCourseUid - " + backCourseUId;
				}
				firebaseCrashlytics.recordException(new IllegalArgumentException(errorString));
			}
			c.close();
		} else {
			String errorString = "Error creating round, couldn't find round group - cursor is null";
			if (roundGroupUId != null) {
				errorString += " RoundGroupUId - " + roundGroupUId;
			}
			if (accountId != null) {
				errorString += " GolferId - " + accountId;
			}
			if (frontCourseUId != null) {
				errorString += " FrontCourseUid - " + frontCourseUId;
			}
			if (backCourseUId != null) {
				errorString += " BackCourseUid - " + backCourseUId;
			}
			firebaseCrashlytics.recordException(new IllegalArgumentException(errorString));
		}

		set(context, roundGroupUId, hole, frontCourse, backCourse, Golfer.initialize(context, roundGroupUId), gameType,
				scoringType, stableford, inUpdateSharedPref);

	}

	/**
	 * The front course is required. With a null front nothing is assigned and prefs are not
	 * written, so exists() keeps its previous answer. Facility name and location always come from
	 * the front course.
	 */
	private void set(final Context context, final String uniqueId, final int hole, final Course front, final Course back, final List<Golfer> golfers,
					 final String gameType, final String scoringType, final Stableford stableford, boolean inUpdateSharedPref) {

		if (front != null) {
			mUniqueId = uniqueId;
			mHole = hole;
			mFrontCourse = front;
			mBackCourse = back;
			mFacilityName = mFrontCourse.getFacilityName();
			mCity = mFrontCourse.getCity();
			mState = mFrontCourse.getState();
			mCountry = mFrontCourse.getCountry();
			mGolfers = golfers;
			mGameType = gameType;
			mScoringType = scoringType;
			mStableford = stableford;

			// Only start() writes prefs here. Restore passes false because it just read these same
			// values.
			if (inUpdateSharedPref) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putString("active_round_group", uniqueId);
				editor.putInt("active_hole", hole);
				editor.apply();
			}

		} else {
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Error creating round, sucks to be you Alex"));
		}
	}

	//region Getters/Setters
	/**
	 * Result getter. Does no persisting.
	 *
	 * @return Integer representing the active hole.
	 */
	public int getHole() {
		return mHole;
	}

	/**
	 * Also stored as "active_hole", so a restore resumes at the hole last set.
	 */
	public void setHole(int hole) {
		mHole = hole;
		if (app != null && exists()) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("active_hole", hole).apply();
		}
	}

	/**
	 * Gets the back course if the round has one.
	 *
	 * @return - Back course if the round has one
	 */
	public Course getBackCourse() {
		return mBackCourse;
	}

	/**
	 * Get the back course's name. Will be null if there is no back course.
	 *
	 * @return String representing the back course's name, or null if there is no back course.
	 */
	public String getBackCourseName() {
		if (hasBackCourse()) {
			return mBackCourse.getName();
		}

		return null;
	}

	/**
	 * Gets the hole count of the back course. Will be 0 if no back course.
	 */
	public int getBackHoleCount() {
		return (hasBackCourse()) ? mBackCourse.getHoleCount() : 0;
	}

	/**
	 * Finds the current course for the active hole. Will return null if no course was found.
	 */
	public Course getCourse() {
		return getCourse(mHole);
	}

	/**
	 * Finds the related course for the given hole. If the round contains only 1 course or hole is
	 * in the front nine, the front course will be returned.  Will return null if hole is out of
	 * range.
	 */
	public Course getCourse(int hole) {
		// Holes are zero-based across both courses. With a 9-hole front and a 9-hole back, holes
		// 0-8 map to the front, 9-17 to the back, and 18 returns null. A negative hole returns the
		// front course.
		int holeCount = getHoleCount();
		if (hole < holeCount) {
			if (mFrontCourse == null) {
				return null;
			}

			int frontCourseHoleCount = mFrontCourse.getHoleCount();
			if (hole < frontCourseHoleCount) {
				return mFrontCourse;
			}

			if (mBackCourse == null) {
				// Not reached while getHoleCount() adds back holes only when a back course exists.
				throw new IllegalStateException();
			}

			return mBackCourse;
		}
		return null;
	}

	/**
	 * Gets the current course hole for the active hole.
	 */
	public int getCourseHole() {
		return getCourseHole(mHole);
	}

	/**
	 * Gets the related course hole for the given hole (0 if there is no front course).
	 */
	public int getCourseHole(int hole) {
		// Converts a round hole to a hole within its course. With a 9-hole front, hole 12 becomes
		// 3. There is no upper bound check, so an out-of-range hole is offset all the same.
		if (mFrontCourse != null) {
			if (hole >= mFrontCourse.getHoleCount()) {
				hole = hole - mFrontCourse.getHoleCount();
			}
		} else {
			hole = 0;
		}
		return hole;
	}

	/**
	 * Gets the front course if the round has one. Will be null if no front course.
	 *
	 * @return - Front course if the round has one
	 */
	public Course getFrontCourse() {
		return mFrontCourse;
	}

	/**
	 * Gets the active game type.
	 *
	 * @return A string representing the active game type
	 */
	public String getGameType() {
		return mGameType;
	}

	/**
	 * Gets the active scoring type, such as Stableford.
	 *
	 * @return A string representing the scoring type
	 */
	public String getScoringType() {
		return mScoringType;
	}

	/**
	 * Gets the active stableford configuration, if applicable.
	 *
	 * @return an instance of Stableford
	 */
	public Stableford getStableford() {
		return mStableford;
	}

	/**
	 * Get the facility name of the active round.
	 *
	 * @return a string representing the facility name of the active round
	 */
	public String getFacilityName() {
		return mFacilityName;
	}

	/**
	 * Get the city of the active round.
	 *
	 * @return a string representing the city of the active round
	 */
	public String getCity() {
		return mCity;
	}

	/**
	 * Get the state of the active round.
	 *
	 * @return a string representing the state of the active round
	 */
	public String getState() {
		return mState;
	}

	/**
	 * Get the country of the active round.
	 *
	 * @return a string representing the country of the active round
	 */
	public String getCountry() {
		return mCountry;
	}

	/**
	 * The first hole spoken property. On fresh starts, it's false, otherwise it's true.
	 */
	public boolean getFirstHoleSpoken() {
		return mFirstHoleSpoken;
	}

	/**
	 * <Should Be> read-only property.
	 *
	 * @param in - first hole spoken property.
	 */
	public void setFirstHoleSpoken(boolean in) {
		mFirstHoleSpoken = in;
	}

	/**
	 * Gets the active golfers. If null or empty, something is royally wrong.
	 *
	 * @return list of golfers for the round
	 */
	public List<Golfer> getGolfers() {
		return mGolfers;
	}

	/**
	 * Returns null only when there are no golfers; an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public Golfer getGolfer(int golferIndex) {
		if (mGolfers != null) {
			return mGolfers.get(golferIndex);
		}
		return null;
	}

	/**
	 * Linear scan returning the first match. Golfers with a null unique id never match.
	 */
	public Golfer getGolfer(String golferUniqueId) {
		//todo - put into a map

		if(mGolfers!=null){
			for (Golfer g:mGolfers
				 ) {
				if(g.getUniqueId()!=null && g.getUniqueId().equals(golferUniqueId)){
					return g;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the golfer count.
	 *
	 * @return an integer representing the golfer count.
	 */
	public int getGolferCount() {
		return (mGolfers != null) ? mGolfers.size() : 0;
	}

	public double getWearOsRoundStartBatteryStatus() {
		return mWearOsRoundStartBatteryStatus;
	}

	public boolean hasReceivedWearOsRoundStartBatteryStatus() {
		return mHasReceivedWearOsRoundStartBatteryStatus;
	}

	public void setWearOsRoundStartBatteryStatus(double inBatteryStatus) {
		mWearOsRoundStartBatteryStatus = inBatteryStatus;
	}

	public void setHasReceivedWearOsRoundStartBatteryStatus(boolean hasReceivedWearOsRoundStartBatteryStatus) {
		mHasReceivedWearOsRoundStartBatteryStatus = hasReceivedWearOsRoundStartBatteryStatus;
	}

	public long getWearOsRoundStartTimeMs() {
		return mWearOsRoundStartTimeMs;
	}

	public void setWearOsRoundStartTimeMs(long inWearOsRoundStartTimeMs) {
		mWearOsRoundStartTimeMs = inWearOsRoundStartTimeMs;
	}

	public boolean hasTrackedWearableConnectedProperties() {
		return mTrackedWearableConnectedProperties;
	}

	public void setTrackedWearableConnectedProperties(boolean trackedWearableConnectedProperties) {
		mTrackedWearableConnectedProperties = trackedWearableConnectedProperties;
	}

	public boolean hasTrackedWearableRoundStarted() {
		return mTrackedWearableRoundStarted;
	}

	public void setTrackedWearableRoundStarted(boolean inTrackedWearableRoundStarted) {
		mTrackedWearableRoundStarted = inTrackedWearableRoundStarted;
	}

	/**
	 * Gets the hole count for the round.
	 *
	 * @return integer representing the hole count
	 */
	public int getHoleCount() {
		// With no front course the count is 0, so getCourse() returns null for every hole.
		if (mFrontCourse == null) {
			return 0;
		}

		int holeCount = mFrontCourse.getHoleCount();
		if (hasBackCourse()) {
			holeCount += mBackCourse.getHoleCount();
		}
		return holeCount;
	}

	/**
	 * Will return the unique ID for the round group.
	 *
	 * @return A string representing the unique ID of the round group
	 */
	public String getUniqueId() {
		return mUniqueId;
	}

	//endregion

	/**
	 * Is the round legitimate. If the unique id is anywhere, we believe it to <i>probably</i> exist.
	 *
	 * @return Boolean representing if a round has started or not
	 */
	public boolean doesNotExist() {
		// A null or empty unique id both count as no round.
		return StringUtils.isEmpty(mUniqueId);
	}

	/**
	 * Checks if the round is started or not. This can be used anywhere in the code.
	 *
	 * @return Boolean representing if a round has started or not
	 */
	public boolean exists() {
		return StringUtils.isNotEmpty(mUniqueId);
	}

	/**
	 * Finds the par for the current hole.
	 *
	 * @return An integer representing the par for the current hole
	 */
	public int getPar() {
		return getPar(mHole);
	}

	/**
	 * Gets the par for the given hole. Returns 0 if hole is invalid.
	 *
	 * @return An integer representing the par for the current hole
	 */
	public int getPar(int hole) {
		Course course = getCourse(hole);
		int courseHole = getCourseHole(hole);
		return (course != null) ? course.getPar(courseHole) : 0;
	}

	/**
	 * Gets the yardage of the given hole from the round's tee box. Returns 0 if hole is invalid.
	 *
	 * @param hole - The hole on which to find the yardage
	 *
	 * @return the hole's yardage in yards.
	 */
	public int getYardage(int hole) {
		Course course = getCourse(hole);
		return (course != null) ? course.getYardage(getCourseHole(hole)) : 0;
	}

	/**
	 * Gets the handicap hole count.
	 *
	 * @return an integer representing the handicap hole count.
	 */
	public int getHandicap() {
		return getHandicap(mHole);
	}

	/**
	 * Gets the handicap hole count based on the given hole. Returns 0 if hole is invalid.
	 *
	 * @param hole - The hole on which to find a handicap
	 *
	 * @return an integer representing the handicap hole count.
	 */
	public int getHandicap(int hole) {
		Course course = getCourse(hole);
		return (course != null) ? course.getHandicap(getCourseHole(hole)) : 0;
	}

	/**
	 * Checks if the round contains a back course.
	 *
	 * @return Boolean if the round has a back course.
	 */
	public boolean hasBackCourse() {
		return mBackCourse != null;
	}

	/**
	 * Will finalize and clear all the details about the active round.
	 *
	 */
	public void finish(final Context context) {

		finish(context, true);
	}



	/**
	 * Clears the per-round state. Game type, scoring type and Stableford keep their values until
	 * the next set().
	 */
	private void finish(final Context context, boolean inDeletePrefs) {
		mUniqueId = null;
		mHole = 0;
		mFrontCourse = null;
		mBackCourse = null;
		// Should NEVER be here, but you
		// never know
		mFacilityName = null;
		mCity = null;
		mState = null;
		mCountry = null;
		mGolfers = null;
		mFirstHoleSpoken = false;
		mTrackedWearableRoundStarted = false;
		mTrackedWearableConnectedProperties = false;
		mWearOsRoundStartBatteryStatus = 0.0d;
		mHasReceivedWearOsRoundStartBatteryStatus = false;
		mWearOsRoundStartTimeMs = 0L;

		if (inDeletePrefs) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// A null value removes the key, so suspended() returns false afterwards.
			editor.putString("active_round_group", null);
			editor.putInt("active_hole", 0);
			editor.remove("use_club_recommendations");
			editor.apply();
		}

		// Cached caddie results are deleted even when prefs are kept.
		ContentResolver r = context.getContentResolver();
		r.delete(CaddieResultEntity.getContentUri(), null, null);
	}

	/**
	 * This will try to restore a previous suspended round. This checks SharedPreferences for an
	 * existing round and if it's found, it will retrieve those variables and populate the round
	 * again.
	 */
	public void restore(final Context context) {
		// Preconditions: no round loaded in memory and a stored round group id. Either failing
		// throws IllegalStateException, so check suspended() first.
		if (this.doesNotExist()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String uniqueId = prefs.getString("active_round_group", null);
			// Defaults to the first hole when no hole was stored.
			int holeNum = prefs.getInt("active_hole", 0);
			if (StringUtils.isNotEmpty(uniqueId)) {
				this.initialize(context, uniqueId, holeNum, false, true);
			} else {
				throw new IllegalStateException("Cannot restore the round as no suspended round exists.");
			}
		} else {
			throw new IllegalStateException("ActiveRound.restoreSuspendedRound() must not be called" +
					" when an active round already exists. Pure chaos.");
		}
	}

	/**
	 * This will actually start a round.
	 */
	public void start(final Context context, final String uniqueId, final int hole) {
		// Does not check exists(). It replaces any loaded round once a front course resolves, and
		// persists the round group and hole.
		initialize(context, uniqueId, hole, true, false);
	}

	/**
	 * Checks to see if there is a suspended round somewhere in the ether.
	 *
	 * @param context - Context to use
	 * @return True if a suspended round exists, false otherwise
	 */
	public boolean suspended(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uniqueId = prefs.getString("active_round_group", null);

		// True only when a round is persisted but not yet loaded. Once restore() or start() sets
		// the unique id, this returns false.
		return StringUtils.isNotEmpty(uniqueId) && this.doesNotExist();
	}
}
