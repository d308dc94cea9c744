/*
 * Loads a round group and presents its courses, golfers and game settings as one round whose holes
 * run through the front course and then the back course. The constructor calls initilize, which
 * reads the round group row for course ids and game settings, then reads the current account's
 * round row for tee choices, builds each Course, loads the golfers and hands everything to set.
 * Hole accessors map a zero-based round-wide hole to a course and a hole within it. When no front
 * course can be built, set stores nothing, exists returns false, and every hole method throws
 * NullPointerException on mFrontCourse.
 */
package com.dalnotia.golfshot.round.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.Rounds;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Round {
	
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	
	private String mUniqueId;
	private String mFacilityName;
	private String mCity;
	private String mState;
	private String mCountry;
	
	/**
	 * The hole methods require this; it is null exactly when set stored nothing.
	 */
	private Course mFrontCourse;
	private Course mBackCourse;
	
	private List<Golfer> mGolfers;
	private GameType mGameType;
	private ScoringType mScoringType;
	private Stableford mStableford;
	
	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	
	public Round(Context context, String roundUId) {
        initilize(context, roundUId);
    }
	
	// ----------------------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------------------
	
	private void set(String uniqueId, Course frontCourse, Course backCourse, List<Golfer> golfers,
			GameType gameType, ScoringType scoringType, Stableford stableford) {
		// set stores all or nothing depending on the front course. Without it every field stays
		// null, including golfers and game type even when they were loaded, so getGolferCount
		// returns 0.
		if (frontCourse != null) {
			mUniqueId = uniqueId;
			mFrontCourse = frontCourse;
			mBackCourse = backCourse;
			// Location is copied from the front course only; the back course's location is not
			// used.
			mFacilityName = frontCourse.getFacilityName();
			mCity = frontCourse.getCity();
			mState = frontCourse.getState();
			mCountry = frontCourse.getCountry();
			mGolfers = golfers;
			mGameType = gameType;
			mScoringType = scoringType;
			mStableford = stableford;
		}
	}
	
    private void initilize(Context context, String roundUId) {
		ContentResolver contentResolver = context.getContentResolver();
		String frontCourseCourseUId = null;
		Course frontCourse = null;
		String backCourseCourseUId = null;
		Course backCourse = null;
		GameType gameType = null;
		ScoringType scoringType = null;
		Stableford stableford = null;

		Cursor cursor = contentResolver.query(RoundGroups.CONTENT_URI, new String[] {
				"_id", "front_course_id", "back_course_id",
				"game_type", "scoring_info", "scoring_type" }, "unique_id=?",
				new String[] { roundUId }, null);
		if (cursor != null) {
			// Only the first round group row with this unique id is read.
			if (cursor.moveToFirst()) {
				int columnFrontCourseUID = cursor.getColumnIndex("front_course_id");
				frontCourseCourseUId = cursor.getString(columnFrontCourseUID);
				int columnBackCourseUID = cursor.getColumnIndex("back_course_id");
				backCourseCourseUId = cursor.getString(columnBackCourseUID);
				gameType = GameType.fromName(cursor.getString(cursor.getColumnIndex("game_type")));
				scoringType = ScoringType.fromName(cursor.getString(cursor.getColumnIndex("scoring_type")));
				stableford = Stableford.fromString(cursor.getString(cursor.getColumnIndex("scoring_info")));
			}
			cursor.close();
		}
		
        // Acquire the current user.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Tee choices are read from the current account's own round row in this group, so other
        // golfers' tees do not change the courses loaded here.
        String userId = sharedPreferences.getString("account_id", "");

		// Both tee ids come from the same row, and that row's unique id is also passed on to tee
		// resolution below.
		cursor = contentResolver.query(Rounds.CONTENT_URI, new String[] { "front_tee_id",
                "back_tee_id", "unique_id", "front_tee_name", "back_tee_name" },
                "round_group_id=? AND golfer_id=?", new String[] { roundUId, userId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
		        String roundUID = cursor.getString(cursor.getColumnIndex("unique_id"));
				// A course is built only when the round group names one; an empty back course id
				// leaves mBackCourse null, making this a front-only round.
				if (StringUtils.isNotEmpty(frontCourseCourseUId)) {
					int teeId = cursor.getInt(cursor.getColumnIndex("front_tee_id"));
					String teeName = cursor.getString(cursor.getColumnIndex("front_tee_name"));
					// A stored tee id of -1 is replaced by the result of
					// Utility.findAndResolveTeeboxId. It receives the course id, the stored tee
					// name, the round row's id and true for front or false for back, and its
					// result is cast to int.
					if ( -1 == teeId ) {
						teeId = (int) Utility.findAndResolveTeeboxId(frontCourseCourseUId, teeName, roundUID, true);
					}
					frontCourse = Course.initialize(context, frontCourseCourseUId, teeId);
				}
				if (StringUtils.isNotEmpty(backCourseCourseUId)) {
					int teeId = cursor.getInt(cursor.getColumnIndex("back_tee_id"));
					String teeName = cursor.getString(cursor.getColumnIndex("back_tee_name"));
					if ( -1 == teeId ) {
						teeId = (int) Utility.findAndResolveTeeboxId(backCourseCourseUId, teeName, roundUID, false);
					}
					backCourse = Course.initialize(context, backCourseCourseUId, teeId);
				}
			}
			cursor.close();
		}
		// Golfers are loaded whatever the course outcome, but set discards them when there is no
		// front course.
		List<Golfer> golfers = Golfer.initialize(context, roundUId);
		set(roundUId, frontCourse, backCourse, golfers, gameType, scoringType, stableford);
	}
	
	// ----------------------------------------------------------------------------
	// Getters
	// ----------------------------------------------------------------------------
    
    public boolean exists() {
        // True only when set stored the id, which happens only when a front course was built.
        return StringUtils.isNotEmpty(mUniqueId);
    }
    
    public boolean doesNotExist() {
        return StringUtils.isEmpty(mUniqueId);
    }
	
	public boolean hasBackCourse() {
		return mBackCourse != null;
	}
	
	public String getUniqueId() {
		return mUniqueId;
	}
	
	public String getFacilityName() {
		return mFacilityName;
	}
	
	public String getCity() {
		return mCity;
	}
	
	public String getState() {
		return mState;
	}
	
	public String getCountry() {
		return mCountry;
	}
	
	public Course getCourse(int hole) {
		Course course;
		// hole is zero-based across the whole round. With a 9-hole front course, hole 8 maps to
		// the front and hole 9 to the back. Without a back course, any hole of 9 or more throws
		// IllegalStateException. A negative hole goes to the front course.
		if (hole < mFrontCourse.getHoleCount()) {
			course = mFrontCourse;
		} else if (mBackCourse != null){
			course = mBackCourse;
		} else {
			throw new IllegalStateException();
		}
		return course;
	}
	
	public int getCourseHole(int hole) {
		int courseHole;
		// Holes beyond the front course are shifted down by its hole count; with a 9-hole front,
		// hole 12 becomes 3. This method does not check for a back course, but getCourse does.
		if (hole < mFrontCourse.getHoleCount()) {
			courseHole = hole;
		} else {
			courseHole = hole - mFrontCourse.getHoleCount();
		}
		return courseHole;
	}
	
	public Course getFrontCourse() {
		return mFrontCourse;
	}
	
	public Course getBackCourse() {
		return mBackCourse;
	}
	
	public int getHoleCount() {
		// Uses each course's stored hole_count, not the length of its par array, so the two can
		// disagree.
		int holeCount = mFrontCourse.getHoleCount();
		if (mBackCourse != null) {
			holeCount += mBackCourse.getHoleCount();
		}
		return holeCount; 
	}
	
	public int getPar(int hole) {
		// getCourse runs first, so a hole past a front-only round throws IllegalStateException
		// before the index is converted.
		Course course = getCourse(hole);
		int courseHole = getCourseHole(hole);
		return course.getPar(courseHole);
	}
	
	public int getHandicap(int hole) {
		Course course = getCourse(hole);
		int courseHole = getCourseHole(hole);
		return course.getHandicap(courseHole);
	}
	
	public int getYardage(int hole) {
		Course course = getCourse(hole);
		int courseHole = getCourseHole(hole);
		return course.getYardage(courseHole);
	}
	
	public int getGolferCount() {
		return mGolfers != null ? mGolfers.size() : 0;
	}
	
	public List<Golfer> getGolfers() {
		return mGolfers;
	}
	
	public Golfer getGolfer(String golferId) {
		if (mGolfers != null) {
			// Linear search by unique id; it returns null when there are no golfers or no match.
			for (Golfer g : mGolfers) {
				if (g.getUniqueId().equals(golferId)) {
					return g;
				}
			}
		}
		return null;
	}
	
	public Golfer getGolfer(int location) {
		// An index outside the list throws IndexOutOfBoundsException; null is returned only when
		// the golfer list was never set.
		return mGolfers != null ? mGolfers.get(location) : null;
	}
	
	public GameType getGameType() {
		return mGameType;
	}
	
	public ScoringType getScoringType() {
		return mScoringType;
	}
	
	public Stableford getStableford() {
		return mStableford;
	}
}
