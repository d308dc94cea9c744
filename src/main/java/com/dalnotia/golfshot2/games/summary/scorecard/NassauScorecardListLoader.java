/*
 * Builds the Nassau scorecard list off the main thread, with one summary per golfer and the
 * signed-in account's golfer moved to the front as a local summary. For each summary it reads the
 * round's holes through the round DAO into an array of net scores indexed by zero-based hole, and
 * it attaches a score summary only when the current hole has strokes. calculateNassauResults then
 * compares these arrays hole by hole. It marks the winner of the current hole and, at the ninth
 * and eighteenth holes, also the winners of the front nine, the back nine and the whole match. Row
 * i of the score matrix and entry i of the summary list must refer to the same golfer, because
 * results are written back by index.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NassauScorecardListLoader extends ScorecardListLoader {

    public NassauScorecardListLoader(Context context, int roundHole, int currentWeek, String rounds, String calcuttaId, List<Golfer> golfers) {
        super(context, roundHole, currentWeek, rounds, calcuttaId, golfers);
    }

    @Override
    public List<ScorecardSummary> loadInBackground() {
        mScorecardSummaryList = new ArrayList<>();
        LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The stored account id picks out the local user: the golfer whose unique id matches it
        // gets the LocalScorecardSummary.
        String accountId = prefs.getString("account_id", "");
        int groupCount = mGolfers.size();
        for (Golfer golfer : mGolfers) {
            String roundId = golfer.getRoundId();
            String userId = golfer.getUniqueId();
            String firstName = golfer.getFirstName();
            String lastName = golfer.getLastName();
            String nickname = golfer.getNickname();
            float handicap = golfer.getHandicap();
            int team = golfer.getTeamNumber();
            String profilePhotoUrl = golfer.getProfilePhotoUrl();
            Uri profilePhotoUri = golfer.getProfilePhotoUri();
            GolferSummary golferSummary = new GolferSummary(userId, firstName, lastName, nickname, handicap, team, profilePhotoUrl, profilePhotoUri);
            if (userId.equals(accountId)) {
                // We're placing the local user's scorecard at the top of the list.
                localScorecardSummary.setRoundId(roundId);
                localScorecardSummary.setGolferSummary(golferSummary);
                // Inserting at index 0 shifts every golfer added before it down by one. This is
                // why scores are computed from the finished list rather than from mGolfers.
                mScorecardSummaryList.add(0, localScorecardSummary);
            } else {
                ScorecardSummary scorecardSummary = new ScorecardSummary();
                scorecardSummary.setRoundId(roundId);
                scorecardSummary.setGolferSummary(golferSummary);
                mScorecardSummaryList.add(scorecardSummary);
            }
        }
        // Each row is replaced by calculateScores. Rows follow mScorecardSummaryList order, not
        // mGolfers order, so row i and summary i are the same golfer.
        int[][] scores = new int[groupCount][mRoundHole + 1];
        for (int i = 0; i < groupCount; i++) {
            scores[i] = calculateScores(mScorecardSummaryList.get(i));
        }
        // Results compare every golfer, so they are computed only after all rows are filled.
        calculateNassauResults(scores);
        calculateUserStatistics(localScorecardSummary, accountId);
        return mScorecardSummaryList;
    }

    /**
     * Returns net scores for holes 1 to mRoundHole + 1 at indices 0 to mRoundHole, and attaches a
     * score summary when the current hole is scored. Example with mRoundHole 2: holes with strokes
     * 5, 0 and 4 and handicap strokes 1, 0 and 0 give {4, MAX_VALUE, 4}, plus a summary with gross
     * 4 and net 4.
     */
    private int[] calculateScores(ScorecardSummary scorecardSummary) {
        Golfshot golfshot = Golfshot.getInstance();
        int[] scores = new int[mRoundHole + 1];
        // MAX_VALUE marks an unscored hole. With a null cursor every hole stays unscored and no
        // summary is set.
        Arrays.fill(scores, Integer.MAX_VALUE);
        Cursor cursor = golfshot.roundDao.getRoundHolesByRoundIdAndHoleNumberASC(scorecardSummary.getRoundId(), mRoundHole + 1);
        if (cursor != null) {
            // Column indices are looked up by name once and reused for every row.
            int strokesIndex = cursor.getColumnIndex("strokes");
            int handicapStrokesIndex = cursor.getColumnIndex("handicap_strokes");
            int puttsIndex = cursor.getColumnIndex("putts");
            int holeNumberIndex = cursor.getColumnIndex("hole_number");
            int parIndex = cursor.getColumnIndex("par");
            int netStrokes = 0;
            int putts = 0;
            int grossStrokes = 0;
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                int holeNumber = cursor.getInt(holeNumberIndex);
                int currentHandicapStrokes = cursor.getInt(handicapStrokesIndex);
                int currentStrokes = cursor.getInt(strokesIndex);
                // Unscored holes stay Integer.MAX_VALUE, and the comparisons read it as "no score".
                if (currentStrokes > 0) {
                    // Scores are compared net of handicap strokes.
                    currentStrokes -= currentHandicapStrokes;
                    // Hole numbers are one-based; holeNumber - 1 must fall within 0 to mRoundHole,
                    // or this assignment throws.
                    scores[holeNumber - 1] = currentStrokes;
                    // Only the current hole's row records par, net, gross and putts. Par is what
                    // the adapter checks to hide the fairway statistic.
                    if (holeNumber == mRoundHole + 1) {
                        scorecardSummary.setPar(cursor.getInt(parIndex));
                        netStrokes = currentStrokes;
                        // Gross re-reads the column because currentStrokes has already had the
                        // handicap strokes removed.
                        grossStrokes = cursor.getInt(strokesIndex);
                        putts = cursor.getInt(puttsIndex);
                    }
                }
            }
            // grossStrokes stays 0 unless the current hole's row had strokes above 0.
            if (grossStrokes != 0) {
                // Only the current hole gets a score summary, and only once it has been scored.
                scorecardSummary.setScoreSummary(new NassauScoreSummary(grossStrokes, putts, netStrokes, 0, 0, 0, 0, 0));
            }
            cursor.close();
        }
        return scores;
    }

    /**
     * A hole goes to the one golfer with the lowest scored net below 100; a nine or the match goes
     * to the one golfer who won the most holes in it. For each decision the winner gets result 1
     * and every other golfer with a summary gets 2. Golfers without a summary, and any decision
     * that ends in a tie, get no result. The winner of the current hole also gets match score 1.
     */
    private void calculateNassauResults(int[][] scores) {
        int matchStrokes, matchIndex, matchTie, bestMatch, bestMatchIndex, bestMatchTie, frontStrokes, frontIndex, frontTie, bestFront, bestFrontIndex, bestFrontTie, backStrokes, backIndex, backTie, bestBack, bestBackIndex, bestBackTie;
        // mRoundHole is zero-based, so 8 means hole 9 and 17 means hole 18.
        if (mRoundHole == 8) {
            // Last hole of the front nine: decide the hole and the front nine.
            int[] front = new int[scores.length];
            // front[j] counts the front-nine holes that golfer j won outright.
            for (int i = 0; i < 9; i++) {
                // 100 is a ceiling, so only a net score below it can take the lead.
                frontStrokes = 100;
                frontIndex = -1;
                frontTie = 0;
                for (int j = 0; j < scores.length; j++) {
                    // Unscored holes are skipped. With nets 4, 5, 3, index 2 wins the hole. With nets 4, 5,
                    // 4, the tie count ends at 2 and the hole has no winner.
                    if (frontStrokes > scores[j][i] && scores[j][i] != Integer.MAX_VALUE) {
                        frontStrokes = scores[j][i];
                        frontIndex = j;
                        frontTie = 1;
                    } else if (frontStrokes == scores[j][i]) {
                        frontTie++;
                    }
                }
                // Only an outright winner is credited. The current hole is the last index of this
                // loop (i == 8), so that final pass also sets the hole results.
                if (frontTie == 1) {
                    front[frontIndex] = front[frontIndex] + 1;
                    if (mRoundHole == i) {
                        // Results can only be stored on a summary, and a summary exists only for
                        // golfers who scored the current hole.
                        for (int j = 0; j < mScorecardSummaryList.size(); j++) {
                            ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
                            if (scoreSummary != null) {
                                NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                                if (j == frontIndex) {
                                    nassauScoreSummary.setHoleResult(1);
                                    nassauScoreSummary.setMatchScore(1);
                                } else {
                                    nassauScoreSummary.setHoleResult(2);
                                }
                            }
                        }
                    }
                }
            }
            // The highest count wins the nine. Because the search starts at -1, the first golfer
            // takes the lead even with zero holes won. Counts 3, 1 and 3 end with a tie count of 2
            // and no front result.
            bestFront = -1;
            bestFrontIndex = -1;
            bestFrontTie = 0;
            for (int i = 0; i < scores.length; i++) {
                if (bestFront < front[i]) {
                    bestFront = front[i];
                    bestFrontIndex = i;
                    bestFrontTie = 1;
                } else if (bestFront == front[i]) {
                    bestFrontTie++;
                }
            }
            // A tied nine leaves every front result unset.
            if (bestFrontTie == 1) {
                for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                    ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
                    if (scoreSummary != null) {
                        NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                        if (i == bestFrontIndex) {
                            nassauScoreSummary.setFrontResult(1);
                        } else {
                            nassauScoreSummary.setFrontResult(2);
                        }
                    }
                }
            }
        } else if (mRoundHole == 17) {
            // Last hole of the round: decide the hole, the front nine, the back nine and the overall match.
            int[] front = new int[scores.length];
            // The front nine is recounted as in the ninth-hole branch. Here the current-hole check
            // inside never matches, because i stays below 9 while mRoundHole is 17.
            for (int i = 0; i < 9; i++) {
                frontStrokes = 100;
                frontIndex = -1;
                frontTie = 0;
                for (int j = 0; j < scores.length; j++) {
                    if (frontStrokes > scores[j][i] && scores[j][i] != Integer.MAX_VALUE) {
                        frontStrokes = scores[j][i];
                        frontIndex = j;
                        frontTie = 1;
                    } else if (frontStrokes == scores[j][i]) {
                        frontTie++;
                    }
                }
                if (frontTie == 1) {
                    front[frontIndex] = front[frontIndex] + 1;
                    if (mRoundHole == i) {
                        for (int j = 0; j < mScorecardSummaryList.size(); j++) {
                            ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
                            if (scoreSummary != null) {
                                NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                                if (j == frontIndex) {
                                    nassauScoreSummary.setHoleResult(1);
                                    nassauScoreSummary.setMatchScore(1);
                                } else {
                                    nassauScoreSummary.setHoleResult(2);
                                }
                            }
                        }
                    }
                }
            }
            bestFront = -1;
            bestFrontIndex = -1;
            bestFrontTie = 0;
            for (int i = 0; i < scores.length; i++) {
                if (bestFront < front[i]) {
                    bestFrontIndex = i;
                    bestFrontTie = 1;
                    bestFront = front[i];
                } else if (bestFront == front[i]) {
                    bestFrontTie++;
                }
            }
            if (bestFrontTie == 1) {
                for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                    ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
                    if (scoreSummary != null) {
                        NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                        if (i == bestFrontIndex) {
                            nassauScoreSummary.setFrontResult(1);
                        } else {
                            nassauScoreSummary.setFrontResult(2);
                        }
                    }
                }
            }
            // back[j] counts the holes from 10 to 18 (indices 9 to 17) that golfer j won outright.
            // Index 17 is the current hole, so the last pass of this loop sets the hole results.
            int[] back = new int[scores.length];
            for (int i = 9; i < 18; i++) {
                backStrokes = 100;
                backIndex = -1;
                backTie = 0;
                for (int j = 0; j < scores.length; j++) {
                    if (backStrokes > scores[j][i] && scores[j][i] != Integer.MAX_VALUE) {
                        backStrokes = scores[j][i];
                        backIndex = j;
                        backTie = 1;
                    } else if (backStrokes == scores[j][i]) {
                        backTie++;
                    }
                }
                if (backTie == 1) {
                    back[backIndex] = back[backIndex] + 1;
                    if (mRoundHole == i) {
                        for (int j = 0; j < mScorecardSummaryList.size(); j++) {
                            ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
                            if (scoreSummary != null) {
                                NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                                if (j == backIndex) {
                                    nassauScoreSummary.setHoleResult(1);
                                    nassauScoreSummary.setMatchScore(1);
                                } else {
                                    nassauScoreSummary.setHoleResult(2);
                                }
                            }
                        }
                    }
                }
            }
            // Same rule as the front nine, applied to the back-nine counts.
            bestBack = -1;
            bestBackIndex = -1;
            bestBackTie = 0;
            for (int i = 0; i < scores.length; i++) {
                if (bestBack < back[i]) {
                    bestBackIndex = i;
                    bestBackTie = 1;
                    bestBack = back[i];
                } else if (bestBack == back[i]) {
                    bestBackTie++;
                }
            }
            if (bestBackTie == 1) {
                for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                    ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
                    if (scoreSummary != null) {
                        NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                        if (i == bestBackIndex) {
                            nassauScoreSummary.setBackResult(1);
                        } else {
                            nassauScoreSummary.setBackResult(2);
                        }
                    }
                }
            }
            // The match goes to the golfer with the most holes won over all eighteen. Example with
            // front {3, 2} and back {2, 4}: the totals are 5 and 6, so golfer 1 alone wins and
            // gets overall result 1, while golfer 0 gets 2.
            bestMatch = -1;
            bestMatchIndex = -1;
            bestMatchTie = 0;
            for (int i = 0; i < scores.length; i++) {
                if (bestMatch < back[i] + front[i]) {
                    bestMatchIndex = i;
                    bestMatchTie = 1;
                    bestMatch = back[i] + front[i];
                } else if (bestMatch == back[i] + front[i]) {
                    bestMatchTie++;
                }
            }
            if (bestMatchTie == 1) {
                for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                    ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
                    if (scoreSummary != null) {
                        NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                        if (i == bestMatchIndex) {
                            nassauScoreSummary.setOverallResult(1);
                        } else {
                            nassauScoreSummary.setOverallResult(2);
                        }
                    }
                }
            }
        } else {
            // Any other hole: only the current hole is decided.
            matchStrokes = 100;
            matchIndex = -1;
            matchTie = 0;
            // Same lowest-unique-net rule, applied only to column mRoundHole. Example with nets 5,
            // 4 and MAX_VALUE: the third golfer is skipped as unscored, and golfer 1 ends leading
            // with 4 and a tie count of 1.
            for (int i = 0; i < scores.length; i++) {
                if (matchStrokes > scores[i][mRoundHole] && scores[i][mRoundHole] != Integer.MAX_VALUE) {
                    matchStrokes = scores[i][mRoundHole];
                    matchIndex = i;
                    matchTie = 1;
                } else if (matchStrokes == scores[i][mRoundHole]) {
                    matchTie++;
                }
            }
            // In that example golfer 1 gets hole result 1 and match score 1, and golfer 0 gets 2.
            // The unscored golfer has no summary and is left out.
            if (matchTie == 1) {
                for (int i = 0; i < mScorecardSummaryList.size(); i++) {
                    ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
                    if (scoreSummary != null) {
                        NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
                        if (i == matchIndex) {
                            nassauScoreSummary.setHoleResult(1);
                            nassauScoreSummary.setMatchScore(1);
                        } else {
                            nassauScoreSummary.setHoleResult(2);
                        }
                    }
                }
            }
        }
    }

}
