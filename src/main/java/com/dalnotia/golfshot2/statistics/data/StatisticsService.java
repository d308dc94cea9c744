/*
 * Computes golf statistics in the background: totals for one round, per-hole aggregates for a
 * golfer on a course, and course hole stats fetched from the server. Static helpers pack an action
 * and its extras into an Intent and queue it under a single job id. onHandleWork later runs on the
 * worker thread and dispatches each Intent by action to a private generator. The round and hole
 * generators read rows through the app's roundDao and coursesDao cursors, tally counters, write
 * one statistics row (updating it if it exists), and then post an EventBus event. The course path
 * hands the server response to a processor instead.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.entity.HoleStatisticsEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.wearable.dataitems.SenderUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.round.scorecard.entry.FairwayResultUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.FindCourseHoleStatsResponseProcessor;
import com.dalnotia.golfshot2.web.core.requests.FindCourseHoleStatsRequest;
import com.dalnotia.golfshot2.web.core.responses.FindCourseHoleStatsResponse;

import java.io.IOException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * <p>
 * A service for doing background work related to statistics.
 * </p>
 */
public class StatisticsService extends JobIntentService {
    private static final String TAG = "StatisticsService";

    /**
     * Every enqueue for this service passes this same id, as JobIntentService requires one fixed
     * job id per service class.
     */
    private static final int JOB_ID = 1010;

    /**
     * Action strings that onHandleWork compares against; each public generate helper sets exactly
     * one of them.
     */
    private static final String ACTION_GENERATE_HOLE_STATS = "action_generate_hole_stats";
    private static final String ACTION_GENERATE_ROUND_STATS = "action_generate_round_stats";
    private static final String ACTION_GENERATE_HOLE_STATS_FOR_ROUND = "action_generate_hole_stats_for_round";
    private static final String ACTION_GENERATE_COURSE_STATS = "action_generate_course_stats";

    /**
     * Extra keys shared between the static enqueue helpers and the private generators that read
     * them back; a key written under one name and read under another yields null or the default
     * value.
     */
    private static final String EXTRA_FACILITY_NAME = "facility_name";
    private static final String EXTRA_COURSE_NAME = "course_name";
    private static final String EXTRA_GOLFER_ID = "golfer_id";
    /**
     * The hole number carried here is zero-based: generateHoleStats queries holeNumber + 1, and
     * generateHoleStatsForRound sends 0 to holeCount - 1.
     */
    private static final String EXTRA_COURSE_HOLE_NUMBER = "hole_number";
    private static final String EXTRA_COURSE_HOLE_COUNT = "hole_count";
    private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    private static final String EXTRA_ROUND_ID = "round_id";
    private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
    private static final String EXTRA_BACK_COURSE_ID = "back_course_id";
    private static final String EXTRA_HANDICAP = "handicap";

    /**
     * Application singleton giving access to roundDao and coursesDao; assigned in onCreate, before
     * any work is handled.
     */
    private Golfshot mApp;

    /**
     * Queues an Intent for onHandleWork; an Intent that carries none of the ACTION constants is
     * dropped without effect.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, StatisticsService.class, JOB_ID, work);
    }

    /**
     * Requests server-side hole stats for a front/back course pair; the handicap travels as a
     * double extra and reaches FindCourseHoleStatsRequest unchanged.
     */
    public static void generateCourseStats(Context context, String frontCourseId, String backCourseId, double handicap) {
        Intent intent = new Intent(context, StatisticsService.class);
        intent.setAction(ACTION_GENERATE_COURSE_STATS);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        intent.putExtra(EXTRA_HANDICAP, handicap);
        enqueueWork(context, intent);
    }

    /**
     * Queues recomputation of one hole's aggregate for a golfer; holeNumber is zero-based, and a
     * negative holeNumber or holeCount makes the job return without writing.
     */
    public static void generateHoleStats(Context context, String facilityName, String courseName, String golferId, int holeNumber, int holeCount) {
        Intent intent = new Intent(context, StatisticsService.class);
        intent.setAction(ACTION_GENERATE_HOLE_STATS);
        intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
        intent.putExtra(EXTRA_COURSE_NAME, courseName);
        intent.putExtra(EXTRA_GOLFER_ID, golferId);
        intent.putExtra(EXTRA_COURSE_HOLE_NUMBER, holeNumber);
        intent.putExtra(EXTRA_COURSE_HOLE_COUNT, holeCount);
        enqueueWork(context, intent);
    }

    /**
     * Queues hole stats for every hole of the round's front and back courses, which are looked up
     * later from the round group row.
     */
    public static void generateHoleStatsForRound(Context context, String roundGroupId, String roundId) {
        Intent intent = new Intent(context, StatisticsService.class);
        intent.setAction(ACTION_GENERATE_HOLE_STATS_FOR_ROUND);
        intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        enqueueWork(context, intent);
    }

    /**
     * Queues the totals for a round group; the round id is not passed but found later from the
     * database.
     */
    public static void generateRoundStats(Context context, String roundGroupId) {
        Intent intent = new Intent(context, StatisticsService.class);
        intent.setAction(ACTION_GENERATE_ROUND_STATS);
        intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
        enqueueWork(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Cache the application before onHandleWork runs, since the private generators dereference
        // mApp directly.
        mApp = Golfshot.getInstance();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null Intent, or an action matching none of the four constants, does nothing;
        // StringUtils.equals also tolerates a null action.
        if (intent != null) {
            String action = intent.getAction();

            if (StringUtils.equals(action, ACTION_GENERATE_HOLE_STATS)) {
                generateHoleStats(intent);
            } else if (StringUtils.equals(action, ACTION_GENERATE_ROUND_STATS)) {
                generateRoundStats(intent);
            } else if (StringUtils.equals(action, ACTION_GENERATE_HOLE_STATS_FOR_ROUND)) {
                generateHoleStatsForRound(intent);
            } else if (StringUtils.equals(action, ACTION_GENERATE_COURSE_STATS)) {
                // The course path reads its extras from the Bundle rather than from the Intent.
                generateCourseStats(intent.getExtras());
            }
        }
    }

    /**
     * EventBus delivers this on the worker thread that handled the work, unless a subscriber asks
     * for another thread mode.
     */
    private void broadcastHoleStatsUpdated(String facilityName, String courseName) {
        EventBus.getDefault().post(new HoleStatsUpdatedEvent(facilityName, courseName));
    }

    private void broadcastRoundStatsUpdated(String roundGroupId, String roundId) {
        EventBus.getDefault().post(new RoundStatsUpdatedEvent(roundGroupId, roundId));
    }

    /**
     * Rebuilds the totals for one round group from its stored holes and writes them as a single
     * row. It finds the round for the signed-in account, walks holes 1 to N in order, skips any
     * with zero strokes, and adds each hole's results into the counters below. Holes sent from a
     * wearable count toward strokes, score, greens, par buckets and putts, but not toward
     * fairways, sand saves or scrambles. The row is then updated by id if one exists for the
     * group, otherwise inserted, and a RoundStatsUpdatedEvent is posted.
     */
    private void generateRoundStats(Intent intent) {
        String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty account id is the fallback when none is stored, and it is passed to the query
        // as is.
        String accountId = mPrefs.getString("account_id", "");

        // Only the first matching row is read; later rows for the same group and account are
        // ignored.
        boolean roundFound = false;
        String roundId = null;
        boolean isStableford = false;
        Stableford stableford = null;

        // Local reference fetched from the same Golfshot.getInstance() as the field; it hides the
        // field inside this method.
        Golfshot mApp = Golfshot.getInstance();
        Cursor roundCursor = mApp.roundDao.getScoringTypeScoringInfoGameType(roundGroupId, accountId);
        if (roundCursor != null) {
            if (roundCursor.moveToFirst()) {
                roundFound = true;

                // Retrieve the round id.
                roundId = roundCursor.getString(roundCursor.getColumnIndex("unique_id"));

                // Determine the scoring type.
                String scoringType = ScoringTypeUtils.fromName(roundCursor.getString(roundCursor.getColumnIndex("scoring_type")));

                // Retrieve the scoring info (used for stableford, NULL unless playing in stableford format).
                stableford = Stableford.fromString(roundCursor.getString(roundCursor.getColumnIndex("scoring_info")));

                // Stableford points replace strokes over par in roundScore only when the scoring
                // type resolves to exactly this string.
                isStableford = StringUtils.equals(scoringType, "Stableford");
            }

            roundCursor.close();
        }

        if (!roundFound) {
            // No round found, nothing to generate.
            return;
        }

        // The hole count is the number of round hole rows; a null cursor leaves it at zero, so the
        // loop never runs and an all-zero row is still written.
        int roundHoleCount = 0;
        Cursor roundHolesCursor = mApp.roundDao.getRoundHoles(roundId);
        if (roundHolesCursor != null) {
            roundHoleCount = roundHolesCursor.getCount();
            roundHolesCursor.close();
        }

        // holeStrokes is reused for each hole; strokes is the gross total, with no handicap
        // removed.
        int strokes = 0;
        int holeStrokes = 0;
        int totalHandicapStrokes = 0;
        int roundScore = 0;
        int girAttempts = 0;
        int girHit = 0;
        int fairwayAttempts = 0;
        int fairwayHit = 0;
        int fairwayLeft = 0;
        int fairwayRight = 0;
        int fairwayLong = 0;
        int fairwayShort = 0;
        int puttAttempts = 0;
        int putts = 0;
        int puttGirAttempts = 0;
        int puttsGir = 0;
        int sandSaveAttempts = 0;
        int sandSaves = 0;
        int scrambleAttempts = 0;
        int scrambles = 0;
        int par3Count = 0;
        int par3Score = 0;
        int par4Count = 0;
        int par4Score = 0;
        int par5Count = 0;
        int par5Score = 0;
        int par6Count = 0;
        int par6Score = 0;
        int eagleMinusCount = 0;
        int birdieCount = 0;
        int parCount = 0;
        int bogieCount = 0;
        int doubleBogiePlusCount = 0;
        // Holes are queried one at a time as 1-based numbers, so loop index 0 maps to hole 1.
        for (int holeNumber = 0; holeNumber < roundHoleCount; holeNumber++) {
            Cursor holeCursor = mApp.roundDao.getRoundHolesByRoundIdAndHoleNumberLike(roundId, holeNumber + 1);
            if (holeCursor != null && holeCursor.getCount() > 0) {
                // Since we know this is a round hole we only care about the first entry.
                holeCursor.moveToFirst();

                // Holes scored on the wearable only feed stroke-level tallies, so the fairway,
                // sand save and scramble checks below are bypassed for them.
                boolean syncOnly = false;

                // Extract sender
                String sender = SenderUtils.fromString(holeCursor.getString(holeCursor
                        .getColumnIndex("sender")));

                if (StringUtils.equalsIgnoreCase(sender, "WEARABLE")) {
                    syncOnly = true;
                }

                // Extract Par
                int par = holeCursor.getInt(holeCursor.getColumnIndex("par"));

                // Extract strokes
                holeStrokes = holeCursor.getInt(holeCursor.getColumnIndex("strokes"));

                // Holes without strokes are left out of the statistics.
                if (holeStrokes == 0) {
                    // Close before continue, since continue bypasses the close at the bottom of
                    // the loop body.
                    holeCursor.close();
                    continue;
                }

                // Extract picked up
                boolean pickedUp = holeCursor.getInt(holeCursor
                        .getColumnIndex("picked_up_ball")) != 0;

                // Only a stored value of exactly 1 counts as a green hit.
                boolean greenInRegulation = holeCursor.getInt(holeCursor.getColumnIndex("gir")) == 1;

                // Round score is stableford points or strokes over par, after handicap strokes
                int handicapStrokes = holeCursor.getInt(holeCursor.getColumnIndex("handicap_strokes"));
                totalHandicapStrokes += handicapStrokes;
                // Example in stroke play: par 4, 6 strokes and 1 handicap stroke give
                // adjustedStrokes 5, adding 5 - 4 = +1 to roundScore; a par 3 played in 3 with no
                // handicap stroke adds 0.
                int adjustedStrokes = holeStrokes - handicapStrokes;
                roundScore += isStableford ? stableford.getPoints(adjustedStrokes, par) : adjustedStrokes;
                // In Stableford the points from getPoints are summed directly and par is not
                // subtracted.
                if (!isStableford) {
                    roundScore -= par;
                }

                // Strokes is strokes
                strokes += holeStrokes;

                // These defaults keep wearable holes out of the fairway, sand save and scramble
                // tallies.
                String teeShotResult = "Unknown";
                boolean sandSaveAttempt = false;
                boolean sandSaveHit = false;
                boolean scrambleAttempt = false;
                boolean scrambleHit = false;
                if (!syncOnly) {
                    // Extract tee shot result
                    teeShotResult = FairwayResultUtils.fromString(holeCursor.getString(holeCursor
                            .getColumnIndex("tee_shot_result")));
                    // Par 3 or lower forces the tee shot to Unknown, so such holes add no fairway
                    // attempt.
                    if (par <= 3) {
                        teeShotResult = "Unknown";
                    }

                    // Sand saves apply when sand shots were taken, scrambles when the green was missed
                    int sandShots = holeCursor.getInt(holeCursor.getColumnIndex("sand_shots"));
                    // Example: a par 4 with 2 sand shots finished in 4 strokes is a save; the same
                    // hole in 5 strokes is an attempt without a save. Holes with par 0 never
                    // count.
                    if (par > 0 && sandShots > 0) {
                        sandSaveAttempt = true;
                        sandSaveHit = holeStrokes <= par;
                    }
                    // A scramble is any missed green on a hole with a nonzero par. It succeeds
                    // when the hole is still finished at par or better, e.g. par 5 in 5 strokes
                    // after missing the green.
                    if (par != 0) {
                        if (!greenInRegulation) {
                            scrambleAttempt = true;
                            scrambleHit = holeStrokes <= par;
                        }
                    }
                }

                // If teeShotResult is unknown we skip it entirely
                if (!StringUtils.equals(teeShotResult, "Unknown") && !syncOnly) {
                    fairwayAttempts++;
                    // A result other than the five listed still adds an attempt but lands in no
                    // direction bucket, so the buckets can sum to less than fairwayAttempts.
                    switch (teeShotResult) {
                        case "Hit":
                            fairwayHit++;
                            break;
                        case "Left":
                            fairwayLeft++;
                            break;
                        case "Right":
                            fairwayRight++;
                            break;
                        case "Long":
                            fairwayLong++;
                            break;
                        case "Short":
                            fairwayShort++;
                            break;
                    }
                }

                // Green in regulations apply whenever you don't pick it up.
                if (!pickedUp) {
                    // GIR attempts include wearable holes, unlike fairways; picked-up holes are
                    // left out.
                    girAttempts++;
                    if (greenInRegulation) {
                        girHit++;
                    }
                }

                // Only pars 3 to 6 are bucketed, and the scores are gross strokes; par4Score /
                // par4Count gives the gross average, e.g. 13 / 3 for par 4s played in 4, 4 and 5.
                switch (par) {
                    case 3:
                        par3Count++;
                        par3Score += holeStrokes;
                        break;
                    case 4:
                        par4Count++;
                        par4Score += holeStrokes;
                        break;
                    case 5:
                        par5Count++;
                        par5Score += holeStrokes;
                        break;
                    case 6:
                        par6Count++;
                        par6Score += holeStrokes;
                        break;
                }
                // The score class uses gross strokes, not adjusted ones: par 4 in 2 is eagle or
                // better, in 5 a bogey, and in 7 (+3) double bogey or worse.
                int subParStrokes = holeStrokes - par;
                if (subParStrokes <= -2) {
                    eagleMinusCount++;
                } else if (subParStrokes == -1) {
                    birdieCount++;
                } else if (subParStrokes == 0) {
                    parCount++;
                } else if (subParStrokes == 1) {
                    bogieCount++;
                } else {
                    doubleBogiePlusCount++;
                }

                // Putts on picked up holes are not counted for stableford.
                int holePutts = holeCursor.getInt(holeCursor
                        .getColumnIndex("putts"));
                // The condition reduces to !isStableford || !pickedUp: stroke-play rounds count
                // putts on every scored hole, Stableford rounds only on holes not picked up.
                if (!isStableford || (isStableford && !pickedUp)) {
                    puttAttempts++;
                    putts += holePutts;
                }

                // Count putts on holes where gir was successful
                if (!pickedUp && greenInRegulation) {
                    // puttsGir / puttGirAttempts gives putts per green hit, e.g. 5 putts over 3
                    // greens is about 1.67.
                    puttGirAttempts++;
                    puttsGir += holePutts;
                }

                if (sandSaveAttempt) {
                    sandSaveAttempts++;
                    if (sandSaveHit) {
                        sandSaves++;
                    }
                }

                if (scrambleAttempt) {
                    scrambleAttempts++;
                    if (scrambleHit) {
                        scrambles++;
                    }
                }
            }

            holeCursor.close();
        }

        // These ContentValues mirror the entity and are only written, through the content
        // resolver, when the DAO lookup returns no cursor.
        ContentValues values = new ContentValues();
        values.put("round_group_id", roundGroupId);
        values.put("round_id", roundId);
        values.put("strokes", strokes);
        values.put("handicap_strokes", totalHandicapStrokes);
        values.put("round_score", roundScore);
        values.put("gir_attempts", girAttempts);
        values.put("gir_hit", girHit);
        values.put("fairway_attempts", fairwayAttempts);
        values.put("fairway_hit", fairwayHit);
        values.put("fairway_left", fairwayLeft);
        values.put("fairway_right", fairwayRight);
        values.put("fairway_long", fairwayLong);
        values.put("fairway_short", fairwayShort);
        values.put("putt_attempts", puttAttempts);
        values.put("putts", putts);
        values.put("putt_gir_attempts", puttGirAttempts);
        values.put("putts_gir", puttsGir);
        values.put("sand_save_attempts", sandSaveAttempts);
        values.put("sand_saves", sandSaves);
        values.put("scramble_attempts", scrambleAttempts);
        values.put("scrambles", scrambles);
        values.put("par_3_count", par3Count);
        values.put("par_3_score", par3Score);
        values.put("par_4_count", par4Count);
        values.put("par_4_score", par4Score);
        values.put("par_5_count", par5Count);
        values.put("par_5_score", par5Score);
        values.put("par_6_count", par6Count);
        values.put("par_6_score", par6Score);
        values.put("eagle_minus_count", eagleMinusCount);
        values.put("birdie_count", birdieCount);
        values.put("par_count", parCount);
        values.put("bogie_count", bogieCount);
        values.put("double_bogie_plus_count", doubleBogiePlusCount);

        // Entity written through Room; its id stays unset for an insert and is filled from the
        // existing row for an update.
        RoundStatisticsEntity roundStatisticsEntity = new RoundStatisticsEntity();
        roundStatisticsEntity.roundGroupId = roundGroupId;
        roundStatisticsEntity.roundId = roundId;
        roundStatisticsEntity.strokes = strokes;
        roundStatisticsEntity.handicapStrokes = totalHandicapStrokes;
        roundStatisticsEntity.roundScore = roundScore;
        roundStatisticsEntity.girAttempts = girAttempts;
        roundStatisticsEntity.girHit = girHit;
        roundStatisticsEntity.fairwayAttempts = fairwayAttempts;
        roundStatisticsEntity.fairwayHit = fairwayHit;
        roundStatisticsEntity.fairwayLeft = fairwayLeft;
        roundStatisticsEntity.fairwayRight = fairwayRight;
        roundStatisticsEntity.fairwayLong = fairwayLong;
        roundStatisticsEntity.fairwayShort = fairwayShort;
        roundStatisticsEntity.puttAttempts = puttAttempts;
        roundStatisticsEntity.putts = putts;
        roundStatisticsEntity.puttGirAttempts = puttGirAttempts;
        roundStatisticsEntity.puttsGir = puttsGir;
        roundStatisticsEntity.sandSaveAttempts = sandSaveAttempts;
        roundStatisticsEntity.sandSaves = sandSaves;
        roundStatisticsEntity.scrambleAttempts = scrambleAttempts;
        roundStatisticsEntity.scrambles = scrambles;
        roundStatisticsEntity.par3Count = par3Count;
        roundStatisticsEntity.par3Score = par3Score;
        roundStatisticsEntity.par4Count = par4Count;
        roundStatisticsEntity.par4Score = par4Score;
        roundStatisticsEntity.par5Count = par5Count;
        roundStatisticsEntity.par5Score = par5Score;
        roundStatisticsEntity.par6Count = par6Count;
        roundStatisticsEntity.par6Score = par6Score;
        roundStatisticsEntity.eagleMinusCount = eagleMinusCount;
        roundStatisticsEntity.birdieCount = birdieCount;
        roundStatisticsEntity.parCount = parCount;
        roundStatisticsEntity.bogieCount = bogieCount;
        roundStatisticsEntity.doubleBogiePlusCount = doubleBogiePlusCount;

        // Insert into database.
        Cursor cursor = mApp.roundDao.getRoundStatisticsByRoundGroupId(roundGroupId);
        // Rows are keyed by round group: a cursor with a row means update, an empty cursor means
        // insert, and a null cursor falls back to the content provider.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long existingRoundStatsId = cursor.getLong(cursor.getColumnIndex("_id"));
                // Update room round stats; the update finds the row by its id.
                roundStatisticsEntity.id = (int) existingRoundStatsId;
                mApp.roundDao.updateRoundStatisticEntity(roundStatisticsEntity);
            } else {
                mApp.roundDao.insertRoundStatisticEntity(roundStatisticsEntity);
            }

            cursor.close();
        } else {
            getContentResolver().insert(RoundStatistics.getRoundUri(), values);
        }

        // Posted after every write path, including the all-zero row for a round without holes.
        broadcastRoundStatsUpdated(roundGroupId, roundId);
    }

    /**
     * Recomputes per-hole stats for the golfer of one round, across its front and back courses.
     * The round group row gives the golfer account, facility and course ids. Each course id that
     * is present is looked up for its name and hole count, and generateHoleStats runs once per
     * hole with zero-based numbers 0 to holeCount - 1. Each hole call posts its own
     * HoleStatsUpdatedEvent, so an 18-hole course posts 18 events. If no round row matches, all
     * ids stay null and nothing is generated.
     */
    private void generateHoleStatsForRound(Intent intent) {
        String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
        String roundId = intent.getStringExtra(EXTRA_ROUND_ID);

        String golferAccountId = null;
        String facilityName = null;
        String frontCourseId = null;
        String backCourseId = null;

        Cursor cursor = mApp.roundDao.getRoundGroupStatisticsCursor(roundGroupId, roundId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                golferAccountId = cursor.getString(cursor.getColumnIndex("golfer_account_id"));
                facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
                frontCourseId = cursor.getString(cursor.getColumnIndex("front_course_id"));
                backCourseId = cursor.getString(cursor.getColumnIndex("back_course_id"));
            }

            cursor.close();
        }

        String frontCourseName = null;
        int frontCourseHoleCount = 0;
        // A round with no front or back course id skips that half; both halves are handled the
        // same way.
        if (frontCourseId != null) {
            cursor = mApp.coursesDao.getCourseByCourseId(frontCourseId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    frontCourseName = cursor.getString(cursor.getColumnIndex("name"));
                    frontCourseHoleCount = cursor.getInt(cursor.getColumnIndex("hole_count"));

                    // The loop runs while the course cursor is open, after name and count are
                    // read; a hole count of 0 generates nothing.
                    for (int i = 0; i < frontCourseHoleCount; i++) {
                        generateHoleStats(facilityName, frontCourseName, golferAccountId, i, frontCourseHoleCount);
                    }
                }

                cursor.close();
            }
        }

        String backCourseName = null;
        int backCourseHoleCount = 0;
        if (backCourseId != null) {
            cursor = mApp.coursesDao.getCourseByCourseId(backCourseId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    backCourseName = cursor.getString(cursor.getColumnIndex("name"));
                    backCourseHoleCount = cursor.getInt(cursor.getColumnIndex("hole_count"));

                    for (int i = 0; i < backCourseHoleCount; i++) {
                        generateHoleStats(facilityName, backCourseName, golferAccountId, i, backCourseHoleCount);
                    }
                }

                cursor.close();
            }
        }
    }

    /**
     * Fetches hole stats for a course pair from the server and hands them to the response
     * processor. The call blocks this worker thread, which is allowed because onHandleWork does
     * not run on the main thread. A missing handicap extra reads as 0.0.
     */
    private void generateCourseStats(Bundle bundle) {
        Context context = this;

        String authToken = AuthToken.get(context);
        String userAgent = UserAgent.get(context);
        String deviceId = DeviceId.get(context);
        String frontCourseId = bundle.getString(EXTRA_FRONT_COURSE_ID);
        String backCourseId = bundle.getString(EXTRA_BACK_COURSE_ID);
        double handicap = bundle.getDouble(EXTRA_HANDICAP);

        FindCourseHoleStatsRequest request = new FindCourseHoleStatsRequest(
                authToken,
                userAgent,
                deviceId,
                frontCourseId,
                backCourseId,
                handicap
        );

        FindCourseHoleStatsResponse response;
        try {
            // Start the request synchronously.
            response = (FindCourseHoleStatsResponse) DalnotiaServer.startRequestSynchronous(request);

        } catch (WebRequestException | IOException | JSONException e) {
            // Any request, network or parsing failure ends the job here; the processor is not
            // called and nothing is retried.
            e.printStackTrace();
            return;
        }

        // Process the response.
        FindCourseHoleStatsResponseProcessor processor = new FindCourseHoleStatsResponseProcessor(context, frontCourseId, backCourseId);
        processor.processResponse(response);
    }

    /**
     * Missing extras become 0 for the hole number and hole count; null strings are rejected by the
     * overload's guard.
     */
    private void generateHoleStats(Intent intent) {
        String facilityName = intent.getStringExtra(EXTRA_FACILITY_NAME);
        String courseName = intent.getStringExtra(EXTRA_COURSE_NAME);
        String golferId = intent.getStringExtra(EXTRA_GOLFER_ID);
        int holeNumber = intent.getIntExtra(EXTRA_COURSE_HOLE_NUMBER, 0);
        int holeCount = intent.getIntExtra(EXTRA_COURSE_HOLE_COUNT, 0);

        generateHoleStats(facilityName, courseName, golferId, holeNumber, holeCount);
    }

    /**
     * Aggregates one hole for one golfer over every stored row the DAO query returns. It then
     * writes a single row, keyed by facility, course, hole number and golfer, updating the
     * golfer's existing row when one is found. It returns at once on any null name or id, or on a
     * negative hole number or count.
     */
    private void generateHoleStats(String facilityName, String courseName, String golferId, int holeNumber, int holeCount) {
        if (facilityName == null || courseName == null || golferId == null || holeNumber < 0 || holeCount < 0) {
            return;
        }

        // Determine the hole range labels; the query below does not use them.
        String startAllHoles = "1";
        String endAllHoles = "18";
        if (holeCount < 18) {
            if (holeNumber + 1 > 9) {
                startAllHoles = "" + (holeNumber - 8);
            } else {
                startAllHoles = "" + (holeNumber + 1);
            }

            if (holeNumber + 1 < 9) {
                endAllHoles = "" + (holeNumber + 10);
            } else {
                endAllHoles = "" + (holeNumber + 1);
            }
        } else {
            startAllHoles = "" + (holeNumber + 1);
        }

        // Each sum has its own attempts count because the columns can be null independently; a
        // null column adds to neither its sum nor its attempts.
        int strokes = 0;
        int strokeAttempts = 0;
        int putts = 0;
        int puttAttempts = 0;
        int fairwayHits = 0;
        int fairwayHitsLeft = 0;
        int fairwayHitsRight = 0;
        int fairwayAttempts = 0;
        int greensHit = 0;
        int greensAttempts = 0;

        // The query takes a 1-based hole number, so holeNumber + 1 is passed while the stored row
        // keeps the zero-based value.
        Cursor cursor = mApp.roundDao.getSetStrokesPuttsTeeShotGir(facilityName, golferId, courseName, "", holeNumber + 1);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int strokesIndex = cursor.getColumnIndex("strokes");
                int puttsIndex = cursor.getColumnIndex("putts");
                int teeShotResultIndex = cursor.getColumnIndex("tee_shot_result");
                int girIndex = cursor.getColumnIndex("gir");

                do {
                    if (!cursor.isNull(strokesIndex)) {
                        int holeStrokes = cursor.getInt(strokesIndex);
                        // In a do-while, continue jumps to moveToNext, so a row with 0 strokes is
                        // dropped entirely, including its putts, tee shot and GIR; a row with null
                        // strokes still contributes its other columns.
                        if (holeStrokes == 0) {
                            continue;
                        }
                        strokes += holeStrokes;
                        strokeAttempts++;
                    }

                    if (!cursor.isNull(puttsIndex)) {
                        int holePutts = cursor.getInt(puttsIndex);
                        putts += holePutts;
                        puttAttempts++;
                    }

                    if (!cursor.isNull(teeShotResultIndex)) {
                        String teeShotResult = cursor.getString(teeShotResultIndex);
                        // Both short and long forms are accepted for left and right; any other
                        // non-null value counts as a fairway hit, so there are no long or short
                        // buckets here.
                        if (teeShotResult.equals("L") || teeShotResult.equals("Left")) {
                            fairwayHitsLeft++;
                        } else if (teeShotResult.equals("R") || teeShotResult.equals("Right")) {
                            fairwayHitsRight++;
                        } else {
                            fairwayHits++;
                        }
                        fairwayAttempts++;
                    }

                    if (!cursor.isNull(girIndex)) {
                        // Any non-null GIR value is an attempt; only 1 is a hit.
                        if (cursor.getInt(girIndex) == 1) {
                            greensHit++;
                        }
                        greensAttempts++;
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // Insert hole stats into Room.
        HoleStatisticsEntity holeStatisticsEntity = new HoleStatisticsEntity();
        holeStatisticsEntity.facilityName = facilityName;
        holeStatisticsEntity.courseName = courseName;
        holeStatisticsEntity.golferId = golferId;
        holeStatisticsEntity.holeNumber = holeNumber;
        holeStatisticsEntity.strokes = strokes;
        holeStatisticsEntity.strokeAttempts = strokeAttempts;
        holeStatisticsEntity.putts = putts;
        holeStatisticsEntity.puttAttempts = puttAttempts;
        holeStatisticsEntity.fairwayHits = fairwayHits;
        holeStatisticsEntity.fairwayHitsLeft = fairwayHitsLeft;
        holeStatisticsEntity.fairwayHitsRight = fairwayHitsRight;
        holeStatisticsEntity.fairwayAttempts = fairwayAttempts;
        holeStatisticsEntity.greensHit = greensHit;
        holeStatisticsEntity.greensAttempts = greensAttempts;

        // Check if table has already been populated.
        cursor = mApp.roundDao.getHoleStatisticsByFacilityNameAndCourseNameAndHoleNumber(facilityName, courseName, holeNumber);
        if (cursor != null) {
            // -1 marks that no row was found; the query matches facility, course and hole, and the
            // loop then picks the row belonging to this golfer.
            long rowId = -1;
            if (cursor.moveToFirst()) {
                int golferIdIndex = cursor.getColumnIndex("golfer_id");
                do {
                    if (StringUtils.equals(cursor.getString(golferIdIndex), golferId)) {
                        rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                        break;
                    }
                } while (cursor.moveToNext());
            }
            if (rowId != -1) {

                // Update hole stats.
                mApp.roundDao.updateHoleStatisticsWithId(rowId, facilityName, courseName, golferId, holeNumber,
                        strokes, strokeAttempts, putts, puttAttempts, fairwayHits, fairwayHitsLeft, fairwayHitsRight,
                        fairwayAttempts, greensHit, greensAttempts);

            } else {
                // Insert hole stats.
                mApp.roundDao.insertHoleStatistics(holeStatisticsEntity);
            }

            cursor.close();
        } else {
            // With no cursor at all, insert without checking for an existing row.
            mApp.roundDao.insertHoleStatistics(holeStatisticsEntity);
        }

        // Posted once per hole, after either the update or the insert.
        broadcastHoleStatsUpdated(facilityName, courseName);
    }
}
