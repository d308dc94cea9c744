/*
 * Builds the per-golfer scorecard list for a skins game at the current hole and scores the skins.
 * loadInBackground turns each golfer into a summary, putting the account holder's entry first.
 * calculateScores then reads each golfer's hole rows into a net score array and attaches a
 * SkinsScoreSummary for the current hole. calculateSkinsResults walks the holes in order over
 * those arrays, which share index order with mScorecardSummaryList, and writes hole result, points
 * and running totals onto the current hole's summaries. When skins are carrying over, a
 * CarryOverScorecardSummary is appended last.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.summary.CarryOverScorecardSummary;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SkinsScorecardListLoader extends ScorecardListLoader {

    public SkinsScorecardListLoader(final Context context, final int tabNumber,
                                    final int totalNumberOfTabs, final String customRoundId,
                                    final String courseUserId, final List<Golfer> golferList) {
        super(context, tabNumber, totalNumberOfTabs, customRoundId, courseUserId, golferList);
    }

    @Override
    public List<ScorecardSummary> loadInBackground() {
        // The list is rebuilt on every load, and calculateSkinsResults later reads it through this
        // field, so it must be filled before that call.
        mScorecardSummaryList = new ArrayList<>();
        LocalScorecardSummary localSummary = new LocalScorecardSummary();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A golfer whose unique id equals this stored account id is treated as the local user.
        final String accountId = sharedPreferences.getString("account_id", "");

        final int numberOfGolfers = mGolfers.size();
        Iterator<Golfer> iterator = mGolfers.iterator();
        while (iterator.hasNext()) {
            final Golfer golfer = iterator.next();
            final String roundId = golfer.getRoundId();
            final String playerId = golfer.getUniqueId();
            final String firstName = golfer.getFirstName();
            final String lastName = golfer.getLastName();
            final String nickName = golfer.getNickname();
            final float handicap = golfer.getHandicap();
            final int teamNumber = golfer.getTeamNumber();
            final String profilePhotoUrl = golfer.getProfilePhotoUrl();
            final Uri profilePhotoUri = golfer.getProfilePhotoUri();
            GolferSummary golferSummary = new GolferSummary(playerId, firstName, lastName,
                    nickName, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
            if (playerId.equals(accountId)) {
                localSummary.setRoundId(roundId);
                localSummary.setGolferSummary(golferSummary);
                // Inserting at index 0 keeps the local golfer first, so list order can differ from
                // mGolfers order.
                mScorecardSummaryList.add(0, localSummary);
            } else {
                ScorecardSummary summary = new ScorecardSummary();
                summary.setRoundId(roundId);
                summary.setGolferSummary(golferSummary);
                mScorecardSummaryList.add(summary);
            }
        }

        // Rows are filled from mScorecardSummaryList rather than mGolfers, so row i matches
        // summary i even after the local golfer moved to the front. Each golfer adds one entry, so
        // the list holds numberOfGolfers items.
        final int[][] scores = new int[numberOfGolfers][mRoundHole + 1];
        for (int i = 0; i < numberOfGolfers; i++) {
            ScorecardSummary summary = mScorecardSummaryList.get(i);
            scores[i] = calculateScores(summary);
        }

        // Must run after every calculateScores call, because it writes results onto the
        // SkinsScoreSummary objects those calls attached.
        int pot = calculateSkinsResults(scores);
        // localSummary is passed even when no golfer matched the account; in that case it was
        // never added to the list.
        calculateUserStatistics(localSummary, accountId);
        // pot starts at 1 and grows by one for each unresolved hole since the last win, so pot - 1
        // is the number of skins carried. For example, two tied holes after the last win return 3
        // and show a carry-over of 2.
        if (pot > 1) {
            CarryOverScorecardSummary summary = new CarryOverScorecardSummary(pot - 1);
            mScorecardSummaryList.add(summary);
        }

        return mScorecardSummaryList;
    }

    /**
     * Returns net scores indexed by hole number minus one. It also attaches a SkinsScoreSummary
     * when the current hole has strokes. Holes without strokes stay Integer.MAX_VALUE, which the
     * skins tally reads as not played.
     */
    private int[] calculateScores(ScorecardSummary summary) {
        Golfshot golfshot = Golfshot.getInstance();
        final int numberOfHoles = mRoundHole + 1;
        final int[] holes = new int[numberOfHoles];
        Arrays.fill(holes, Integer.MAX_VALUE);

        // The query is given the one-based number of the current hole.
        Cursor holesMetaCursor = golfshot.roundDao.getRoundHolesByRoundIdAndHoleNumberASC(summary.getRoundId(), mRoundHole + 1);
        if (holesMetaCursor != null) {
            final int strokesColumn = holesMetaCursor.getColumnIndex("strokes");
            final int strokesHandicapColumn = holesMetaCursor.getColumnIndex("handicap_strokes");
            final int puttColumn = holesMetaCursor.getColumnIndex("putts");
            final int holeNumberColumn = holesMetaCursor.getColumnIndex("hole_number");
            final int parColumn = holesMetaCursor.getColumnIndex("par");

            int strokes = 0;
            int holeNumber;
            int putts = 0;
            int strokeHandicaps;
            int score = 0;
            for (int i = 0; i < holesMetaCursor.getCount(); i++) {
                holesMetaCursor.moveToPosition(i);
                holeNumber = holesMetaCursor.getInt(holeNumberColumn);
                strokeHandicaps = holesMetaCursor.getInt(strokesHandicapColumn);
                final int holeStrokes = holesMetaCursor.getInt(strokesColumn);
                // Rows with zero strokes leave their slot at Integer.MAX_VALUE.
                if (holeStrokes > 0) {
                    // Net score is strokes minus handicap strokes, so 5 strokes with 1 handicap
                    // stroke gives 4.
                    final int holeScore = holeStrokes - strokeHandicaps;
                    holes[holeNumber - 1] = holeScore;
                    // Only the current hole feeds the displayed score summary
                    if (holeNumber == mRoundHole + 1) {
                        summary.setPar(holesMetaCursor.getInt(parColumn));
                        putts = holesMetaCursor.getInt(puttColumn);
                        score = holeScore;
                        strokes = holeStrokes;
                    }
                }
            }
            // strokes is set only from the current hole, so a golfer who has not scored it gets no
            // score summary. That golfer is then skipped when results are written.
            if (strokes != 0) {
                SkinsScoreSummary skinsScoreSummary = new SkinsScoreSummary(strokes, putts, score, 0, 0, 0, 0);
                summary.setScoreSummary(skinsScoreSummary);
            }
            holesMetaCursor.close();
        }
        return holes;
    }

    // Returns the number of skins riding on the hole after the current one
    private int calculateSkinsResults(int[][] scores) {
        // 100 acts as a ceiling, so a score of 100 or more never becomes the low score.
        // Integer.MAX_VALUE scores are skipped because they mean the hole was not played.
        int lowScore = 100;
        // wins counts the skins at stake on the hole being scored. It starts at 1, grows on each
        // unresolved hole and resets to 1 after a sole winner collects.
        int wins = 1;
        int holeWinner = -1;
        int tieCount = 0;
        // Running skins total per golfer, indexed like scores and mScorecardSummaryList.
        int[] holeResults = new int[scores.length];
        for (int hole = 0; hole <= mRoundHole; hole++) {
            tieCount = 0;
            lowScore = 100;
            holeWinner = -1;
            for (int i = 0; i < scores.length; i++) {
                final int score = scores[i][hole];
                // The strict comparison means a later golfer with the same low score counts as a
                // tie rather than taking the lead.
                if (lowScore > score && score != Integer.MAX_VALUE) {
                    holeWinner = i;
                    lowScore = score;
                    tieCount = 1;
                } else if (lowScore == score) {
                    tieCount++;
                }
            }
            // Example with three golfers: hole 1 scores of 4, 4 and 5 give tieCount 2, so wins
            // becomes 2. Hole 2 scores of 3, 4 and 5 give golfer 0 two skins, and wins resets to
            // 1. A hole nobody played leaves tieCount at 0 and also carries over.
            if (tieCount == 1) {
                holeResults[holeWinner] += wins;
                // Only the current hole's outcome is written to the summaries; earlier holes only
                // feed holeResults.
                if (mRoundHole == hole) {
                    for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                        ScorecardSummary summary = mScorecardSummaryList.get(i);
                        ScoreSummary scoreSummary = summary.getScoreSummary();
                        if (scoreSummary != null) {
                            SkinsScoreSummary skinsScoreSummary =
                                    (SkinsScoreSummary) scoreSummary;
                            if (i == holeWinner) {
                                skinsScoreSummary.setHoleResult(1);
                                skinsScoreSummary.setPointsWon(wins);
                                skinsScoreSummary.setMatchScore(holeResults[i]);
                            } else {
                                skinsScoreSummary.setHoleResult(2);
                                skinsScoreSummary.setMatchScore(holeResults[i]);
                            }
                        }
                    }
                }
                wins = 1;
            } else {
                wins++;
                if (mRoundHole == hole) {
                    for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                        ScorecardSummary summary = mScorecardSummaryList.get(i);
                        ScoreSummary scoreSummary = summary.getScoreSummary();
                        if (scoreSummary != null) {
                            SkinsScoreSummary skinsScoreSummary =
                                    (SkinsScoreSummary) scoreSummary;
                            // On an unresolved hole only the running totals are written; hole
                            // result and points won are not set here.
                            skinsScoreSummary.setMatchScore(holeResults[i]);
                        }
                    }
                }
            }
        }
        return wins;
    }
}
