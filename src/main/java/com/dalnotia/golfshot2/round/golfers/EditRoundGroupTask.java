package com.dalnotia.golfshot2.round.golfers;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.CourseRatings;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * EditRoundGroupTask applies the edited golfers to a round group: existing rounds are updated
 * or deleted, new golfers get new rounds, and the active round is started again.
 */
public class EditRoundGroupTask extends AsyncTaskLoader<Void> {

    /**
     * Assigned in onStartLoading. loadInBackground uses its DAOs for every read and write.
     */
    private Golfshot app;

    String mRoundGroupId;
    int mRoundHole;
    String mFrontCourseUniqueId;
    long mFrontCourseTeeBoxId;
    String mBackCourseUniqueId;
    long mBackCourseTeeBoxId;
    String mGameType;
    boolean mUseHandicap;
    String mHandicapType;
    String mScoringType;
    String mUserUID;
    /**
     * Holds only golfers that are not type 2. Each golfer matched to an existing round is removed,
     * so after that pass only golfers needing a new round remain.
     */
    List<GolferItem> mGolfers;
    /** The golfers as given, so that each load starts again from all of them. */
    List<GolferItem> mAllGolfers;
    /**
     * Taken after the type 2 filter and never updated. loadInBackground removes matched golfers
     * from mGolfers, but the match-play "more than three golfers" checks still see the full group
     * size.
     */
    int mGolferCount;
    Stableford mStableford;

    public EditRoundGroupTask(Context context,
                              String roundGroupId,
                              int roundHole,
                              String frontCourseUniqueId, long frontCourseTeeBoxId,
                              String backCourseUniqueId, long backCourseTeeBoxId,
                              String userUID, GolferItem[] golfers,
                              String gameType,
                              boolean useHandicap, String handicapType, String scoringType,
                              Stableford stableford) {
        super(context);

        mRoundGroupId = roundGroupId;
        mRoundHole = roundHole;
        mFrontCourseUniqueId = frontCourseUniqueId;
        mFrontCourseTeeBoxId = frontCourseTeeBoxId;
        mBackCourseUniqueId = backCourseUniqueId;
        mBackCourseTeeBoxId = backCourseTeeBoxId;
        mGameType = gameType;
        mUseHandicap = useHandicap;
        mHandicapType = handicapType;
        mScoringType = scoringType;
        mStableford = stableford;
        mUserUID = userUID;

        mGolfers = new ArrayList<>();

        // Golfers of type 2 are left out of the round group
        for (GolferItem golfer : golfers) {
            // Type 2 golfers never enter mGolfers, so their existing rounds get no match and are
            // deleted, and no new round is created for them.
            if (golfer.getType() != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
                mGolfers.add(golfer);
            }
        }

        // Fixed at construction, before any golfer is matched or removed.
        mGolferCount = mGolfers.size();
        mAllGolfers = new ArrayList<>(mGolfers);

    }

    @Override
    protected void onStartLoading() {
        app = Golfshot.getInstance();

        // AsyncTaskLoader does not start loading on its own, so forceLoad schedules
        // loadInBackground.
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        mGolfers = new ArrayList<>(mAllGolfers);
        GolferItem primaryGolfer = null;

        // If more than one golfer has type 0, the last one wins.
        for (GolferItem golfer : mGolfers) {
            if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                primaryGolfer = golfer;
            }
        }

        // This shouldn't really happen, but let's provide a default in case it does.
        if (primaryGolfer == null) {
            // The fallback golfer's gender is "Male", so default ratings and slopes use the male
            // estimate and the new-golfer gender check compares against "Male".
            primaryGolfer = new GolferItem(GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM);
            primaryGolfer.setGender("Male");
        }

        // Stays null when the front course row is missing. It is then passed as-is to the
        // back-hole statistics calls.
        String frontFacilityName = null;
        int frontHoleCount = 0;

        // Stay null when the front course or its tees cannot be read. The combined arrays then
        // depend only on the back course.
        int[] defaultYardages = null;
        int[] defaultPars = null;
        int[] defaultHandicaps = null;
        String defaultFrontTeeName = "";
        String defaultBackTeeName = "";
        // Stay 0 when no front course row is found. With a back course, the back values are still
        // combined into them.
        double defaultCourseRating = 0.0D;
        int defaultCourseSlope = 0;

        int defaultParTotal = 0;
        boolean hasScratchHole = false;
        boolean physicallyHandicap = false;

        Cursor frontCourse = app.coursesDao.getFrontCourse(mFrontCourseUniqueId);
        // An empty cursor leaves every default at its initial value, but the cursor is still
        // closed below.
        if (frontCourse != null && frontCourse.moveToFirst()) {

            // Front Facility Name
            int index = frontCourse.getColumnIndexOrThrow("facility_name");
            frontFacilityName = frontCourse.getString(index);

            // Front Facility Hole Count
            index = frontCourse.getColumnIndexOrThrow("hole_count");
            frontHoleCount = frontCourse.getInt(index);

            // Is this a 9-hole course, or 18-hole course, which only has 9 configured?
            if (frontHoleCount < 18 && StringUtils.isNotEmpty(mBackCourseUniqueId)) {
                // True only for a front course under 18 holes played with a back course. The tee
                // loop below may clear it again.
                physicallyHandicap = true;
            }

            Cursor tees = getContext().getContentResolver().query(
                    TeeBoxHoles.getUri(mFrontCourseUniqueId, (int) mFrontCourseTeeBoxId),
                    null,
                    null,
                    null,
                    null);

            int defaultYardageTotal = 0;

            // Make sure we have tees
            if (tees != null) {
                // Get the number of yardages for the hole count
                int count = tees.getCount();
                // With zero rows, zero-length arrays are created and the tee name stays empty.
                if (count > 0) {
                    tees.moveToFirst();
                }

                // Create arrays to hold the total yardages, pars and handicaps
                // that we will assign to the Round Course object
                defaultYardages = new int[count];
                defaultPars = new int[count];
                defaultHandicaps = new int[count];
                if (count > 0) {
                    defaultFrontTeeName = tees.getString(tees.getColumnIndexOrThrow("name"));
                }

                // Column indices
                int yardageIndex = tees.getColumnIndex("yardage");
                int parIndex = tees.getColumnIndex("par");
                int handicapIndex = tees.getColumnIndex("handicap");

                // Any front handicap above 9 on a course under 18 holes clears the flag before the
                // second pass reads it, so one such row switches the whole front tee to raw
                // handicaps.
                for (int i = 0; i < count; i++) {
                    // Move to the next hole with data in it
                    tees.moveToPosition(i);

                    // Sometimes the numbers are literally the hole number (i.e. 1-18)
                    // instead of what they *really* are (i.e. 1-9 then 1-9 again). If
                    // that's the case with one tee, assume it is the case for all tees.
                    if (frontHoleCount < 18 && tees.getInt(handicapIndex) > 9)
                        physicallyHandicap = false;
                }

                // The second pass reads the flag only after the first pass has checked every row.
                for (int i = 0; i < count; i++) {
                    // Move to the next hole with data in it
                    tees.moveToPosition(i);

                    // Lets grab all the data the front
                    defaultYardages[i] = tees.getInt(yardageIndex);
                    defaultPars[i] = tees.getInt(parIndex);
                    defaultYardageTotal += defaultYardages[i];
                    defaultParTotal += defaultPars[i];

                    // A 0 anywhere on the default tees marks the course as having a scratch hole,
                    // which later triggers handicap estimation for golfers on these tees.
                    int hcp = tees.getInt(handicapIndex);
                    if (hcp == 0)
                        hasScratchHole = true;

                    // Lets assume nine hole courses are 18 holes from a handicap perspective
                    if (physicallyHandicap) {
                        // Maps front values 1-9 onto the odd slots of an 18-hole ranking: 1
                        // becomes 1, 4 becomes 7, 9 becomes 17. The back nine fills the even
                        // slots.
                        defaultHandicaps[i] = (hcp * 2) - 1;
                    } else {
                        defaultHandicaps[i] = hcp;
                    }
                }

                tees.close();
            }

            // Do we have course ratings?
            Cursor courseRatings = getContext().getContentResolver().query(
                    CourseRatings.getUri(mFrontCourseUniqueId, (int) mFrontCourseTeeBoxId),
                    CourseRatings.DEFAULT_PROJECTION,
                    null,
                    null,
                    null);

            // Get the estimated rating for each result
            boolean isMaleGolfer = StringUtils.equalsIgnoreCase(primaryGolfer.getGender(),
                    "Male");
            // The gender for the default rating and slope comes from the primary golfer, not from
            // each golfer.
            defaultCourseRating = HandicapUtility.estimateRating(
                    courseRatings,
                    frontHoleCount,
                    defaultYardageTotal,
                    defaultParTotal,
                    isMaleGolfer);
            defaultCourseSlope = HandicapUtility.estimateSlope(
                    courseRatings,
                    frontHoleCount,
                    defaultYardageTotal,
                    defaultParTotal,
                    isMaleGolfer);

            if (courseRatings != null) {
                courseRatings.close();
            }
        }
        // Closed whether or not moveToFirst succeeded.
        if (frontCourse != null) {
            frontCourse.close();
        }

        int backHoleCount = 0;
        int backParTotal = 0;

        int[] backYardages = null;
        int[] backPars = null;
        int[] backHandicaps = null;

        // Everything in this block is skipped for a single-course round. backHoleCount then stays
        // 0, and holeCount equals frontHoleCount.
        if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {
            double backRating = 0.0D;
            int backSlope = 0;

            Cursor backCourse = app.coursesDao.getFrontCourse(mBackCourseUniqueId);
            if (backCourse != null && backCourse.moveToFirst()) {

                // Back Facility Name
                int index = backCourse.getColumnIndexOrThrow("name");
                String backFacilityName = backCourse.getString(index);

                // Back Facility Hole Count
                index = backCourse.getColumnIndexOrThrow("hole_count");
                // Drives both the statistics loop below and the total hole count, independent of
                // how many tee rows are returned.
                backHoleCount = backCourse.getInt(index);

                // Generate the statistics for each back hole
                for (int i = 0; i < backHoleCount; i++) {
                    // Called once per back hole index, from 0 to backHoleCount - 1, before any
                    // back tee data is read.
                    StatisticsService.generateHoleStats(getContext(),
                            frontFacilityName, backFacilityName, mUserUID, i, backHoleCount);
                }

                Cursor tees = getContext().getContentResolver().query(
                        TeeBoxHoles.getUri(mBackCourseUniqueId, (int) mBackCourseTeeBoxId),
                        null,
                        null,
                        null,
                        null);

                int backYardageTotal = 0;

                // Make sure we have tees
                if (tees != null) {
                    // Get the number of yardages for the hole count
                    int count = tees.getCount();
                    if (count > 0) {
                        tees.moveToFirst();
                    }

                    // Create arrays to hold the total yardages, pars and handicaps
                    // that we will assign to the Round Course object
                    backYardages = new int[count];
                    backPars = new int[count];
                    backHandicaps = new int[count];
                    if (count > 0) {
                        defaultBackTeeName = tees.getString(tees.getColumnIndexOrThrow("name"));
                    }

                    // Column indices
                    int yardageIndex = tees.getColumnIndex("yardage");
                    int parIndex = tees.getColumnIndex("par");
                    int handicapIndex = tees.getColumnIndex("handicap");

                    // Starts true and is cleared only when the front course has fewer than 18
                    // holes and a back handicap exceeds 9. It is independent of the front flag, so
                    // front and back can be converted differently.
                    boolean backPhysicallyHandicap = true;
                    for (int i = 0; i < count; i++) {
                        // Move to the next hole with data in it
                        tees.moveToPosition(i);

                        // Sometimes the numbers are literally the hole number (i.e. 1-18)
                        // instead of what they *really* are (i.e. 1-9 then 1-9 again). If
                        // that's the case with one tee, assume it is the case for all tees.
                        if (frontHoleCount < 18 && tees.getInt(handicapIndex) > 9)
                            backPhysicallyHandicap = false;
                    }

                    for (int i = 0; i < count; i++) {
                        // Move to the next hole with data in it
                        tees.moveToPosition(i);

                        // Lets grab all the data the back
                        backYardages[i] = tees.getInt(yardageIndex);
                        backPars[i] = tees.getInt(parIndex);
                        backYardageTotal += backYardages[i];
                        backParTotal += backPars[i];

                        // When backPhysicallyHandicap holds, back values are only doubled (1
                        // becomes 2, 4 becomes 8, 9 becomes 18), so they interleave with the odd
                        // front values and no two holes share a rank.
                        int hcp = tees.getInt(handicapIndex);
                        if (hcp == 0)
                            hasScratchHole = true;

                        // Lets assume nine hole courses are 18 holes from a handicap perspective
                        if (backPhysicallyHandicap) {
                            // Adjust the "back" 9-holes hole handicap, without any cyclical adjustments
                            // so the course handicapping will work correctly.
                            backHandicaps[i] = (hcp * 2);
                        } else {
                            backHandicaps[i] = hcp;
                        }
                    }

                    tees.close();
                }

                // Do we have course ratings?
                Cursor courseRatings = getContext().getContentResolver().query(
                        CourseRatings.getUri(mBackCourseUniqueId, (int) mBackCourseTeeBoxId),
                        CourseRatings.DEFAULT_PROJECTION,
                        null,
                        null,
                        null);

                // Get the estimated rating for each result
                boolean isMaleGolfer = StringUtils.equalsIgnoreCase(primaryGolfer.getGender(),
                        "Male");
                backRating = HandicapUtility.estimateRating(
                        courseRatings,
                        backHoleCount,
                        backYardageTotal,
                        backParTotal,
                        isMaleGolfer);
                backSlope = HandicapUtility.estimateSlope(
                        courseRatings,
                        backHoleCount,
                        backYardageTotal,
                        backParTotal,
                        isMaleGolfer);

                if (courseRatings != null) {
                    courseRatings.close();
                }
            }
            if (backCourse != null) {
                backCourse.close();
            }

            // Front and back ratings are summed into one 18-hole rating, for example 35.2 + 36.1 =
            // 71.3. Both stay 0 when their course row is missing.
            defaultCourseRating += backRating;
            // The slope is the integer average of the two, truncated: (113 + 120) / 2 = 116, not
            // 116.5. If the back course row is missing, backSlope is 0 and this halves the front
            // slope.
            defaultCourseSlope = (defaultCourseSlope + backSlope) / 2;
        }

        // Combine all the yardages, pars, and handicaps
        int holeCount = frontHoleCount + backHoleCount;

        // Par is taken from the default tees and used for every golfer's course handicap,
        // including golfers on other tees.
        int par = defaultParTotal + backParTotal;
        // ArrayUtils.addAll accepts a null side and returns a copy of the other. The result is
        // null only when both sides are null, for example when the tee query returned no cursor.
        int[] pars = ArrayUtils.addAll(defaultPars, backPars);
        int[] yardages = ArrayUtils.addAll(defaultYardages, backYardages);
        int[] handicaps = ArrayUtils.addAll(defaultHandicaps, backHandicaps);

        // Update or delete the rounds already in the round group
        int fillAwayIndex = 2;
        // Both counters are shared by the existing-round pass and the new-golfer pass, so new
        // golfers continue the numbering after the existing ones. In match play with more than
        // three golfers, non-team-1 golfers take 2, 3, 4 and so on from fillAwayIndex.
        int sortOrderIndex = 0;
        // Every round already in the group is visited once. It is either updated for a matching
        // golfer or deleted with its holes and shots.
        Cursor cursor = app.roundDao.getRoundByRoundGroupId(mRoundGroupId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String uniqueId;
                String golferId;
                boolean golferFound;
                GolferItem golfer;
                do {
                    uniqueId = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
                    golferId = cursor.getString(cursor.getColumnIndexOrThrow("golfer_account_id"));

                    // Set initial value for comparison
                    golferFound = false;

                    // On a match the golfer is removed from mGolfers at index i and the loop
                    // breaks right away, since the removal shifts later entries. Each golfer can
                    // therefore update at most one existing round.
                    for (int i = 0; i < mGolfers.size(); i++) {
                        // Get the golfer at this index
                        golfer = mGolfers.get(i);

                        // Edge Case: Filter out golfers of type 2
                        if (golfer.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
                            continue;
                        }

                        // We found a match
                        if (StringUtils.equals(golferId, golfer.getUniqueId())) {
                            // Team numbers only apply to match play
                            int teamNumber = 0;
                            // Only the game type "Match" (exact, case-sensitive) keeps the
                            // golfer's team number. Every other type stores 0.
                            if (StringUtils.equals(mGameType, "Match")) {
                                teamNumber = golfer.getTeamNumber();
                            }

                            // Determine the sort order
                            int sortOrder;
                            // The type 0 golfer always gets sort order 0. Team 1 in a large match
                            // gets 1. Everyone else gets the running counter, which also advances
                            // on the two fixed slots so later numbers skip past them.
                            if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                                sortOrderIndex++;
                                sortOrder = 0;
                            } else {
                                if (StringUtils.equals(mGameType, "Match")
                                        && mGolferCount > 3) {
                                    if (teamNumber == 1) {
                                        sortOrderIndex++;
                                        sortOrder = 1;
                                    } else {
                                        sortOrderIndex++;
                                        sortOrder = fillAwayIndex++;
                                    }
                                } else {
                                    // Post-increment: the golfer gets the current counter value,
                                    // then the counter moves on. The result depends on the order
                                    // the round cursor returns rows.
                                    sortOrder = sortOrderIndex++;
                                }
                            }

                            // A golfer whose front and back tee box ids both match the group's
                            // reuses the default arrays, rating and slope. Gender is not compared
                            // here, so the rating computed for the primary golfer's gender is
                            // reused.
                            double rating;
                            int slope;
                            String frontTeeName;
                            String backTeeName;
                            int[] golferPars;
                            int[] golferYardages;
                            int[] golferHandicaps;
                            boolean estimateHandicaps;

                            // Check if this golfer has the same tees
                            if (mFrontCourseTeeBoxId == golfer.getFrontTeeboxId()
                                    && mBackCourseTeeBoxId == golfer.getBackTeeboxId()) {

                                // Default to the default values as a reset point
                                rating = defaultCourseRating;
                                slope = defaultCourseSlope;
                                golferPars = pars;
                                golferYardages = yardages;
                                golferHandicaps = handicaps;
                                // Default tees re-estimate hole handicaps only when some front or
                                // back row had a handicap of 0.
                                estimateHandicaps = hasScratchHole;
                                frontTeeName = defaultFrontTeeName;
                                backTeeName = defaultBackTeeName;
                            } else {
                                // Different tees are read fresh, and their hole handicaps are
                                // always re-estimated, whatever hasScratchHole says.
                                rating = 0.0D;
                                slope = 0;
                                frontTeeName = "";
                                backTeeName = "";

                                int[] golferFrontYardages = null;
                                int[] golferFrontPars = null;
                                int[] golferFrontHandicaps = null;

                                // Make sure we have a teebox
                                if (StringUtils.isNotEmpty(mFrontCourseUniqueId)) {

                                    Cursor tees = getContext().getContentResolver().query(
                                            TeeBoxHoles.getUri(mFrontCourseUniqueId, (int) golfer.getFrontTeeboxId()),
                                            null,
                                            null,
                                            null,
                                            null);

                                    int yardageTotal = 0;
                                    int parTotal = 0;

                                    // Make sure we have tees
                                    if (tees != null) {
                                        // Get the number of yardages for the hole count
                                        int frontCount = tees.getCount();
                                        if (frontCount > 0) {
                                            tees.moveToFirst();
                                        }

                                        // Create arrays to hold the total yardages, pars and handicaps
                                        // that we will assign to the Round Course object
                                        golferFrontYardages = new int[frontCount];
                                        golferFrontPars = new int[frontCount];
                                        golferFrontHandicaps = new int[frontCount];
                                        if (frontCount > 0) {
                                            frontTeeName = tees.getString(tees.getColumnIndexOrThrow("name"));
                                        }

                                        // Column indices
                                        int yardageIndex = tees.getColumnIndex("yardage");
                                        int parIndex = tees.getColumnIndex("par");
                                        int handicapIndex = tees.getColumnIndex("handicap");

                                        // This reuses the method-wide physicallyHandicap flag. It
                                        // can be cleared here but is never set back to true, so
                                        // once one golfer's tee clears it, it stays cleared for
                                        // every later golfer and tee in this load.
                                        for (int t = 0; t < frontCount; t++) {
                                            // Move to the next hole with data in it
                                            tees.moveToPosition(t);

                                            // Sometimes the numbers are literally the hole number (i.e. 1-18)
                                            // instead of what they *really* are (i.e. 1-9 then 1-9 again). If
                                            // that's the case with one tee, assume it is the case for all tees.
                                            if (frontHoleCount < 18 && tees.getInt(handicapIndex) > 9)
                                                physicallyHandicap = false;
                                        }

                                        for (int t = 0; t < frontCount; t++) {
                                            // Move to the next hole with data in it
                                            tees.moveToPosition(t);

                                            // Lets grab all the data the front
                                            golferFrontYardages[t] = tees.getInt(yardageIndex);
                                            golferFrontPars[t] = tees.getInt(parIndex);
                                            yardageTotal += golferFrontYardages[t];
                                            parTotal += golferFrontPars[t];
                                            // This raw value is always overwritten below by the
                                            // converted or raw handicap, so the conversion decides
                                            // the stored value.
                                            golferFrontHandicaps[t] = tees.getInt(handicapIndex);

                                            int hcp = tees.getInt(handicapIndex);

                                            // Lets assume nine hole courses are 18 holes from a handicap perspective
                                            if (physicallyHandicap) {
                                                // Assume we're dealing with repeating handicaps 1-9 and adjust accordingly
                                                golferFrontHandicaps[t] = (hcp * 2) - 1;
                                            } else {
                                                golferFrontHandicaps[t] = hcp;
                                            }
                                        }

                                        tees.close();
                                    }

                                    // Do we have course ratings?
                                    Cursor courseRatings = getContext().getContentResolver().query(
                                            CourseRatings.getUri(mFrontCourseUniqueId, (int) golfer.getFrontTeeboxId()),
                                            CourseRatings.DEFAULT_PROJECTION,
                                            null,
                                            null,
                                            null);

                                    // Get the estimated rating for each result
                                    boolean isMaleGolfer = StringUtils.equalsIgnoreCase(golfer.getGender(),
                                            "Male");
                                    rating = HandicapUtility.estimateRating(
                                            courseRatings,
                                            frontHoleCount,
                                            yardageTotal,
                                            parTotal,
                                            isMaleGolfer);
                                    slope = HandicapUtility.estimateSlope(
                                            courseRatings,
                                            frontHoleCount,
                                            yardageTotal,
                                            parTotal,
                                            isMaleGolfer);

                                    if (courseRatings != null) {
                                        courseRatings.close();
                                    }
                                }

                                int[] golferBackYardages = null;
                                int[] golferBackPars = null;
                                int[] golferBackHandicaps = null;

                                // Make sure we have a teebox
                                if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {

                                    Cursor tees = getContext().getContentResolver().query(
                                            TeeBoxHoles.getUri(mBackCourseUniqueId, (int) golfer.getBackTeeboxId()),
                                            null,
                                            null,
                                            null,
                                            null);

                                    int backYardageTotal = 0;
                                    int golferBackParTotal = 0;

                                    // Make sure we have tees
                                    if (tees != null) {
                                        // Get the number of yardages for the hole count
                                        int backCount = tees.getCount();
                                        if (backCount > 0) {
                                            tees.moveToFirst();
                                        }

                                        // Create arrays to hold the total yardages, pars and handicaps
                                        // that we will assign to the Round Course object
                                        golferBackYardages = new int[backCount];
                                        golferBackPars = new int[backCount];
                                        golferBackHandicaps = new int[backCount];
                                        if (backCount > 0) {
                                            backTeeName = tees.getString(tees.getColumnIndexOrThrow("name"));
                                        }

                                        // Column indices
                                        int yardageIndex = tees.getColumnIndex("yardage");
                                        int parIndex = tees.getColumnIndex("par");
                                        int handicapIndex = tees.getColumnIndex("handicap");

                                        // Same rule as for the default back tees: starts true and
                                        // is cleared only by a handicap above 9 while the front
                                        // course has fewer than 18 holes.
                                        boolean backPhysicallyHandicap = true;
                                        for (int t = 0; t < backCount; t++) {
                                            // Move to the next hole with data in it
                                            tees.moveToPosition(t);

                                            // Sometimes the numbers are literally the hole number (i.e. 1-18)
                                            // instead of what they *really* are (i.e. 1-9 then 1-9 again). If
                                            // that's the case with one tee, assume it is the case for all tees.
                                            if (frontHoleCount < 18 && tees.getInt(handicapIndex) > 9)
                                                backPhysicallyHandicap = false;
                                        }

                                        for (int t = 0; t < backCount; t++) {
                                            // Move to the next hole with data in it
                                            tees.moveToPosition(t);

                                            // Lets grab all the data the back
                                            golferBackYardages[t] = tees.getInt(yardageIndex);
                                            golferBackPars[t] = tees.getInt(parIndex);
                                            backYardageTotal += golferBackYardages[t];
                                            golferBackParTotal += golferBackPars[t];

                                            int hcp = tees.getInt(handicapIndex);

                                            // Lets assume nine hole courses are 18 holes from a handicap perspective
                                            if (backPhysicallyHandicap) {
                                                // Adjust the "back" 9-holes hole handicap, without any cyclical adjustments
                                                // so the course handicapping will work correctly.
                                                golferBackHandicaps[t] = (hcp * 2);
                                            } else {
                                                golferBackHandicaps[t] = hcp;
                                            }
                                        }

                                        tees.close();
                                    }

                                    // Do we have course ratings?
                                    Cursor courseRatings = getContext().getContentResolver().query(
                                            CourseRatings.getUri(mBackCourseUniqueId, (int) golfer.getBackTeeboxId()),
                                            CourseRatings.DEFAULT_PROJECTION,
                                            null,
                                            null,
                                            null);

                                    // Get the estimated rating for each result
                                    boolean isMaleGolfer = StringUtils.equalsIgnoreCase(golfer.getGender(),
                                            "Male");
                                    double backRating = HandicapUtility.estimateRating(
                                            courseRatings,
                                            backHoleCount,
                                            backYardageTotal,
                                            golferBackParTotal,
                                            isMaleGolfer);
                                    int backSlope = HandicapUtility.estimateSlope(
                                            courseRatings,
                                            backHoleCount,
                                            backYardageTotal,
                                            golferBackParTotal,
                                            isMaleGolfer);

                                    if (courseRatings != null) {
                                        courseRatings.close();
                                    }

                                    // Same combining rule as the default tees: ratings add and
                                    // slopes average with integer truncation. When no front course
                                    // id is set, the front values are 0.
                                    rating += backRating;
                                    slope = (slope + backSlope) / 2;
                                }

                                // Combine all the yardages, pars, and handicaps
                                golferPars = ArrayUtils.addAll(golferFrontPars, golferBackPars);
                                // When the golfer has no back course these arrays are just copies
                                // of the front ones.
                                golferYardages = ArrayUtils.addAll(golferFrontYardages, golferBackYardages);
                                golferHandicaps = ArrayUtils.addAll(golferFrontHandicaps, golferBackHandicaps);
                                estimateHandicaps = true;
                            }

                            // Update each Round object
                            double handicap = golfer.getHandicap();

                            // Get the CGH
                            String gender = golfer.getGender();

                            // If there is no hole handicap data to work with, make some up.
                            if (golferHandicaps == null)
                                golferHandicaps = new int[holeCount];

                            // Estimate the hole handicaps for scratch holes or other tees
                            if (estimateHandicaps) {
                                // Must run before strokes are computed, since
                                // computeHandicapStrokes reads these values.
                                golferHandicaps = HandicapUtility.estimateHandicaps(golferHandicaps, golferPars,
                                        golferYardages);
                            }

                            // Java zero-fills this array, so a hole gets 0 strokes unless a loop
                            // below assigns it.
                            int[] strokes = new int[holeCount];
                            // Only the exact string "Female" (case-sensitive) counts as female
                            // here, while the rating lookups test "Male" ignoring case.
                            double cgh = HandicapUtility.getCourseHandicap(mHandicapType, rating, slope, holeCount,
                                    par, handicap, StringUtils.equals(gender, "Female"));
                            // The per-hole loops index golferHandicaps up to holeCount, so every
                            // per-hole array must have at least frontHoleCount plus backHoleCount
                            // entries. That holds only when the tee rows match the course hole
                            // counts.
                            if (mUseHandicap) {
                                for (int x = 0; x < frontHoleCount; x++) {
                                    strokes[x] = HandicapUtility.computeHandicapStrokes(cgh, golferHandicaps[x],
                                            holeCount);
                                }
                            } else {
                                // Set everything to Zero
                                for (int x = 0; x < frontHoleCount; x++) {
                                    strokes[x] = 0;
                                }
                            }

                            // Fill out the back handicaps
                            if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {
                                // Back strokes are assigned only when a back course id is set.
                                // With no back course, holeCount equals frontHoleCount and there
                                // is nothing left to fill.
                                if (mUseHandicap) {
                                    for (int x = frontHoleCount; x < holeCount; x++) {
                                        strokes[x] = HandicapUtility.computeHandicapStrokes(cgh, golferHandicaps[x],
                                                holeCount);
                                    }
                                } else {
                                    // Set everything to Zero
                                    for (int x = frontHoleCount; x < holeCount; x++) {
                                        strokes[x] = 0;
                                    }
                                }
                            }

                            // Update the round with the golfer's details
                            app.roundDao.updateRoundByRoundId(
                                    uniqueId,
                                    golfer.getUniqueId(),
                                    golfer.getEmail(),
                                    golfer.getFirstName(),
                                    golfer.getLastName(),
                                    golfer.getNickname(),
                                    golfer.getGender(),
                                    handicap,
                                    handicap,
                                    sortOrder,
                                    teamNumber,
                                    frontTeeName,
                                    backTeeName,
                                    cgh);

                            // Run through the holes and update the handicaps as needed
                            for (int index = 0; index < holeCount; index++) {
                                // Hole numbers are 1-based, so array index 0 updates hole 1.
                                // golferPars and golferYardages need at least holeCount entries.
                                app.roundDao.updateRoundHoleForEditRoundGroupTask(
                                        golferHandicaps[index],
                                        strokes[index],
                                        golferPars[index],
                                        golferYardages[index],
                                        uniqueId,
                                        index + 1);
                            }

                            // Remove it from the list
                            mGolfers.remove(i);

                            // Found a match
                            golferFound = true;

                            // Break
                            break;

                        }
                    }

                    // If we didn't find the golfer, let's delete the round and any shots recorded
                    if (!golferFound) {
                        // Hole rows and shots are deleted before the round row itself, so no child
                        // rows are left pointing at a removed round.
                        app.roundDao.deleteRoundHolesByRoundId(uniqueId);
                        app.roundDao.deleteShotsByRoundId(uniqueId);
                        app.roundDao.deleteRoundsByRoundId(uniqueId);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // Create rounds for the golfers that are new to the round group
        for (int j = 0; j < mGolfers.size(); j++) {
            // Get the golfer for this position
            GolferItem golfer = mGolfers.get(j);

            // Team numbers only apply to match play
            int teamNumber = 0;
            if (StringUtils.equals(mGameType, "Match")) {
                teamNumber = golfer.getTeamNumber();
            }

            // Determine the sort order
            int sortOrder;
            // Same sort-order rules as for existing rounds. Because the counters carry over, a new
            // golfer's number follows those already given out.
            if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                sortOrderIndex++;
                sortOrder = 0;
            } else {
                if (StringUtils.equals(mGameType, "Match")
                        && mGolferCount > 3) {
                    if (teamNumber == 1) {
                        sortOrderIndex++;
                        sortOrder = 1;
                    } else {
                        sortOrderIndex++;
                        sortOrder = fillAwayIndex++;
                    }
                } else {
                    sortOrder = sortOrderIndex++;
                }
            }

            // A fresh random id per new round. The hole rows below reference it, so it must be set
            // before they are inserted.
            String roundId = UUID.randomUUID().toString();
            // Unlike the existing-round branch, a new golfer reuses the default values only if the
            // gender also matches the primary golfer exactly. Otherwise everything is recomputed
            // for that golfer's tees and gender.
            double rating;
            int slope;
            String frontTeeName;
            String backTeeName;
            int[] golferPars;
            int[] golferYardages;
            int[] golferHandicaps;
            boolean estimateHandicaps;

            // Check if this golfer has the same tees or different tees
            if (mFrontCourseTeeBoxId == golfer.getFrontTeeboxId()
                    && mBackCourseTeeBoxId == golfer.getBackTeeboxId()
                    && StringUtils.equals(golfer.getGender(), primaryGolfer.getGender())) {

                // Default to the default values as a reset point
                rating = defaultCourseRating;
                slope = defaultCourseSlope;
                golferPars = pars;
                golferYardages = yardages;
                golferHandicaps = handicaps;
                estimateHandicaps = hasScratchHole;
                frontTeeName = defaultFrontTeeName;
                backTeeName = defaultBackTeeName;

            } else {
                rating = 0.0D;
                slope = 0;
                frontTeeName = "";
                backTeeName = "";

                int[] golferFrontYardages = null;
                int[] golferFrontPars = null;
                int[] golferFrontHandicaps = null;

                // Make sure we have a teebox
                if (StringUtils.isNotEmpty(mFrontCourseUniqueId)) {

                    Cursor tees = getContext().getContentResolver().query(
                            TeeBoxHoles.getUri(mFrontCourseUniqueId, (int) golfer.getFrontTeeboxId()),
                            null,
                            null,
                            null,
                            null);

                    int yardageTotal = 0;
                    int parTotal = 0;

                    // Make sure we have tees
                    if (tees != null) {
                        // Get the number of yardages for the hole count
                        int frontCount = tees.getCount();
                        if (frontCount > 0) {
                            tees.moveToFirst();
                        }

                        // Create arrays to hold the total yardages, pars and handicaps
                        // that we will assign to the Round Course object
                        golferFrontYardages = new int[frontCount];
                        golferFrontPars = new int[frontCount];
                        golferFrontHandicaps = new int[frontCount];
                        if (frontCount > 0) {
                            frontTeeName = tees.getString(tees.getColumnIndexOrThrow("name"));
                        }

                        // Column indices
                        int yardageIndex = tees.getColumnIndex("yardage");
                        int parIndex = tees.getColumnIndex("par");
                        int handicapIndex = tees.getColumnIndex("handicap");

                        // Also reuses the shared physicallyHandicap flag, which earlier golfers or
                        // the default tees may already have cleared.
                        for (int t = 0; t < frontCount; t++) {
                            // Move to the next hole with data in it
                            tees.moveToPosition(t);

                            // Sometimes the numbers are literally the hole number (i.e. 1-18)
                            // instead of what they *really* are (i.e. 1-9 then 1-9 again). If
                            // that's the case with one tee, assume it is the case for all tees.
                            if (frontHoleCount < 18 && tees.getInt(handicapIndex) > 9)
                                physicallyHandicap = false;
                        }

                        for (int t = 0; t < frontCount; t++) {
                            // Move to the next hole with data in it
                            tees.moveToPosition(t);

                            // Lets grab all the data the front
                            golferFrontYardages[t] = tees.getInt(yardageIndex);
                            golferFrontPars[t] = tees.getInt(parIndex);
                            yardageTotal += golferFrontYardages[t];
                            parTotal += golferFrontPars[t];
                            golferFrontHandicaps[t] = tees.getInt(handicapIndex);

                            int hcp = tees.getInt(handicapIndex);

                            // Lets assume nine hole courses are 18 holes from a handicap perspective
                            if (physicallyHandicap) {
                                // Assume we're dealing with repeating handicaps 1-9 and adjust accordingly
                                golferFrontHandicaps[t] = (hcp * 2) - 1;
                            } else {
                                golferFrontHandicaps[t] = hcp;
                            }
                        }

                        tees.close();
                    }

                    // Do we have course ratings?
                    Cursor courseRatings = getContext().getContentResolver().query(
                            CourseRatings.getUri(mFrontCourseUniqueId, (int) golfer.getFrontTeeboxId()),
                            CourseRatings.DEFAULT_PROJECTION,
                            null,
                            null,
                            null);

                    // Get the estimated rating for each result
                    boolean isMaleGolfer = StringUtils.equalsIgnoreCase(golfer.getGender(),
                            "Male");
                    rating = HandicapUtility.estimateRating(
                            courseRatings,
                            frontHoleCount,
                            yardageTotal,
                            parTotal,
                            isMaleGolfer);
                    slope = HandicapUtility.estimateSlope(
                            courseRatings,
                            frontHoleCount,
                            yardageTotal,
                            parTotal,
                            isMaleGolfer);

                    if (courseRatings != null) {
                        courseRatings.close();
                    }
                }

                int[] golferBackYardages = null;
                int[] golferBackPars = null;
                int[] golferBackHandicaps = null;

                // Make sure we have a teebox
                if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {

                    Cursor tees = getContext().getContentResolver().query(
                            TeeBoxHoles.getUri(mBackCourseUniqueId, (int) golfer.getBackTeeboxId()),
                            null,
                            null,
                            null,
                            null);

                    int backYardageTotal = 0;
                    int golferBackParTotal = 0;

                    // Make sure we have tees
                    if (tees != null) {
                        // Get the number of yardages for the hole count
                        int backCount = tees.getCount();
                        if (backCount > 0) {
                            tees.moveToFirst();
                        }

                        // Create arrays to hold the total yardages, pars and handicaps
                        // that we will assign to the Round Course object
                        golferBackYardages = new int[backCount];
                        golferBackPars = new int[backCount];
                        golferBackHandicaps = new int[backCount];
                        if (backCount > 0) {
                            backTeeName = tees.getString(tees.getColumnIndexOrThrow("name"));
                        }

                        // Column indices
                        int yardageIndex = tees.getColumnIndex("yardage");
                        int parIndex = tees.getColumnIndex("par");
                        int handicapIndex = tees.getColumnIndex("handicap");

                        // Same rule as above: starts true and is cleared only by a handicap above
                        // 9 on a front course under 18 holes.
                        boolean backPhysicallyHandicap = true;
                        for (int t = 0; t < backCount; t++) {
                            // Move to the next hole with data in it
                            tees.moveToPosition(t);

                            // Sometimes the numbers are literally the hole number (i.e. 1-18)
                            // instead of what they *really* are (i.e. 1-9 then 1-9 again). If
                            // that's the case with one tee, assume it is the case for all tees.
                            if (frontHoleCount < 18 && tees.getInt(handicapIndex) > 9)
                                backPhysicallyHandicap = false;
                        }

                        for (int t = 0; t < backCount; t++) {
                            // Move to the next hole with data in it
                            tees.moveToPosition(t);

                            // Lets grab all the data the back
                            golferBackYardages[t] = tees.getInt(yardageIndex);
                            golferBackPars[t] = tees.getInt(parIndex);
                            backYardageTotal += golferBackYardages[t];
                            golferBackParTotal += golferBackPars[t];

                            int hcp = tees.getInt(handicapIndex);

                            // Lets assume nine hole courses are 18 holes from a handicap perspective
                            if (backPhysicallyHandicap) {
                                // Adjust the "back" 9-holes hole handicap, without any cyclical adjustments
                                // so the course handicapping will work correctly.
                                golferBackHandicaps[t] = (hcp * 2);
                            } else {
                                golferBackHandicaps[t] = hcp;
                            }
                        }

                        tees.close();
                    }

                    // Do we have course ratings?
                    Cursor courseRatings = getContext().getContentResolver().query(
                            CourseRatings.getUri(mBackCourseUniqueId, (int) golfer.getBackTeeboxId()),
                            CourseRatings.DEFAULT_PROJECTION,
                            null,
                            null,
                            null);

                    // Get the estimated rating for each result
                    boolean isMaleGolfer = StringUtils.equalsIgnoreCase(golfer.getGender(),
                            "Male");
                    double backRating = HandicapUtility.estimateRating(
                            courseRatings,
                            backHoleCount,
                            backYardageTotal,
                            golferBackParTotal,
                            isMaleGolfer);
                    int backSlope = HandicapUtility.estimateSlope(
                            courseRatings,
                            backHoleCount,
                            backYardageTotal,
                            golferBackParTotal,
                            isMaleGolfer);

                    if (courseRatings != null) {
                        courseRatings.close();
                    }

                    // Same combining as above: summed rating, truncated average slope.
                    rating += backRating;
                    slope = (slope + backSlope) / 2;
                }

                // Combine all the yardages, pars, and handicaps
                golferPars = ArrayUtils.addAll(golferFrontPars, golferBackPars);
                golferYardages = ArrayUtils.addAll(golferFrontYardages, golferBackYardages);
                golferHandicaps = ArrayUtils.addAll(golferFrontHandicaps, golferBackHandicaps);
                estimateHandicaps = true;
            }


            // Update each Round object
            double handicap = golfer.getHandicap();

            // Get the CGH
            String gender = golfer.getGender();
            // Runs before the stroke loops because strokes are computed from the estimated hole
            // handicaps.
            if (estimateHandicaps) {
                golferHandicaps = HandicapUtility.estimateHandicaps(golferHandicaps, golferPars, golferYardages);
            }

            int[] strokes = new int[holeCount];
            double cgh = HandicapUtility.getCourseHandicap(mHandicapType, rating, slope, holeCount, par, handicap,
                    StringUtils.equals(gender, "Female"));
            if (mUseHandicap) {
                for (int x = 0; x < frontHoleCount; x++) {
                    strokes[x] = HandicapUtility.computeHandicapStrokes(cgh, golferHandicaps[x], holeCount);
                }
            } else {
                // Set everything to Zero
                for (int x = 0; x < frontHoleCount; x++) {
                    strokes[x] = 0;
                }
            }

            // Fill out the back handicaps
            if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {
                if (mUseHandicap) {
                    for (int x = frontHoleCount; x < holeCount; x++) {
                        strokes[x] = HandicapUtility.computeHandicapStrokes(cgh, golferHandicaps[x], holeCount);
                    }
                } else {
                    // Set everything to Zero
                    for (int x = frontHoleCount; x < holeCount; x++) {
                        strokes[x] = 0;
                    }
                }
            }

            // A negative back tee id is stored as 0 only when a back course is set. Without a back
            // course the golfer's value is stored as it is.
            int backTeeBoxId = (int) golfer.getBackTeeboxId();
            if (StringUtils.isNotEmpty(mBackCourseUniqueId) && backTeeBoxId < 0) {
                backTeeBoxId = 0;
            }

            // Create new Round object
            RoundEntity roundEntity = new RoundEntity();
            // A new round is tied to the group and the golfer's account through these ids.
            // Existing rounds are matched to golfers by golferAccountId on later edits.
            roundEntity.roundGroupdId = mRoundGroupId;
            roundEntity.golferAccountId = golfer.getUniqueId();
            roundEntity.uniqueId = roundId;
            // Before and after are both the golfer's current handicap, because the round has not
            // been scored yet. The existing-round update passes it twice for the same reason.
            roundEntity.handicapBefore = handicap;
            roundEntity.handicapAfter = handicap;
            roundEntity.teamNumber = teamNumber;
            roundEntity.sortOrder = sortOrder;
            roundEntity.frontTeeId = (int) golfer.getFrontTeeboxId();
            roundEntity.frontTeeName = frontTeeName;
            roundEntity.backTeeId = backTeeBoxId;
            roundEntity.backTeeName = backTeeName;
            roundEntity.courseGolferHandicap = cgh;
            // Slope is kept as an integer up to here, so the stored double never has a fractional
            // part.
            roundEntity.courseSlope = (double) slope;
            roundEntity.courseRating = rating;
            roundEntity.courseGolferPar = par;

            // The round row is inserted before its hole rows, which carry its id.
            app.roundDao.insertRound(roundEntity);

            // Create Round Course
            for (int index = 0; index < holeCount; index++) {
                // One row per hole, numbered from 1, matching the numbering used for existing
                // rounds. Arrays shorter than holeCount throw here.
                RoundHoleEntity roundHoleEntity = new RoundHoleEntity();
                roundHoleEntity.roundId = roundId;
                roundHoleEntity.holeNumber = index + 1;
                roundHoleEntity.par = golferPars[index];
                roundHoleEntity.yardage = golferYardages[index];
                roundHoleEntity.handicap = golferHandicaps[index];
                roundHoleEntity.handicapStrokes = strokes[index];
                roundHoleEntity.sender = "HANDHELD";

                app.roundDao.insertRoundHole(roundHoleEntity);
            }
        }

        // Start the active round again
        ActiveRound.getInstance(getContext()).start(getContext(), mRoundGroupId, mRoundHole);

        // Nothing is returned. The work done here is the database writes and the round restart
        // just above.
        return null;
    }

}
