package com.dalnotia.golfshot2.round.objects;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.provider.TeeBoxes;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one round group's courses, location, golfers and game and scoring settings. It is built
 * either from the database by round group id or by copying an ActiveRound.
 */
public class Round {

    private String mUniqueId;
    private Course mFrontCourse;
    private Course mBackCourse;
    private String mFacilityName;
    private String mCity;
    private String mState;
    private String mCountry;
    private List<Golfer> mGolfers;
    private String mGameType;
    private String mScoringType;
    private Stableford mStableford;

    /**
     * Loads everything from the database. If no front course resolves, every field stays null and
     * exists() returns false.
     */
    public Round(Context context, String roundGroupId) {
        initialize(context, roundGroupId);
    }

    /**
     * Copies the ActiveRound's values as they are. Facility and location are not re-derived from
     * the front course here.
     */
    public Round(ActiveRound round) {
        mUniqueId = round.getUniqueId();
        mFrontCourse = round.getFrontCourse();
        mBackCourse = round.getBackCourse();
        mFacilityName = round.getFacilityName();
        mCity = round.getCity();
        mState = round.getState();
        mCountry = round.getCountry();
        mGolfers = round.getGolfers();
        mGameType = round.getGameType();
        mScoringType = round.getScoringType();
        mStableford = round.getStableford();
    }

    // region Setup

    private void initialize(Context context, String roundGroupId) {
        Golfshot g = Golfshot.getInstance();

        String frontCourseId = null;
        String backCourseId = null;
        String gameType = null;
        String scoringType = null;
        Stableford stablefordData = null;

        // Only the first row of the round group supplies the course ids and the game and scoring
        // settings. An empty group leaves them all null, so no course is loaded.
        Cursor typeCursor = g.roundDao.getAllFromRoundGroup(roundGroupId);
        if (typeCursor != null) {
            if (typeCursor.moveToFirst()) {
                frontCourseId = typeCursor.getString(typeCursor.getColumnIndex("front_course_id"));
                backCourseId = typeCursor.getString(typeCursor.getColumnIndex("back_course_id"));
                gameType = GameTypeUtils.fromName(typeCursor.getString(typeCursor.getColumnIndexOrThrow("game_type")));
                scoringType = ScoringTypeUtils.fromName(typeCursor.getString(typeCursor.getColumnIndexOrThrow("scoring_type")));
                stablefordData = Stableford.fromString(typeCursor.getString(typeCursor.getColumnIndexOrThrow("scoring_info")));
            }
            typeCursor.close();
        }

        // Grab the current golfer from shared prefs.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to an empty id when no account id is stored.
        String currentGolferId = sharedPref.getString("account_id", "");

        Course frontCourse = null;
        Course backCourse = null;
        // Only the first row for this golfer is read for the tee ids.
        Cursor roundCursor = g.roundDao.getFrontBackTeeIdByRoundGroupIdAndGolferId(roundGroupId, currentGolferId);
        if (roundCursor != null) {
            if (roundCursor.moveToFirst()) {
                String roundId = roundCursor.getString(roundCursor.getColumnIndexOrThrow("unique_id"));
                // Front
                if (StringUtils.isNotEmpty(frontCourseId)) {
                    // Get the front tee box id.
                    int frontTeeboxId = roundCursor.getInt(roundCursor.getColumnIndexOrThrow("front_tee_id"));
                    // Get the front tee box name.
                    String frontTeeboxName = roundCursor.getString(roundCursor.getColumnIndexOrThrow("front_tee_name"));
                    // Check if there is no stored Id. -1 means there wasn't an Id found in db.
                    // If that is the case, we need to grab it and then initialize the course.
                    if (frontTeeboxId == -1) {
                        // A resolved id is also written back to the round row, so later loads read
                        // it directly. The resolver yields 0 when the course has no tee boxes.
                        frontTeeboxId = (int) findAndResolveTeeboxId(frontCourseId, frontTeeboxName, roundId, true);
                    }
                    frontCourse = Course.initialize(context, frontCourseId, frontTeeboxId);
                }
                // Back
                if (StringUtils.isNotEmpty(backCourseId)) {
                    // Get the back tee box id.
                    int backTeeboxId = roundCursor.getInt(roundCursor.getColumnIndexOrThrow("back_tee_id"));
                    // Get the back tee box name since we may need its id.
                    String backTeeboxName = roundCursor.getString(roundCursor.getColumnIndexOrThrow("back_tee_name"));
                    // Check if there is no stored Id. -1 means there wasn't an Id found in db.
                    // If that is the case, we need to grab it and then initialize the course.
                    if (backTeeboxId == -1) {
                        backTeeboxId = (int) findAndResolveTeeboxId(backCourseId, backTeeboxName, roundId, false);
                    }
                    backCourse = Course.initialize(context, backCourseId, backTeeboxId);
                }
            }
            roundCursor.close();
        }

        // Golfers are loaded even when no course resolved, but set() discards them in that case.
        List<Golfer> golfers = Golfer.initialize(context, roundGroupId);

        set(roundGroupId, frontCourse, backCourse, golfers, gameType, scoringType, stablefordData);
    }

    private void set(String uniqueId,
                     Course frontCourse,
                     Course backCourse,
                     List<Golfer> golfers,
                     String gameType,
                     String scoringType,
                     Stableford stablefordData) {
        // Without a front course nothing is assigned, including mUniqueId. That is what makes
        // exists() false.
        if (frontCourse == null) {
            return;
        }

        mUniqueId = uniqueId;
        mFrontCourse = frontCourse;
        mBackCourse = backCourse;
        // Facility, city, state and country always come from the front course, never the back.
        mFacilityName = frontCourse.getFacilityName();
        mCity = frontCourse.getCity();
        mState = frontCourse.getState();
        mCountry = frontCourse.getCountry();
        mGolfers = golfers;
        mGameType = gameType;
        mScoringType = scoringType;
        mStableford = stablefordData;
    }

    /**
     * Get the teebox Id from the already stored name or create a teebox Id from a course id.
     * @param courseId The course Id.  Used to get the teebox Id from this course Id.
     * @param teeName Name of the teebox we are currently using.
     * @param roundId The round Id.  Used to store the teebox Id.
     * @param isFront If true then we are dealing with the front course.
     * @return The teebox Id with the matching name, else the first teebox Id of the course,
     * else 0 if no teebox was found.
     */
    public static long findAndResolveTeeboxId(String courseId, String teeName, String roundId, boolean isFront) {
        // -1 marks "not found yet" during the scan and is replaced by 0 before returning or
        // storing.
        int defaultTeeId = -1;
        long newTeeId = defaultTeeId;

        Uri uri = TeeBoxes.getUri(courseId);
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // The tee box query runs on a single worker thread so the wait below can be capped at one
        // second.
        Future<Cursor> future = executor.submit(() -> Golfshot.getInstance().getContentResolver().query(
                uri,
                null,
                null,
                null,
                null
        ));

        Cursor resolveCursor;
        try {
            resolveCursor = future.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            // A failed, interrupted or timed-out query is treated like an empty result, so the id
            // resolves to 0.
            resolveCursor = null;
            executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
        }
        if (resolveCursor != null) {
            if (resolveCursor.moveToFirst()) {
                int columnIndexName = resolveCursor.getColumnIndex("name");
                int columnIndexId = resolveCursor.getColumnIndex("_id");
                // Set the new Id to the first one in the list in case we don't find a matching name.
                newTeeId = defaultTeeId;
                // The first row's id is kept as a fallback, and an exact name match overrides it
                // and stops the scan. For example, rows (5, "Blue") and (7, "White") give 7 for
                // "White" and 5 for "Red". A null teeName only matches a null name.
                do {
                    // We have to use our own default since one is not provided.
                    if (newTeeId == defaultTeeId) {
                        newTeeId = resolveCursor.getInt(columnIndexId);
                    }
                    String name = resolveCursor.getString(columnIndexName);
                    if (StringUtils.equals(name, teeName)) {
                        newTeeId = resolveCursor.getInt(columnIndexId);
                        break;
                    }
                } while (resolveCursor.moveToNext());
            }
            resolveCursor.close();
        }

        // No teebox was found in the db.
        if (newTeeId == defaultTeeId) {
            // 0 is the value both returned and stored when no tee box exists or the query did not
            // finish in time.
            newTeeId = 0;
        }

        // Update the round in the db with the new found teebox id.
        ContentValues values = new ContentValues();
        if (isFront) {
            values.put("front_tee_id", newTeeId);
        } else {
            values.put("back_tee_id", newTeeId);
        }

        // Uri to the round we are trying to update.
        Uri roundsUri = Rounds.getContentUri();
        String where = "unique_id=?";
        String[] whereValues = { roundId };
        // This goes on the same single-thread executor, so it starts only after the query task has
        // ended, even if the wait above timed out. The method returns without waiting for the
        // write.
        executor.execute(() -> Golfshot.getInstance().getContentResolver().update(
                roundsUri,
                values,
                where,
                whereValues
        ));
        executor.shutdown();

        return newTeeId;
    }

    // endregion

    // region Getters

    public Course getFrontCourse() {
        return mFrontCourse;
    }

    public Course getBackCourse() {
        return mBackCourse;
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

    /**
     * hole is a zero-based index across the whole round. With a 9-hole front course, hole 12 maps
     * to the back course. This needs a non-null front course and throws when the index passes the
     * front and there is no back course.
     */
    public Course getCourse(int hole) {
        Course course;
        if (hole < mFrontCourse.getHoleCount()) {
            course = mFrontCourse;
        } else {
            course = mBackCourse;
            if (course == null) {
                throw new IllegalStateException();
            }
        }
        return course;
    }

    /**
     * With 9 front holes, overall hole 12 becomes back-course hole 3. The upper bound is not
     * checked here.
     */
    public int getCourseHole(int hole) {
        int courseHole;
        if (hole < mFrontCourse.getHoleCount()) {
            courseHole = hole;
        } else {
            courseHole = hole - mFrontCourse.getHoleCount();
        }
        return courseHole;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    /**
     * @return Returns true if there is a back course loaded.
     */
    public boolean hasBackCourse() {
        return (mBackCourse != null);
    }

    public int getGolferCount() {
        // A null golfer list counts as zero golfers.
        return mGolfers != null ? mGolfers.size() : 0;
    }

    public Golfer getGolfer(int position) {
        return mGolfers != null ? mGolfers.get(position) : null;
    }

    public Golfer getGolfer(String currentGolferId) {
        if (mGolfers != null) {
            for (Golfer g : mGolfers) {
                // Golfers without an id are skipped, and a null currentGolferId matches nobody.
                if (g.getUniqueId() != null && g.getUniqueId().equals(currentGolferId)) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * This is 0 without a front course. Back holes are only added when a front course exists.
     */
    public int getHoleCount() {
        int count = 0;
        // Check if the front course exists.
        if (mFrontCourse != null) {
            // Check the hole count.
            count = mFrontCourse.getHoleCount();
            // Check if the back course exists.
            if (mBackCourse != null) {
                // Add the hole count.
                count += mBackCourse.getHoleCount();
            }
        }

        return count;
    }

    public List<Golfer> getGolfers() {
        return mGolfers;
    }

    public String getGameType() {
        return mGameType;
    }

    public String getScoringType() {
        return mScoringType;
    }

    public Stableford getStableford() {
        return mStableford;
    }

    /**
     * @param hole Overall Hole index.
     */
    public int getHandicap(int hole) {
        // getCourse() and getCourseHole() must use the same split so the per-course index matches
        // the chosen course.
        Course course = getCourse(hole);
        int courseHole = getCourseHole(hole);
        return course.getHandicap(courseHole);
    }

    /**
     * @param hole Overall Hole index.
     */
    public int getPar(int hole) {
        Course course = getCourse(hole);
        int courseHole = getCourseHole(hole);
        return course.getPar(courseHole);
    }

    /**
     * @param hole Overall Hole index.
     */
    public int getYardage(int hole) {
        Course course = getCourse(hole);
        int courseHole = getCourseHole(hole);
        return course.getYardage(courseHole);
    }

    // endregion

    // region Checks

    public boolean exists() {
        // For the database constructor, the id is only set once a front course was loaded.
        return StringUtils.isNotEmpty(mUniqueId);
    }

    public boolean doesNotExist() {
        return StringUtils.isEmpty(mUniqueId);
    }
    // endregion
}
