/*
 * Sets up a new round group in the content provider on a background thread and reports whether an
 * active round exists afterwards. It rewrites the local golfer's row, then reads hole yardage, par
 * and stroke index for the chosen front tee box and, when the front course has fewer than 18
 * holes, a back course tee box, and estimates a combined rating and slope. It inserts one
 * RoundGroups row, then one Rounds row and one RoundHole row per hole for each real golfer.
 * Golfers on the group's tee boxes reuse the group arrays, while others get their own tee-box
 * queries. Hole-statistics requests go out while courses are read, and a playing-notes request and
 * the active-round start come after every insert.
 */
package com.dalnotia.golfshot.setup;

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
import com.dalnotia.golfshot.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot.provider.CourseRatings;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.TeeBoxHoles;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.setup.golfers.GolferItem;
import com.dalnotia.golfshot.statistics.data.StatisticsService;

import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Loader used to create a new RoundGroup for play.
 * Sets up Rounds, RoundGroups, and RoundHoles in the ContentProvider
 */
public class CreateRoundGroupTask extends AsyncTaskLoader<Boolean> {

	/**
	 * Provider row id of the front course; its tee box id is cast to int when building tee-box and
	 * rating URIs.
	 */
	long mFrontCourseRowId;
	long mFrontCourseTeeBoxId;
	/**
	 * A back course is read only when this id is positive and the front course has fewer than 18
	 * holes.
	 */
	long mBackCourseRowId;
	long mBackCourseTeeBoxId;
    /**
     * Sent as golfer_id in each hole-statistics request.
     */
    String mUserUID;
	/**
	 * Index 0 is treated as the local golfer, so the array must be non-empty; entries of the
	 * add-new-golfer type get no round.
	 */
	GolferItem mGolfers[];
	/**
	 * Parallel to mGolfers by index; when null or shorter than mGolfers, the missing golfers get
	 * team 0.
	 */
	int mTeamIds[];
	GameType mGameType;
    /**
     * When false, every hole gets 0 handicap strokes, though a course handicap is still computed
     * and stored.
     */
    boolean mUseHandicap;
    HandicapType mHandicapType;
    ScoringType mScoringType;
    /**
     * Stored in the round group as its toString() text under scoring_info.
     */
    Stableford mStableford;
	
	public CreateRoundGroupTask(Context context, long frontCourseRowId, long frontCourseTeeBoxId,
			long backCourseRowId, long backCourseTeeBoxId, String userUID, GolferItem[] golfers,
			int[] teamIds, GameType gameType, boolean useHandicapScoring, String handicapType,
            ScoringType scoringType, Stableford stableford) {
		super(context);

		mFrontCourseRowId = frontCourseRowId;
		mFrontCourseTeeBoxId = frontCourseTeeBoxId;
		mBackCourseRowId = backCourseRowId;
		mBackCourseTeeBoxId = backCourseTeeBoxId;
		mGameType = gameType;
        mUseHandicap = useHandicapScoring;
        // The handicap type arrives as a string and is converted once here, so later code only
        // sees the enum.
        mHandicapType = HandicapType.fromValue(handicapType);
        mScoringType = scoringType;
        mStableford = stableford;
		mUserUID = userUID;
		mGolfers = golfers;
		mTeamIds = teamIds;
	}

	/**
	 * Set on the first start and never cleared, so this loader instance inserts at most one round
	 * group.
	 */
	private boolean mLoadStarted;

	@Override
	protected void onStartLoading() {
		// Each load inserts a new round group, so the load runs only on the first start.
		if (!mLoadStarted) {
			mLoadStarted = true;
			forceLoad();
		}
	}

	/**
	 * Runs the whole setup in one pass and returns ActiveRound.exists() once the new group has
	 * been started as the active round.
	 */
	@Override
	public Boolean loadInBackground() {

		// Update the local golfer (the first golfer in the group) to store their gender/email
		GolferItem localGolfer = mGolfers[0];
		// Rows are matched by the golfer's unique_id, and modified_time is stamped with the
		// current clock.
		ContentValues golferValues = new ContentValues();
		golferValues.put("first_name", localGolfer.getFirstName());
		golferValues.put("last_name", localGolfer.getLastName());
		golferValues.put("nickname", localGolfer.getNickname());
		golferValues.put("handicap", localGolfer.getHandicap());
		golferValues.put("handicap_type", localGolfer.getHandicapType());
		golferValues.put("email", localGolfer.getEmail());
		golferValues.put("gender", localGolfer.getGender());
		golferValues.put("modified_time", System.currentTimeMillis());
		getContext().getContentResolver().update(Golfers.CONTENT_URI, golferValues,
				"unique_id=?", new String[] { localGolfer.getUniqueId() });

		// These start at zero; after the back course is read, roundRating and roundSlope hold the
		// combined values for the group's own tee boxes.
		double roundRating = 0, backCourseRating = 0;
		int roundSlope = 0, backCourseSlope = 0;
		int frontPar = 0, backCoursePar = 0;
		int frontYardage = 0, backCourseYardage = 0;

		// Arrays stay null for a course that is not read; ArrayUtils.addAll then returns a copy of
		// the other array, so a front-only round yields the front arrays alone.
		int[] frontCourseYards = null, backCourseYards = null;
		int[] frontCoursePars = null, backCoursePars = null;
		int[] frontCourseHoleHandicaps = null, backCourseHoleHandicaps = null;

		// Set when any group tee-box hole has a stored handicap of 0, which makes golfers on the
		// group tees get estimated stroke indexes.
		boolean generateHandicaps = false;

		// Each group (foursome) shares a common RoundGroup entry
		String frontCourseUId = null;
		String backCourseUId = null;
		String facilityName = null;
		String frontCourseName = null;
		String backCourseName = null;
		String frontCourseTeeName = "";
		String backCourseTeeName = "";
		// Assigned later as the sum of the two course hole counts; the per-hole loops near the end
		// use it.
		int holeCount = 0;
		int frontCourseHoleCount = 0;
		int backCourseHoleCount = 0;

		// Set yardages on front and back courses
		boolean origRoundAdj = false;
		// Reads the front course by provider row id; facility_name is taken only from this course
		// and reused for the back course's statistics requests.
		Cursor cursor = getContext().getContentResolver().query(
				Courses.CONTENT_URI,
				new String[] { "_id", "unique_id", "facility_name",
						"name", "hole_count" }, "_id=?",
				new String[] { String.valueOf(mFrontCourseRowId) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex("unique_id");
				frontCourseUId = cursor.getString(idIndex);
				int nameIndex = cursor.getColumnIndex("facility_name");
				facilityName = cursor.getString(nameIndex);
				nameIndex = cursor.getColumnIndex("name");
				frontCourseName = cursor.getString(nameIndex);
				nameIndex = cursor.getColumnIndex("hole_count");
				frontCourseHoleCount = cursor.getInt(nameIndex);
				// Uses the same test as the later back-course block, so the stroke-index remapping
				// is on exactly when a back course will be read.
				if (frontCourseHoleCount < 18 && mBackCourseRowId > 0) {
					origRoundAdj = true;
				}

                // One service start per hole reuses this intent with only hole_number changed;
                // numbers here run from 0 to count-1, unlike the RoundHole numbers written from 1.
                Intent intent = new Intent(getContext(), StatisticsService.class);
                intent.setAction("action_generate_hole_stats");
                intent.putExtra("facility_name", facilityName);
                intent.putExtra("course_name", frontCourseName);
                intent.putExtra("golfer_id", mUserUID);
                intent.putExtra("hole_count", frontCourseHoleCount);
                for(int i=0; i<frontCourseHoleCount; i++) {
                    intent.putExtra("hole_number", i);
                    getContext().startService(intent);
                }

				// Read from the first tee-box hole row as the text "true"; it stays false when the
				// tee box has no rows.
				boolean frontCourseIsForward = false;
				// The course cursor is closed before the variable is reused for the tee-box query.
				cursor.close();
				cursor = getContext().getContentResolver().query(
						TeeBoxHoles.getUri(frontCourseUId,
								(int) mFrontCourseTeeBoxId), null, null, null, null);
				if(cursor != null) {
					int rows = cursor.getCount();
					if(rows > 0) {
						cursor.moveToFirst();
					}
					// Sized by the rows the tee box returns, not by the course's hole_count.
					frontCourseYards = new int[rows];
					frontCoursePars = new int[rows];
					frontCourseHoleHandicaps = new int[rows];	
					
					if(rows > 0) {
						int index = cursor.getColumnIndex("is_forward");
						frontCourseIsForward = cursor.getString(index).equals("true");
						index = cursor.getColumnIndex("name");
						frontCourseTeeName = cursor.getString(index);
					}
					
					int yardageIndex = cursor.getColumnIndex("yardage");
					int parIndex = cursor.getColumnIndex("par");
					int handicapIndex = cursor.getColumnIndex("handicap");
					
					// Each row fills one hole and adds to the yardage and par totals used for the
					// rating and slope estimates, for example pars 4, 3, 5 give frontPar 12.
					for(int i=0; i<rows; i++) {
						cursor.moveToPosition(i);
						frontCourseYards[i] = cursor.getInt(yardageIndex);
						frontYardage += frontCourseYards[i];
						frontCoursePars[i] = cursor.getInt(parIndex);
						frontPar += frontCoursePars[i];
						int handicapOrig = cursor.getInt(handicapIndex);
						if(handicapOrig == 0) {
							generateHandicaps = true;
						}
						// With origRoundAdj a stored index of 4 becomes 7; otherwise it is kept as
						// read, including 0.
						if(origRoundAdj) {
							frontCourseHoleHandicaps[i] = handicapOrig * 2 - 1;
						} else {
							frontCourseHoleHandicaps[i] = handicapOrig;
						}
					}
					cursor.close();
				}
				
	            // One rating cursor feeds both estimates and is closed after both, so it must not
	            // be closed between the calls.
	            cursor = getContext().getContentResolver().query(
	                    CourseRatings.getUri(frontCourseUId, (int) mFrontCourseTeeBoxId),
	                    CourseRatings.DEFAULT_PROJECTION, null, null, null);
	            roundRating = HandicapUtility.estimateRating(cursor, frontCourseHoleCount,
	                    frontCourseIsForward, frontYardage, frontPar);
	            roundSlope = HandicapUtility.estimateSlope(cursor, frontCourseHoleCount,
	                    frontCourseIsForward, frontYardage, frontPar);
	            if (cursor != null) {
	                cursor.close();
	            }
			} else {
				cursor.close();
			}
		}
		
		// The test on frontCourseHoleCount means an 18-hole front course never gets a back course,
		// even when a back id was passed.
		if (mBackCourseRowId > 0 && frontCourseHoleCount < 18) {
			cursor = getContext().getContentResolver().query(
                    Courses.CONTENT_URI,
                    new String[] { "_id", "unique_id", "name",
                            "hole_count" }, "_id=?",
                    new String[] { String.valueOf(mBackCourseRowId) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndex("unique_id");
					backCourseUId = cursor.getString(idIndex);
							
					int nameIndex = cursor.getColumnIndex("name");
					backCourseName = cursor.getString(nameIndex);
							
					nameIndex = cursor.getColumnIndex("hole_count");
					backCourseHoleCount = cursor.getInt(nameIndex);

                    // Same per-hole statistics requests as for the front course, labelled with the
                    // front course's facility name.
                    Intent intent = new Intent(getContext(), StatisticsService.class);
                    intent.setAction("action_generate_hole_stats");
                    intent.putExtra("facility_name", facilityName);
                    intent.putExtra("course_name", backCourseName);
                    intent.putExtra("golfer_id", mUserUID);
                    intent.putExtra("hole_count", backCourseHoleCount);
                    for(int i=0; i<backCourseHoleCount; i++) {
                        intent.putExtra("hole_number", i);
                        getContext().startService(intent);
                    }

					boolean backCourseIsForward = false;
					cursor.close();
					cursor = getContext().getContentResolver().query(
							TeeBoxHoles.getUri(backCourseUId,
									(int) mBackCourseTeeBoxId), null, null, null, null);
					if(cursor != null) {
						int rows = cursor.getCount();
						if(rows > 0) {
							cursor.moveToFirst();
						}
						backCourseYards = new int[rows];
						backCoursePars = new int[rows];
						backCourseHoleHandicaps = new int[rows];	
						
						if(rows > 0) {
							int index = cursor.getColumnIndex("is_forward");
							backCourseIsForward = cursor.getString(index).equals("true");
							index = cursor.getColumnIndex("name");
							backCourseTeeName = cursor.getString(index);
						}
						
						int yardageIndex = cursor.getColumnIndex("yardage");
						int parIndex = cursor.getColumnIndex("par");
						int handicapIndex = cursor.getColumnIndex("handicap");
						
						for(int i=0; i<rows; i++) {
							cursor.moveToPosition(i);
							backCourseYards[i] = cursor.getInt(yardageIndex);
							backCourseYardage += backCourseYards[i];
							backCoursePars[i] = cursor.getInt(parIndex);
							backCoursePar += backCoursePars[i];
							int handicapOrig = cursor.getInt(handicapIndex);
							if(handicapOrig == 0) {
								generateHandicaps = true;
							}
							// Back holes always map to even indexes here, e.g. 1→2 and 9→18, which
							// pairs with the odd front indexes.
							backCourseHoleHandicaps[i] = handicapOrig*2;
						}
						cursor.close();
					}
					
					cursor = getContext().getContentResolver().query(
		                    CourseRatings.getUri(backCourseUId, (int) mBackCourseTeeBoxId),
		                    CourseRatings.DEFAULT_PROJECTION, null, null, null);
					backCourseRating = HandicapUtility.estimateRating(cursor, backCourseHoleCount,
		                    backCourseIsForward, backCourseYardage, backCoursePar);
					backCourseSlope = HandicapUtility.estimateSlope(cursor, backCourseHoleCount,
		                    backCourseIsForward, backCourseYardage, backCoursePar);
					if(cursor != null) {
						cursor.close();
					}
				} else {
					cursor.close();
				}
			}
			
			// Ratings add, while slopes are averaged with integer division, e.g. 35.2 + 36.0 gives
			// 71.2, and slopes 125 and 130 give 127.
			roundRating += backCourseRating;
			roundSlope = (roundSlope + backCourseSlope) / 2;
		}

		// Insert the round group
		String roundGroupUId = UUID.randomUUID().toString();
		long startTime = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("unique_id", roundGroupUId);
		values.put("start_time", startTime);
		values.put("front_course_id", frontCourseUId);
		values.put("front_course_name", frontCourseName);
		values.put("back_course_id", backCourseUId);
		values.put("back_course_name", backCourseName);
		values.put("facility_name", facilityName);
		values.put("game_type", mGameType.getName());
        values.put("scoring_type", mScoringType.getName());
        values.put("scoring_info", mStableford.toString());
        values.put("rating", roundRating);
        values.put("slope", roundSlope);

        // The group row goes in before any round that refers to it by roundGroupUId.
        getContext().getContentResolver().insert(RoundGroups.CONTENT_URI,
                values);

        // Set up the rounds for each player
        holeCount = frontCourseHoleCount + backCourseHoleCount;
        int combinedPar = frontPar + backCoursePar;
        // Front holes come first, then back holes, so index j matches RoundHole number j+1.
        int[] combinedPars = ArrayUtils.addAll(frontCoursePars, backCoursePars);
        int[] combinedYards = ArrayUtils.addAll(frontCourseYards, backCourseYards);
        int[] combinedHandicaps = ArrayUtils.addAll(frontCourseHoleHandicaps,
                backCourseHoleHandicaps);

        // With teams, later team 1 players get sort order 1 and the others follow from 2
        int teamSortOrder = 2;
        for (int i = 0; i < mGolfers.length; i++) {
            GolferItem player = mGolfers[i];
            if (player.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
                // If this is the ADD NEW GOLFER ITEM, then just skip the rest
                continue;
            }

            int teamNumber = 0;
            int sortOrder;
            // Golfers past the end of mTeamIds keep team 0.
            if (mTeamIds != null && i < mTeamIds.length) {
                teamNumber = mTeamIds[i];
            }
            if (mTeamIds != null && mTeamIds.length > 3) {
                if (i > 0) {
                    if (mTeamIds[i] == 1) {
                        sortOrder = 1;
                    } else {
                        sortOrder = teamSortOrder;
                        teamSortOrder++;
                    }
                } else {
                    sortOrder = i;
                }
            } else {
                sortOrder = i;
            }

            // Check if this player has the same combination as the first player
            // then skip below and point everything to the common values
            String roundUId = UUID.randomUUID().toString();
            boolean playerGenerateHandicaps = false;
            double playerRating;
            int playerSlope;
            int[] playerPar;
            int[] playerYardage;
            int[] playerHandicaps;
            String playerFrontTeebox = "";
            String playerBackTeebox = "";

            // Golfers on the group's tee boxes share the combined arrays and rating instead of
            // re-querying.
            if (mFrontCourseTeeBoxId == player.getFrontTeeboxId()
                    && mBackCourseTeeBoxId == player.getBackTeeboxId()) {
                // Just grab the combined values since this teebox combo was
                // generated initially
                playerGenerateHandicaps = generateHandicaps;
                playerRating = roundRating;
                playerSlope = roundSlope;
                playerPar = combinedPars;
                playerYardage = combinedYards;
                playerHandicaps = combinedHandicaps;
                playerFrontTeebox = frontCourseTeeName;
                playerBackTeebox = backCourseTeeName;
            } else {
                // A golfer on other tee boxes is rebuilt on the same courses, keeping the group's
                // origRoundAdj and course hole counts.
                playerRating = 0;
                playerSlope = 0;
                int playerFrontPar = 0;
                int playerBackPar = 0;
                int playerFrontYardage = 0;
                int playerBackYardage = 0;
                int[] playerFrontYards = null;
                int[] playerBackYards = null;
                int[] playerFrontPars = null;
                int[] playerBackPars = null;
                int[] playerFrontHoleHandicaps = null;
                int[] playerBackHoleHandicaps = null;
                // Runs only when the front course row was found, so a missing course leaves this
                // golfer's front arrays null.
                if (frontCourseUId != null) {
                    boolean frontCourseIsForward = false;
                    cursor = getContext().getContentResolver().query(
                            TeeBoxHoles.getUri(frontCourseUId, (int) player.getFrontTeeboxId()),
                            null, null, null, null);
                    if (cursor != null) {
                        int rows = cursor.getCount();
                        if (rows > 0) {
                            cursor.moveToFirst();
                        }
                        playerFrontYards = new int[rows];
                        playerFrontPars = new int[rows];
                        playerFrontHoleHandicaps = new int[rows];
                        if (rows > 0) {
                            int index = cursor.getColumnIndex("is_forward");
                            frontCourseIsForward = cursor.getString(index).equals("true");
                            index = cursor.getColumnIndex("name");
                            playerFrontTeebox = cursor.getString(index);
                        }

                        int yardageIndex = cursor.getColumnIndex("yardage");
                        int parIndex = cursor.getColumnIndex("par");
                        int handicapIndex = cursor.getColumnIndex("handicap");

                        for (int j = 0; j < rows; j++) {
                            cursor.moveToPosition(j);
                            playerFrontYards[j] = cursor.getInt(yardageIndex);
                            playerFrontYardage += playerFrontYards[j];
                            playerFrontPars[j] = cursor.getInt(parIndex);
                            playerFrontPar += playerFrontPars[j];
                            playerFrontHoleHandicaps[j] = cursor.getInt(handicapIndex);
                            int handicapOrig = cursor.getInt(handicapIndex);
                            if (handicapOrig == 0) {
                                playerGenerateHandicaps = true;
                            }
                            // Same odd-index remapping as the group's front tee box, so stroke
                            // indexes stay comparable across golfers.
                            if (origRoundAdj) {
                                playerFrontHoleHandicaps[j] = handicapOrig * 2 - 1;
                            } else {
                                playerFrontHoleHandicaps[j] = handicapOrig;
                            }
                        }
                        cursor.close();
                    }

                    cursor = getContext().getContentResolver().query(
                            CourseRatings.getUri(frontCourseUId, (int) player.getFrontTeeboxId()),
                            CourseRatings.DEFAULT_PROJECTION, null, null, null);
                    // The course's hole_count is passed rather than this tee box's row count,
                    // matching the group-level estimate.
                    playerRating = HandicapUtility.estimateRating(cursor, frontCourseHoleCount,
                            frontCourseIsForward, playerFrontYardage, playerFrontPar);
                    playerSlope = HandicapUtility.estimateSlope(cursor, frontCourseHoleCount,
                            frontCourseIsForward, playerFrontYardage, playerFrontPar);
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // backCourseUId is set only when the back course block above read a course row, so
                // this mirrors that condition.
                if (backCourseUId != null) {
                    boolean backCourseIsForward = false;
                    cursor = getContext().getContentResolver().query(
                            TeeBoxHoles.getUri(backCourseUId, (int) player.getBackTeeboxId()),
                            null, null, null, null);
                    if (cursor != null) {
                        int rows = cursor.getCount();
                        if (rows > 0) {
                            cursor.moveToFirst();
                        }
                        playerBackYards = new int[rows];
                        playerBackPars = new int[rows];
                        playerBackHoleHandicaps = new int[rows];
                        if (rows > 0) {
                            int index = cursor.getColumnIndex("is_forward");
                            backCourseIsForward = cursor.getString(index).equals("true");
                            index = cursor.getColumnIndex("name");
                            playerBackTeebox = cursor.getString(index);
                        }

                        int yardageIndex = cursor.getColumnIndex("yardage");
                        int parIndex = cursor.getColumnIndex("par");
                        int handicapIndex = cursor.getColumnIndex("handicap");

                        for (int j = 0; j<rows; j++) {
                            cursor.moveToPosition(j);
                            playerBackYards[j] = cursor.getInt(yardageIndex);
                            playerBackYardage += playerBackYards[j];
                            playerBackPars[j] = cursor.getInt(parIndex);
                            playerBackPar += playerBackPars[j];
                            int handicapOrig = cursor.getInt(handicapIndex);
                            if (handicapOrig == 0) {
                                playerGenerateHandicaps = true;
                            }
                            // Back stroke indexes are doubled as for the group tee box, e.g. 5→10.
                            playerBackHoleHandicaps[j] = handicapOrig*2;
                        }
                        cursor.close();
                    }

                    cursor = getContext().getContentResolver().query(
                            CourseRatings.getUri(backCourseUId, (int) player.getBackTeeboxId()),
                            CourseRatings.DEFAULT_PROJECTION, null, null, null);
                    double backRating = HandicapUtility.estimateRating(cursor, backCourseHoleCount,
                            backCourseIsForward, playerBackYardage, playerBackPar);
                    int backSlope = HandicapUtility.estimateSlope(cursor, backCourseHoleCount,
                            backCourseIsForward, playerBackYardage, playerBackPar);
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Combined exactly as for the group: ratings added, slopes averaged with
                    // integer division.
                    playerRating += backRating;
                    playerSlope = (playerSlope + backSlope) / 2;
                }

                playerPar = ArrayUtils.addAll(playerFrontPars, playerBackPars);
                playerYardage = ArrayUtils.addAll(playerFrontYards, playerBackYards);
                playerHandicaps = ArrayUtils.addAll(playerFrontHoleHandicaps,
                        playerBackHoleHandicaps);
            }
            // The golfer's index is written as both handicap_before and handicap_after, so a new
            // round starts with them equal.
            double handicapIndex = player.getHandicap();
            Gender gender = Gender.fromValue(player.getGender());

            // If any hole handicap was 0, estimate this golfer's hole handicaps
            if (playerGenerateHandicaps) {
                // Receives the hole pars and yardages so it can produce indexes for holes that had
                // none stored.
                playerHandicaps = HandicapUtility.estimateHandicaps(playerHandicaps, playerPar,
                        playerYardage);
            }

            // Java fills this with zeros, so holes not reached by the loops below keep 0 strokes.
            int[] handicapStrokes = new int[holeCount];
            // Every golfer uses the group's combinedPar here, together with their own rating and
            // slope.
            double courseHandicap = getHandicap(playerRating, playerSlope, holeCount,
                    combinedPar, mHandicapType, gender, handicapIndex);
            if(mUseHandicap) {
                // Strokes on each hole depend on the course handicap, the hole's stroke index and
                // the round's hole count.
                for (int j = 0; j < frontCourseHoleCount; j++) {
                    handicapStrokes[j] = HandicapUtility.computeHandicapStrokes(courseHandicap,
                            playerHandicaps[j], holeCount);
                }
            } else {
                for (int j = 0; j < frontCourseHoleCount; j++) {
                    handicapStrokes[j] = 0;
                }
            }

            // Back holes are filled only when a back course was read; otherwise holeCount equals
            // the front hole count.
            if (backCourseUId != null) {
                if(mUseHandicap) {
                    for (int j = frontCourseHoleCount; j < holeCount; j++) {
                        handicapStrokes[j] = HandicapUtility.computeHandicapStrokes(courseHandicap,
                                playerHandicaps[j], holeCount);
                    }
                } else {
                    for (int j = frontCourseHoleCount; j < holeCount; j++) {
                        handicapStrokes[j] = 0;
                    }
                }
            }

            // Tee ids come from the golfer's own choice even when they matched the group's tee
            // boxes.
            values = new ContentValues();
            values.put("round_group_id", roundGroupUId);
            values.put("golfer_id", player.getUniqueId());
            values.put("unique_id", roundUId);
            values.put("handicap_before", handicapIndex);
            values.put("handicap_after", handicapIndex);
            values.put("team_number", teamNumber);
            values.put("sort_order", sortOrder);
            values.put("front_tee_id", player.getFrontTeeboxId());
            values.put("front_tee_name", playerFrontTeebox);
            values.put("back_tee_id", player.getBackTeeboxId());
            values.put("back_tee_name", playerBackTeebox);
            values.put("course_handicap", courseHandicap);
            getContext().getContentResolver().insert(Rounds.CONTENT_URI, values);

            // One row per hole numbered from 1; this reads playerPar, playerYardage and
            // playerHandicaps up to holeCount.
            for (int j = 0; j < holeCount; j++) {
                values = new ContentValues();
                values.put("round_id", roundUId);
                values.put("number", j + 1);
                values.put("par", playerPar[j]);
                values.put("yardage", playerYardage[j]);
                values.put("handicap", playerHandicaps[j]);
                values.put("handicap_strokes", handicapStrokes[j]);

                getContext().getContentResolver().insert(RoundHole.CONTENT_URI, values);
            }
        }

        // Tell the playing notes service to add to this round group
        Intent intent = new Intent(getContext(), PlayingNotesService.class);
        // Started only after the group and all rounds are inserted, carrying just the group id.
        intent.setAction("action.ADD_TO_GROUP");
        intent.putExtra("round_group_id", roundGroupUId);
        getContext().startService(intent);

        // Mark this as the active round just before returning
        ActiveRound.start(getContext(), roundGroupUId, 0);
		// The loader's result reflects ActiveRound.exists() right after the start call, not the
		// success of the inserts.
		return ActiveRound.exists();
	}

    /**
     * Reorders the arguments for HandicapUtility.computeCourseHandicap and turns gender into a
     * flag that is true only for Gender.FEMALE.
     */
    private double getHandicap(double courseRating, int courseSlope, int numHoles, int totalPar,
            HandicapType handicapType, Gender gender, double handicapIndex) {
        return HandicapUtility.computeCourseHandicap(courseRating, courseSlope, numHoles, totalPar,
                handicapIndex, handicapType, gender == Gender.FEMALE);
    }
}
