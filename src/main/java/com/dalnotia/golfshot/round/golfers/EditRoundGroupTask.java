/*
 * Rebuilds the stored rounds of one round group on a background loader after the group's golfers,
 * tees or courses are edited. loadInBackground first reads per-hole yardage, par and handicap,
 * plus rating and slope, for the group's front tee box and, when a positive back course row id is
 * given, the back tee box, then merges them into one hole list. It then walks the group's existing
 * Rounds rows. A row whose golfer is still listed is updated with tee, team, sort order and
 * per-hole values; a row whose golfer is gone is deleted with its holes and shots. Golfers still
 * left get new round and hole rows, and the active round is then started at the given hole.
 */
package com.dalnotia.golfshot.round.golfers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.account.Gender;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.handicap.HandicapType;
import com.dalnotia.golfshot.handicap.HandicapUtility;
import com.dalnotia.golfshot.provider.CourseRatings;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.provider.TeeBoxHoles;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.setup.golfers.GolferItem;
import com.dalnotia.golfshot.statistics.data.StatisticsService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Loader typed Void: its work is the provider updates, deletes and inserts made in
 * loadInBackground, not a returned value. All inputs are fixed in the constructor, and each load
 * reads courses and rounds fresh from the content resolver.
 */
public class EditRoundGroupTask extends AsyncTaskLoader<Void> {
    
    /**
     * Working list of golfers who still need a round. The update pass removes each golfer whose
     * existing row it rewrites, so whatever remains afterwards is inserted as a new round.
     */
    List<GolferItem> mGolfers;
    /**
     * Unchanging copy of the filtered golfers, kept so each load can rebuild mGolfers before the
     * update pass starts removing from it.
     */
    List<GolferItem> mAllGolfers;
    /**
     * Selects the existing Rounds rows to update or delete, and is written into every newly
     * inserted round row.
     */
    String mRoundGroupId;
    
    /**
     * Hole handed to ActiveRound.start once all provider writes have been issued.
     */
    int mRoundHole;
    
    /**
     * Row id in Courses; the unique_id read from that row keys the tee box and rating queries for
     * the front course.
     */
    long mFrontCourseRowId;
    /**
     * Group tee box for the front course. A golfer whose front and back tee ids both equal the
     * group pair reuses the group's merged data, and no per-golfer query is made.
     */
    long mFrontCourseTeeBoxId;
    /**
     * A value above zero means the round also has a back course; zero or below leaves the round to
     * the front course alone.
     */
    long mBackCourseRowId;
    long mBackCourseTeeBoxId;

    GameType mGameType;
    boolean mUseHandicap;
    HandicapType mHandicapType;
    ScoringType mScoringType;
    Stableford mStableford;
    /**
     * Number of real golfers after filtering, fixed at construction. Sort order uses the
     * match-play team layout only when this count is above three.
     */
    int mGolferCount;
    /**
     * Sent to the statistics service as golfer_id when hole stats for the back course are
     * requested.
     */
    String mUserUID;

    public EditRoundGroupTask(Context context, String roundGroupId, int roundHole, long frontCourseRowId,
            long frontCourseTeeId, long backCourseRowId, long backCourseTeeId,
            String userUID, GolferItem[] golfers, GameType gameType, boolean useHandicap,
            String handicapType, ScoringType scoringType, Stableford stableford) {

        super(context);

        mRoundGroupId = roundGroupId;
        mRoundHole = roundHole;

        mFrontCourseRowId = frontCourseRowId;
        mFrontCourseTeeBoxId = frontCourseTeeId;
        mBackCourseRowId = backCourseRowId;
        mBackCourseTeeBoxId = backCourseTeeId;
        mGameType = gameType;
        mUseHandicap = useHandicap;
        // The handicap type arrives as a raw string and is mapped to the enum once here, before
        // any load runs.
        mHandicapType = HandicapType.fromValue(handicapType);
        mScoringType = scoringType;
        mStableford = stableford;
        mUserUID = userUID;
        mGolfers = new ArrayList<>();
        // Entries of type ADD_NEW_GOLFER_ITEM are skipped, so both lists and the count hold only
        // golfers that can own a round.
        for(int i=0; i<golfers.length; i++) {
            if(golfers[i].getType() != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
                mGolfers.add(golfers[i]);
            }
        }
        mGolferCount = mGolfers.size();
        mAllGolfers = new ArrayList<>(mGolfers);

    }

    @Override
    protected void onStartLoading() {
        // Every start calls forceLoad with no cached-result check, so each start reruns the whole
        // rebuild and repeats its provider writes.
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        // mGolfers is consumed by removals during the update pass; restoring it from the full list
        // lets a repeated load see every golfer again.
        mGolfers = new ArrayList<>(mAllGolfers);
    	
    	// Turns true only when a front course of fewer than 18 holes is joined to a back course.
    	// Front hole handicaps are then remapped to odd values, for the group tees and for each
    	// golfer's own tees.
    	boolean adjustHandicapsFront = false;
    	// Turns true if any hole handicap read for the group tees is zero. Golfers on the group
    	// tees inherit it, and when it is true estimateHandicaps replaces their merged handicap
    	// list.
    	boolean unknownHandicaps = false;
    	
        // Compute relevant front course data
        String frontUniqueId = null;
        String facilityName = null;
        // Front values stay at zero, and frontUniqueId stays null, when the course row is not
        // found; the later per-golfer passes then skip their front queries.
        double frontRating = 0;
        int frontSlope = 0;
        String frontTeeName = "";

        int frontHoleCount = 0;
        int frontYardage = 0;
        int frontPar = 0;
        int[] frontYards = null;
        int[] frontPars = null;
        int[] frontHandicaps = null;

        Cursor c = getContext().getContentResolver().query(
                Courses.CONTENT_URI,
                new String[] {
                    "_id",
                    "unique_id",
                    "facility_name",
                    "name",
                    "hole_count"
                }, 
                "_id=?", 
                new String[] {
                    String.valueOf(mFrontCourseRowId) 
                }, null);
        if (c != null && c.moveToFirst()) {
            int column = c.getColumnIndex("unique_id");
            frontUniqueId = c.getString(column);
            facilityName = c.getString(c.getColumnIndex("facility_name"));
            c.getString(c.getColumnIndex("name"));
            frontHoleCount = c.getInt(c.getColumnIndex("hole_count"));
            
            // A short front course paired with a back course gets its
            // handicaps spread over the odd indexes, the back course
            // takes the even ones
            if (frontHoleCount < 18 && mBackCourseRowId > 0) {
            	adjustHandicapsFront = true;
            }
            
            // Fetch some useful information that is not
            // available from fiddling with the course header data
            boolean isForward = false;
            // One cursor row per hole, read in cursor order. The three arrays are sized by the row
            // count, not by hole_count from the course header.
            Cursor teeBoxCursor = getContext().getContentResolver().query(TeeBoxHoles.getUri(frontUniqueId, (int) mFrontCourseTeeBoxId), null, null, null, null);
            if(teeBoxCursor != null) {
                int teeBoxCount = teeBoxCursor.getCount();
                if(teeBoxCount > 0) {
                    teeBoxCursor.moveToFirst();
                }
                frontYards = new int[teeBoxCount];
                frontPars = new int[teeBoxCount];
                frontHandicaps = new int[teeBoxCount];

                if(teeBoxCount > 0) {
                    // The forward-tee flag and tee name come from the first row only. The flag is
                    // stored as text and counts only when it equals "true" exactly.
                    isForward = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("is_forward")).equals("true");
                    frontTeeName = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("name"));
                }
                
                int yardageColumn = teeBoxCursor.getColumnIndex("yardage");
                int parColumn = teeBoxCursor.getColumnIndex("par");
                int handicapColumn = teeBoxCursor.getColumnIndex("handicap");
                for(int i=0; i<teeBoxCount; i++) {
                    teeBoxCursor.moveToPosition(i);

                    frontYards[i] = teeBoxCursor.getInt(yardageColumn);
                    frontYardage = frontYardage + frontYards[i];
                    frontPars[i] = teeBoxCursor.getInt(parColumn);
                    frontPar = frontPar + frontPars[i];
                    int hi = teeBoxCursor.getInt(handicapColumn);
                    if(hi == 0) {
                        unknownHandicaps = true;
                    }
                    
                    // Example: for a 9-hole front joined to a back course, hole handicaps 1
                    // through 9 become 1, 3, ..., 17. The back nine takes 2, 4, ..., 18, so the
                    // merged list ranks 18 holes without any two sharing a value.
                    if (adjustHandicapsFront) {
                    	frontHandicaps[i] = (hi * 2) - 1; 
                    } else {
                    	frontHandicaps[i] = hi;
                    }
                }
                teeBoxCursor.close();
            }

            // Get rating/slope information
            Cursor courseRatingCursor = getContext().getContentResolver().query(CourseRatings.getUri(frontUniqueId, (int) mFrontCourseTeeBoxId), CourseRatings.DEFAULT_PROJECTION, null, null, null);
            // Rating and slope both read the same rating cursor and take the yardage and par
            // totals built by the loop above, so that loop must finish first.
            frontRating = HandicapUtility.estimateRating(courseRatingCursor, frontHoleCount, isForward, frontYardage, frontPar);
            frontSlope = HandicapUtility.estimateSlope(courseRatingCursor, frontHoleCount, isForward, frontYardage, frontPar);

            if(courseRatingCursor != null) {
                courseRatingCursor.close();
            }
        }

        // Closed outside the branch so that a cursor that came back with no row is closed too.
        if (c != null) {
            c.close();
        }

        // Compute relevant back course data
        String backUniqueId = null;
        String backCourseName = null;
        String backTeeName = "";
        int backHoleCount = 0;
        int backYardage = 0;
        int backPar = 0;
        int[] backYards = null;
        int[] backPars = null;
        int[] backHandicaps = null;
        double backRating = 0.0;
        int backSlope = 0;

        // With no back course the round keeps the front rating and slope unchanged.
        double roundRating = frontRating;
        int roundSlope = frontSlope;

        // Begin merging the front and back course information together
        // and compute the actual round information
        int holeCount;
        int round18HolePar;
        int[] round18Pars;
        int[] round18Yardage;
        int[] round18Handicaps;

        if(mBackCourseRowId > 0) {
            c = getContext().getContentResolver().query(
                    Courses.CONTENT_URI,
                    new String[] {
                            "_id",
                            "unique_id",
                            "name",
                            "hole_count"
                    }, 
                    "_id=?", 
                    new String[] {
                            String.valueOf(mBackCourseRowId) 
                    }, null);
            if (c != null && c.moveToFirst()) {
                int column = c.getColumnIndex("unique_id");
                backUniqueId = c.getString(column);
                backCourseName = c.getString(c.getColumnIndex("name"));
                backHoleCount = c.getInt(c.getColumnIndex("hole_count"));

                // Ask the StatisticsService to generate the hole stats of the back course
                Intent intent = new Intent(getContext(), StatisticsService.class);
                intent.setAction("action_generate_hole_stats");
                // facilityName comes from the front course row, so the back course's stats request
                // carries the front course's facility.
                intent.putExtra("facility_name", facilityName);
                intent.putExtra("course_name", backCourseName);
                intent.putExtra("golfer_id", mUserUID);
                intent.putExtra("hole_count", backHoleCount);
                // One start request per back hole, with hole_number running from 0 up to
                // backHoleCount minus 1. The same intent object is reused, and only its
                // hole_number extra changes between calls.
                for(int i=0; i<backHoleCount; i++) {
                	intent.putExtra("hole_number", i);
                    getContext().startService(intent);
                }

                // Fetch some useful information that is not available from fiddling
                // with the course header data
                boolean isForward = false;
                Cursor teeBoxCursor = getContext().getContentResolver().query(TeeBoxHoles.getUri(backUniqueId, (int) mBackCourseTeeBoxId), null, null, null, null);
                if(teeBoxCursor != null) {
                    int teeBoxCount = teeBoxCursor.getCount();
                    if(teeBoxCount > 0) {
                        teeBoxCursor.moveToFirst();
                    }
                    backYards = new int[teeBoxCount];
                    backPars = new int[teeBoxCount];
                    backHandicaps = new int[teeBoxCount];

                    if(teeBoxCount > 0) {
                        isForward = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("is_forward")).equals("true");
                        backTeeName = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("name"));
                    }

                    int yardageColumn = teeBoxCursor.getColumnIndex("yardage");
                    int parColumn = teeBoxCursor.getColumnIndex("par");
                    int handicapColumn = teeBoxCursor.getColumnIndex("handicap");
                    for(int i=0; i<teeBoxCount; i++) {
                        teeBoxCursor.moveToPosition(i);

                        backYards[i] = teeBoxCursor.getInt(yardageColumn);
                        backYardage = backYardage + backYards[i];
                        backPars[i] = teeBoxCursor.getInt(parColumn);
                        backPar = backPar + backPars[i];
                        int hi = teeBoxCursor.getInt(handicapColumn);
                        if(hi == 0) {
                            unknownHandicaps = true;
                        }
                        
                        // Back handicaps are doubled to even values whenever a back course is
                        // found. Example: ranks 1 through 9 become 2, 4, ..., 18, filling the even
                        // slots that the odd front values leave free.
                        backHandicaps[i] = (hi * 2); 
                    }
                    teeBoxCursor.close();
                }

                // Get rating/slope information
                Cursor courseRatingCursor = getContext().getContentResolver().query(CourseRatings.getUri(backUniqueId, (int) mBackCourseTeeBoxId), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                backRating = HandicapUtility.estimateRating(courseRatingCursor, backHoleCount, isForward, backYardage, backPar);
                backSlope = HandicapUtility.estimateSlope(courseRatingCursor, backHoleCount, isForward, backYardage, backPar);

                if(courseRatingCursor != null) {
                    courseRatingCursor.close();
                }
            }
            if (c != null) {
                c.close();
            }
            // Ratings add and slopes average with integer division. Example: front 35.2 and back
            // 36.0 give 71.2; slopes 125 and 128 give 253 / 2 = 126, because the half is dropped.
            roundRating = frontRating + backRating;
            roundSlope = (frontSlope + backSlope) / 2;
        }

        // holeCount comes from the course headers while the arrays come from tee box row counts.
        // The hole loops below index the arrays up to holeCount, so the two counts are expected to
        // agree.
        holeCount = frontHoleCount + backHoleCount;
        round18HolePar = frontPar + backPar;
        // ArrayUtils.addAll returns a copy of the non-null side when the other is null, so with no
        // back course the merged arrays equal the front ones; it returns null when both are null.
        round18Pars = ArrayUtils.addAll(frontPars, backPars);
        round18Yardage = ArrayUtils.addAll(frontYards, backYards);
        round18Handicaps = ArrayUtils.addAll(frontHandicaps, backHandicaps);

        // Both counters run across the update pass and the insert pass, so newly added golfers
        // continue numbering after the golfers whose rows were kept.
        int sortOrder = 0;
        // Next slot for a match-play golfer who is not primary and not on team 1, counting up from
        // 2.
        int secondaryInMatchPlayCount = 2;
        // For each round, determine if we need to remove it or update it
        c = getContext().getContentResolver().query(
                Rounds.CONTENT_URI, 
                null, 
                "round_group_id=?", new String[] {
                    mRoundGroupId 
                }, 
                null 
        );
        // Each Rounds row of the group is visited once: either its golfer is found in mGolfers and
        // the row is updated, or it is deleted.
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    boolean updateRound = false;
                    String roundId = c.getString(c.getColumnIndex("unique_id"));
                    String golferId = c.getString(c.getColumnIndex("golfer_id"));

                    // Linear search by golfer unique id; the first match wins and ends the search.
                    for(int i=0; i<mGolfers.size(); i++) {

                        GolferItem golfer = mGolfers.get(i);

                        // If we found the golfer...
                        if(golfer.getType() != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM && StringUtils.equals(golferId, golfer.getUniqueId())) {
                            // Set update round flag, and get the data we need, exit loop
                            updateRound = true;

                            // Update the team information
                            int teamNumber = 0;
                            // A team number is written only for match play; every other game type
                            // stores 0.
                            if (mGameType == GameType.MATCH) {
                            	teamNumber = golfer.getTeamNumber();
                            }

                            int golferSortOrder;
                            // Example, match play with four golfers: the primary gets 0, a team 1
                            // golfer gets 1, and the remaining two get 2 and 3 from
                            // secondaryInMatchPlayCount. Outside that layout a golfer takes the
                            // running sortOrder, which is one more than the number of golfers
                            // placed so far.
                            if(golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                                golferSortOrder = 0;
                                sortOrder = sortOrder + 1;
                            } else if(mGameType == GameType.MATCH && mGolferCount > 3) {
                                if(teamNumber == 1) {
                                    golferSortOrder = 1;
                                    sortOrder = sortOrder + 1;
                                } else {
                                    golferSortOrder = secondaryInMatchPlayCount;
                                    sortOrder = sortOrder + 1;
                                    secondaryInMatchPlayCount = secondaryInMatchPlayCount + 1;
                                }
                            } else {
                                golferSortOrder = sortOrder;
                                sortOrder = sortOrder + 1;
                            }

                            boolean golferUnknownHandicaps = true;
                            String golferFrontTeeName = "";
                            String golferBackTeeName = "";
                            double golferRoundRating;
                            int golferRoundSlope;
                            int[] golferRound18Pars;
                            int[] golferRound18Yardage;
                            int[] golferRound18Handicaps;

                            // Only recalculate the handicap information if the golfer's tees differ
                            if(mFrontCourseTeeBoxId == golfer.getFrontTeeboxId() &&
                                    mBackCourseTeeBoxId == golfer.getBackTeeboxId()) {
                                // Same tees as the group: the group's flag, rating, slope, arrays
                                // and tee names are reused, and no query runs for this golfer.
                                golferUnknownHandicaps = unknownHandicaps;
                                golferRoundRating = roundRating;
                                golferRoundSlope = roundSlope;
                                golferRound18Pars = round18Pars;
                                golferRound18Yardage = round18Yardage;
                                golferRound18Handicaps = round18Handicaps;
                                golferFrontTeeName = frontTeeName;
                                golferBackTeeName = backTeeName;
                            } else {
                                double golferFrontRating = 0;
                                int golferFrontSlope = 0;
                                int golferFrontYardage = 0;
                                int golferFrontPar = 0;
                                int[] golferFrontYards = null;
                                int[] golferFrontPars = null;
                                int[] golferFrontHandicaps = null;

                                // Front data for this golfer's own front tee box. It is queried
                                // only when the front course row was found; otherwise the arrays
                                // stay null and rating and slope stay zero.
                                if(frontUniqueId != null) {
                                    // Fetch some useful information that is not available from fiddling
                                    // with the course header data
                                    boolean golferIsForward = false;
                                    Cursor teeBoxCursor = getContext().getContentResolver().query(TeeBoxHoles.getUri(frontUniqueId, (int) golfer.getFrontTeeboxId()), null, null, null, null);
                                    if(teeBoxCursor != null) {
                                        int teeBoxCount = teeBoxCursor.getCount();
                                        if(teeBoxCount > 0) {
                                            teeBoxCursor.moveToFirst();
                                        }
                                        golferFrontYards = new int[teeBoxCount];
                                        golferFrontPars = new int[teeBoxCount];
                                        golferFrontHandicaps = new int[teeBoxCount];

                                        if(teeBoxCount > 0) {
                                            golferIsForward = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("is_forward")).equals("true");
                                            golferFrontTeeName = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("name"));
                                        }

                                        int yardageColumn = teeBoxCursor.getColumnIndex("yardage");
                                        int parColumn = teeBoxCursor.getColumnIndex("par");
                                        int handicapColumn = teeBoxCursor.getColumnIndex("handicap");
                                        for(int j=0; j<teeBoxCount; j++) {
                                            teeBoxCursor.moveToPosition(j);

                                            golferFrontYards[j] = teeBoxCursor.getInt(yardageColumn);
                                            golferFrontYardage = golferFrontYardage + golferFrontYards[j];
                                            golferFrontPars[j] = teeBoxCursor.getInt(parColumn);
                                            golferFrontPar = golferFrontPar + golferFrontPars[j];
                                            golferFrontHandicaps[j] = teeBoxCursor.getInt(handicapColumn);
                                            int hi = teeBoxCursor.getInt(handicapColumn);
                                            if(hi == 0) {
                                                golferUnknownHandicaps = true;
                                            }
                                            
                                            // The remap follows the group's decision in
                                            // adjustHandicapsFront, so this golfer's front ranks
                                            // interleave with the doubled back ranks in the same
                                            // way.
                                            if (adjustHandicapsFront) {
                                            	golferFrontHandicaps[j] = (hi * 2) - 1; 
                                            } else {
                                            	golferFrontHandicaps[j] = hi;
                                            }
                                        }
                                        teeBoxCursor.close();
                                    }

                                    // Get rating/slope information
                                    Cursor courseRatingCursor = getContext().getContentResolver().query(CourseRatings.getUri(frontUniqueId, (int) golfer.getFrontTeeboxId()), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                                    golferFrontRating = HandicapUtility.estimateRating(courseRatingCursor, frontHoleCount, golferIsForward, golferFrontYardage, golferFrontPar);
                                    golferFrontSlope = HandicapUtility.estimateSlope(courseRatingCursor, frontHoleCount, golferIsForward, golferFrontYardage, golferFrontPar);

                                    if (courseRatingCursor != null) {
                                        courseRatingCursor.close();
                                    }
                                }

                                golferRoundRating = golferFrontRating;
                                golferRoundSlope = golferFrontSlope;

                                int golferBackYardage = 0;
                                int golferBackPar = 0;
                                int[] golferBackYards = null;
                                int[] golferBackPars = null;
                                int[] golferBackHandicaps = null;

                                // Back data for this golfer's own back tee box, read only when the
                                // group's back course row was found.
                                if(backUniqueId != null) {
                                    // Fetch some useful information that is not available from fiddling
                                    // with the course header data
                                    boolean golferIsForward = false;
                                    Cursor teeBoxCursor = getContext().getContentResolver().query(TeeBoxHoles.getUri(backUniqueId, (int) golfer.getBackTeeboxId()), null, null, null, null);
                                    if(teeBoxCursor != null) {
                                        int teeBoxCount = teeBoxCursor.getCount();
                                        if(teeBoxCount > 0) {
                                            teeBoxCursor.moveToFirst();
                                        }
                                        golferBackYards = new int[teeBoxCount];
                                        golferBackPars = new int[teeBoxCount];
                                        golferBackHandicaps = new int[teeBoxCount];

                                        if(teeBoxCount > 0) {
                                            golferIsForward = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("is_forward")).equals("true");
                                            golferBackTeeName = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("name"));
                                        }

                                        int yardageColumn = teeBoxCursor.getColumnIndex("yardage");
                                        int parColumn = teeBoxCursor.getColumnIndex("par");
                                        int handicapColumn = teeBoxCursor.getColumnIndex("handicap");
                                        for(int j=0; j<teeBoxCount; j++) {
                                            teeBoxCursor.moveToPosition(j);

                                            golferBackYards[j] = teeBoxCursor.getInt(yardageColumn);
                                            golferBackYardage = golferBackYardage + golferBackYards[j];
                                            golferBackPars[j] = teeBoxCursor.getInt(parColumn);
                                            golferBackPar = golferBackPar + golferBackPars[j];
                                            int hi = teeBoxCursor.getInt(handicapColumn);
                                            if(hi == 0) {
                                                golferUnknownHandicaps = true;
                                            }
                                            
                                            // Doubled to even ranks, as for the group's back tee
                                            // box.
                                            golferBackHandicaps[j] = hi * 2; 
                                        }
                                        teeBoxCursor.close();
                                    }

                                    // Get rating/slope information
                                    Cursor courseRatingCursor = getContext().getContentResolver().query(CourseRatings.getUri(backUniqueId, (int) golfer.getBackTeeboxId()), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                                    double golferBackRating = HandicapUtility.estimateRating(courseRatingCursor, frontHoleCount, golferIsForward, golferBackYardage, golferBackPar);
                                    int golferBackSlope = HandicapUtility.estimateSlope(courseRatingCursor, frontHoleCount, golferIsForward, golferBackYardage, golferBackPar);

                                    if(courseRatingCursor != null) {
                                        courseRatingCursor.close();
                                    }
                                    // Combined the same way as for the group: ratings add, slopes
                                    // average with integer division.
                                    golferRoundRating = golferRoundRating + golferBackRating;
                                    golferRoundSlope = (golferRoundSlope + golferBackSlope) / 2;
                                }

                                // Same merge as for the group: front holes first, then back holes,
                                // with a null side contributing nothing.
                                golferRound18Pars = ArrayUtils.addAll(golferFrontPars, golferBackPars);
                                golferRound18Yardage = ArrayUtils.addAll(golferFrontYards, golferBackYards);
                                golferRound18Handicaps = ArrayUtils.addAll(golferFrontHandicaps, golferBackHandicaps);
                            }
                            // The golfer's stored handicap is written to both handicap_before and
                            // handicap_after below, and it also feeds the course handicap
                            // calculation.
                            double handicapBefore = golfer.getHandicap();
                            Gender gender = Gender.fromValue(golfer.getGender());

                            // If we have unknown handicaps, then call
                            // HandicapUtility.estimateHandicaps(int[] handicaps, int[] par,
                            // int[] yardage) to get those values estimated by the computer
                            // to make it look like this course actually has handicap values
                            if(golferUnknownHandicaps) {
                                // The estimated array replaces the merged one and is what the hole
                                // rows and the stroke calculation receive.
                                golferRound18Handicaps = HandicapUtility.estimateHandicaps(golferRound18Handicaps, golferRound18Pars, golferRound18Yardage);
                            }

                            // Now recalculate the handicap strokes for each hole
                            int[] handicapStrokes = new int[holeCount];
                            // Uses this golfer's rating and slope together with the group's hole
                            // count and the group's total par, round18HolePar.
                            double courseHandicap = getHandicap(golferRoundRating, golferRoundSlope, holeCount, round18HolePar, mHandicapType, gender, handicapBefore);
                            // Strokes for each hole come from the course handicap, the hole's
                            // handicap rank and the hole count. With handicaps off, every front
                            // hole gets 0.
                            if(mUseHandicap) {
                                for(int j=0; j<frontHoleCount; j++) {
                                    handicapStrokes[j] = HandicapUtility.computeHandicapStrokes(courseHandicap, golferRound18Handicaps[j], holeCount);
                                }
                            } else {
                                for(int j=0; j<frontHoleCount; j++) {
                                    handicapStrokes[j] = 0;
                                }
                            }
                            // Back holes are filled only when a back course row was found. Without
                            // one, holeCount equals frontHoleCount and no slots remain.
                            if(backUniqueId != null) {
                                if(mUseHandicap) {
                                    for(int j=frontHoleCount; j<holeCount; j++) {
                                        handicapStrokes[j] = HandicapUtility.computeHandicapStrokes(courseHandicap, golferRound18Handicaps[j], holeCount);
                                    }
                                } else {
                                    for(int j=frontHoleCount; j<holeCount; j++) {
                                        handicapStrokes[j] = 0;
                                    }
                                }
                            }

                            // Write the updated round and its holes back to the provider
                            ContentValues roundItem = new ContentValues();
                            roundItem.put("handicap_before", Double.valueOf(handicapBefore));
                            // handicap_after starts equal to handicap_before.
                            roundItem.put("handicap_after", Double.valueOf(handicapBefore));
                            roundItem.put("course_handicap", Double.valueOf(courseHandicap));
                            roundItem.put("team_number", teamNumber);
                            roundItem.put("sort_order", golferSortOrder);
                            
                            roundItem.put("front_tee_id", golfer.getFrontTeeboxId());
                            roundItem.put("front_tee_name", golferFrontTeeName);
                            roundItem.put("back_tee_id", golfer.getBackTeeboxId());
                            roundItem.put("back_tee_name", golferBackTeeName);

                            // The round row is matched by its unique id. Its group id and golfer
                            // id are left as stored.
                            getContext().getContentResolver().update(Rounds.CONTENT_URI, roundItem, "unique_id=?", new String[] { roundId });
                            for(int j=0; j<holeCount; j++) {
                                ContentValues roundHoleItem = new ContentValues();
                                roundHoleItem.put("par", golferRound18Pars[j]);
                                roundHoleItem.put("yardage", golferRound18Yardage[j]);
                                roundHoleItem.put("handicap", golferRound18Handicaps[j]);
                                roundHoleItem.put("handicap_strokes", handicapStrokes[j]);
     
                                // Hole rows are matched by round id and 1-based number, so array
                                // index j is hole j + 1. An update matches only existing rows and
                                // creates none.
                                getContext().getContentResolver().update(RoundHole.CONTENT_URI, roundHoleItem, "round_id=? AND number=?",
                                        new String[]{ roundId, String.valueOf(j+1) });
                            }

                            // Remove the golfer from the list
                            mGolfers.remove(i);

                            // Removing the matched golfer, then breaking, keeps the loop off the
                            // shifted indexes and leaves only golfers without a row for the insert
                            // pass.
                            break;
                        }
                    }

                    // This golfer is not found in the round group anymore, delete the
                    // round holes, shots, and then the round
                    if(!updateRound) {
                        // Children are deleted first: hole rows, then shots, then the round row
                        // itself, all keyed by the round's unique id.
                        getContext().getContentResolver().delete(RoundHole.CONTENT_URI, "round_id=?", new String[]{ roundId });
                        getContext().getContentResolver().delete(Shot.CONTENT_URI, "round_id=?", new String[] { roundId });
                        getContext().getContentResolver().delete(Rounds.CONTENT_URI, "unique_id=?", new String[] { roundId });
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        // Now add any new golfers to the round group
        for(int i=0; i<mGolfers.size(); i++) {
            // Each golfer here had no existing row in the group. The steps mirror the update pass,
            // except that rows are inserted.
            GolferItem golfer = mGolfers.get(i);

            // Update the team information
            int teamNumber = 0;
            if (mGameType == GameType.MATCH) {
            	teamNumber = golfer.getTeamNumber();
            }

            int golferSortOrder;
            if(golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                golferSortOrder = 0;
                sortOrder = sortOrder + 1;
            } else if(mGameType == GameType.MATCH && mGolferCount > 3) {
                if(teamNumber == 1) {
                    golferSortOrder = 1;
                    sortOrder = sortOrder + 1;
                } else {
                    golferSortOrder = secondaryInMatchPlayCount;
                    sortOrder = sortOrder + 1;
                    secondaryInMatchPlayCount = secondaryInMatchPlayCount + 1;
                }
            } else {
                golferSortOrder = sortOrder;
                sortOrder = sortOrder + 1;
            }

            // A random UUID becomes the new round's unique_id and the round_id of each of its hole
            // rows.
            String roundId = UUID.randomUUID().toString();

            boolean golferUnknownHandicaps = true;
            String golferFrontTeeName = "";
            String golferBackTeeName = "";
            double golferRoundRating;
            int golferRoundSlope;
            int[] golferRound18Pars;
            int[] golferRound18Yardage;
            int[] golferRound18Handicaps;

            // Only recalculate the handicap information if the golfer's tees differ
            if(mFrontCourseTeeBoxId == golfer.getFrontTeeboxId() &&
                    mBackCourseTeeBoxId == golfer.getBackTeeboxId()) {
                golferUnknownHandicaps = unknownHandicaps;
                golferRoundRating = roundRating;
                golferRoundSlope = roundSlope;
                golferRound18Pars = round18Pars;
                golferRound18Yardage = round18Yardage;
                golferRound18Handicaps = round18Handicaps;
                golferFrontTeeName = frontTeeName;
                golferBackTeeName = backTeeName;
            } else {
                double golferFrontRating = 0;
                int golferFrontSlope = 0;
                // Front totals and arrays for this golfer's own front tee box, filled by the same
                // loop as in the update pass.
                int yardage = 0;
                int par = 0;
                int[] yards = null;
                int[] pars = null;
                int[] handicaps = null;

                if(frontUniqueId != null) {
                    // Fetch some useful information that is not available from fiddling
                    // with the course header data
                    boolean isForward = false;
                    Cursor teeBoxCursor = getContext().getContentResolver().query(TeeBoxHoles.getUri(frontUniqueId, (int) golfer.getFrontTeeboxId()), null, null, null, null);
                    if(teeBoxCursor != null) {
                        int teeBoxCount = teeBoxCursor.getCount();
                        if(teeBoxCount > 0) {
                            teeBoxCursor.moveToFirst();
                        }
                        yards = new int[teeBoxCount];
                        pars = new int[teeBoxCount];
                        handicaps = new int[teeBoxCount];

                        if(teeBoxCount > 0) {
                            isForward = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("is_forward")).equals("true");
                            golferFrontTeeName = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("name"));
                        }

                        int yardageColumn = teeBoxCursor.getColumnIndex("yardage");
                        int parColumn = teeBoxCursor.getColumnIndex("par");
                        int handicapColumn = teeBoxCursor.getColumnIndex("handicap");
                        for(int j=0; j<teeBoxCount; j++) {
                            teeBoxCursor.moveToPosition(j);

                            yards[j] = teeBoxCursor.getInt(yardageColumn);
                            yardage = yardage + yards[j];
                            pars[j] = teeBoxCursor.getInt(parColumn);
                            par = par + pars[j];
                            handicaps[j] = teeBoxCursor.getInt(handicapColumn);
                            int hi = teeBoxCursor.getInt(handicapColumn);
                            if(hi == 0) {
                                golferUnknownHandicaps = true;
                            }
                            
                            if (adjustHandicapsFront) {
                            	handicaps[j] = (hi * 2) - 1; 
                            } else {
                            	handicaps[j] = hi;
                            }
                        }
                        teeBoxCursor.close();
                    }

                    // Get rating/slope information
                    Cursor courseRatingCursor = getContext().getContentResolver().query(CourseRatings.getUri(frontUniqueId, (int) golfer.getFrontTeeboxId()), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                    golferFrontRating = HandicapUtility.estimateRating(courseRatingCursor, frontHoleCount, isForward, yardage, par);
                    golferFrontSlope = HandicapUtility.estimateSlope(courseRatingCursor, frontHoleCount, isForward, yardage, par);

                    if (courseRatingCursor != null) {
                        courseRatingCursor.close();
                    }
                }

                golferRoundRating = golferFrontRating;
                golferRoundSlope = golferFrontSlope;

                int golferBackYardage = 0;
                int golferBackPar = 0;
                int[] golferBackYards = null;
                int[] golferBackPars = null;
                int[] golferBackHandicaps = null;

                if(backUniqueId != null) {
                    // Fetch some useful information that is not available from fiddling
                    // with the course header data
                    boolean isForward = false;
                    Cursor teeBoxCursor = getContext().getContentResolver().query(TeeBoxHoles.getUri(backUniqueId, (int) golfer.getBackTeeboxId()), null, null, null, null);
                    if(teeBoxCursor != null) {
                        int teeBoxCount = teeBoxCursor.getCount();
                        if(teeBoxCount > 0) {
                            teeBoxCursor.moveToFirst();
                        }
                        golferBackYards = new int[teeBoxCount];
                        golferBackPars = new int[teeBoxCount];
                        golferBackHandicaps = new int[teeBoxCount];

                        if(teeBoxCount > 0) {
                            isForward = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("is_forward")).equals("true");
                            golferBackTeeName = teeBoxCursor.getString(teeBoxCursor.getColumnIndex("name"));
                        }

                        int yardageColumn = teeBoxCursor.getColumnIndex("yardage");
                        int parColumn = teeBoxCursor.getColumnIndex("par");
                        int handicapColumn = teeBoxCursor.getColumnIndex("handicap");
                        for(int j=0; j<teeBoxCount; j++) {
                            teeBoxCursor.moveToPosition(j);

                            golferBackYards[j] = teeBoxCursor.getInt(yardageColumn);
                            golferBackYardage = golferBackYardage + golferBackYards[j];
                            golferBackPars[j] = teeBoxCursor.getInt(parColumn);
                            golferBackPar = golferBackPar + golferBackPars[j];
                            int hi = teeBoxCursor.getInt(handicapColumn);
                            if(hi == 0) {
                                golferUnknownHandicaps = true;
                            }
                            
                            golferBackHandicaps[j] = hi * 2;
                        }
                        teeBoxCursor.close();
                    }

                    // Get rating/slope information
                    Cursor courseRatingCursor = getContext().getContentResolver().query(CourseRatings.getUri(backUniqueId, (int) golfer.getBackTeeboxId()), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                    // Rating and slope for this golfer's own back tee box, combined with the front
                    // values just below.
                    double golferBackRating = HandicapUtility.estimateRating(courseRatingCursor, frontHoleCount, isForward, golferBackYardage, golferBackPar);
                    int golferBackSlope = HandicapUtility.estimateSlope(courseRatingCursor, frontHoleCount, isForward, golferBackYardage, golferBackPar);
                    if(courseRatingCursor != null) {
                        courseRatingCursor.close();
                    }
                    
                    golferRoundRating = golferRoundRating + golferBackRating;
                    golferRoundSlope = (golferRoundSlope + golferBackSlope) / 2;
                }

                golferRound18Pars = ArrayUtils.addAll(pars, golferBackPars);
                golferRound18Yardage = ArrayUtils.addAll(yards, golferBackYards);
                golferRound18Handicaps = ArrayUtils.addAll(handicaps, golferBackHandicaps);
            }

            double handicapBefore = golfer.getHandicap();
            Gender gender = Gender.fromValue(golfer.getGender());

            // If we have unknown handicaps, then call
            // HandicapUtility.estimateHandicaps(int[] handicaps, int[] par,
            // int[] yardage) to get those values estimated by the computer
            // to make it look like this course actually has handicap values
            if(golferUnknownHandicaps) {
                golferRound18Handicaps = HandicapUtility.estimateHandicaps(golferRound18Handicaps, golferRound18Pars, golferRound18Yardage);
            }

            // Now recalculate the handicap strokes for each hole
            int[] handicapStrokes = new int[holeCount];
            
            // Same course handicap call as in the update pass: the golfer's rating and slope, with
            // the group's hole count and par.
            double courseHandicap = getHandicap(golferRoundRating, golferRoundSlope, holeCount, round18HolePar, mHandicapType, 
            		gender, handicapBefore);
            if (mUseHandicap) {
	            for (int j=0; j<frontHoleCount; j++) {
	            	handicapStrokes[j] = HandicapUtility.computeHandicapStrokes(courseHandicap, golferRound18Handicaps[j], holeCount);
	            }
            } else {
            	for (int j=0; j<frontHoleCount; j++) {
	                handicapStrokes[j] = 0;
            	}
            }
            
            if (backUniqueId != null) {
                if (mUseHandicap) {
	            	for (int j=frontHoleCount; j<holeCount; j++) {
		              	 handicapStrokes[j] = HandicapUtility.computeHandicapStrokes(courseHandicap, golferRound18Handicaps[j], holeCount);
		            }
                } else {
                    for(int j=frontHoleCount; j<holeCount; j++) {
                        handicapStrokes[j] = 0;
                    }
                }
            }

            // Insert the new round and its holes into the provider
            ContentValues roundItem = new ContentValues();
            // Unlike the update, the insert sets round_group_id, golfer_id and unique_id, so later
            // group queries find the new row.
            roundItem.put("round_group_id", mRoundGroupId);
            roundItem.put("golfer_id", golfer.getUniqueId());
            roundItem.put("unique_id", roundId);
            roundItem.put("handicap_before", Double.valueOf(handicapBefore));
            roundItem.put("handicap_after", Double.valueOf(handicapBefore));
            roundItem.put("course_handicap", Double.valueOf(courseHandicap));
            roundItem.put("team_number", teamNumber);
            roundItem.put("sort_order", golferSortOrder);

            roundItem.put("front_tee_id", golfer.getFrontTeeboxId());
            roundItem.put("front_tee_name", golferFrontTeeName);
            roundItem.put("back_tee_id", golfer.getBackTeeboxId());
            roundItem.put("back_tee_name", golferBackTeeName);

            // The round row is inserted before its holes, which refer to it through roundId.
            getContext().getContentResolver().insert(Rounds.CONTENT_URI, roundItem);
            for(int j=0; j<holeCount; j++) {
                ContentValues roundHoleItem = new ContentValues();
                roundHoleItem.put("round_id", roundId);
                // Hole numbers are 1-based, matching the numbers the update pass uses to find
                // existing holes.
                roundHoleItem.put("number", j+1);
                roundHoleItem.put("par", golferRound18Pars[j]);
                roundHoleItem.put("yardage", golferRound18Yardage[j]);
                roundHoleItem.put("handicap", golferRound18Handicaps[j]);
                roundHoleItem.put("handicap_strokes", handicapStrokes[j]);

                getContext().getContentResolver().insert(RoundHole.CONTENT_URI, roundHoleItem);
            }
        }

        // Runs after every update, delete and insert above has been issued, so the round starts
        // against the rebuilt group.
        ActiveRound.start(getContext(), mRoundGroupId, mRoundHole);

        // The loader's type is Void, so null is the only result.
        return null;
    }

    /**
     * Thin wrapper that reorders the arguments for HandicapUtility.computeCourseHandicap and turns
     * gender into a flag: only FEMALE passes true, and any other value passes false.
     */
    private double getHandicap(double golferRoundRating, int golferRoundSlope, int golferHoleCount, 
            int golferRound18HolePar, HandicapType index, Gender gender, double handicap) {
        return HandicapUtility.computeCourseHandicap(golferRoundRating, golferRoundSlope, golferHoleCount, 
                 golferRound18HolePar, handicap, index, gender == Gender.FEMALE);
    }

}
