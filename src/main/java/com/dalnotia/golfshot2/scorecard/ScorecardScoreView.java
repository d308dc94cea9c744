/*
 * Draws one golfer's scorecard row: a top row of per-hole strokes on coloured cells, a bottom row
 * of game-specific text (match status, Nassau result, skins, or stroke/Stableford score), then
 * OUT, IN and overall total columns. Callers supply the cell size, the golfer's score map, the
 * game settings and per-hole summaries for every golfer. setScoreSummaries reads the golfer UID
 * from the map given to setData to find this golfer's position in each hole's summary list. onDraw
 * walks the holes, sums strokes and points, and passes the sums to the three total painters, which
 * compare this golfer with all golfers to pick a highlight. The paints are shared by every step,
 * so colour and bold state set in one step carries into the next unless it is reset.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Geometry is fixed by mCellSize: the view is two cells tall, holes 1-9 start at x=0, a 2.5-cell
 * OUT column follows hole 9, holes 10-18 sit right of it, then come the 2.5-cell IN and total
 * columns. With a 40 px cell: OUT at 360, hole 10 at 460, IN at 820, total at 920, and the width
 * is 1020.
 */
public class ScorecardScoreView extends View {

    static final String TAG = "ScorecardScoreView";

    private Paint mPaint;
    /**
     * Pixel size of one hole cell; every offset is a multiple or fraction of it, so it must be set
     * before setData sizes the view.
     */
    private int mCellSize;
    /**
     * Set by setData; onDraw reads its "Scores" list of per-hole maps (HoleNumber, Score, Par,
     * HandicapStrokes), and setScoreSummaries reads its "GolferUID".
     */
    private HashMap<String, Object> mData;
    private Paint mTextPaint;
    private float mDensity;
    private Paint mLinePaint;
    /**
     * Compared with "Match", "Nassau" and "Skins"; any other value goes down the stroke-play
     * branch in onDraw and in each total column.
     */
    private String mGameType;
    private Paint mScoreTextPaint;
    private Stableford mStableford;
    private Paint mHandicapDotsPaint;
    /**
     * setData resets this to false, and onDraw latches it to true at the first hole with positive
     * handicap strokes; it switches points to adjusted scores, suppresses the under-par colour and
     * picks net formatting for the totals.
     */
    private boolean mUsingNetScoring;
    /**
     * This golfer's position inside each hole's summary list, matched by golfer ID in
     * setScoreSummaries; it stays 0 if no ID matches on the first call.
     */
    private int mGolferIndex;
    /**
     * Sets the view width and bounds the Nassau win counts in the IN and total columns.
     */
    private int mNumberOfHoles;
    /**
     * Indexed by hole number minus one; each entry is a List of ScorecardSummary in golfer order,
     * or null for a hole without summaries.
     */
    private List<Object> mScoreSummaries;
    /**
     * Passed to ScoringTypeUtils for formatting; the value "Stableford" also makes stroke-play
     * points use the adjusted score.
     */
    private String mScoringType;
    /**
     * Size of the stroke numbers in the top row, 22 times the density.
     */
    private float mTextSizeLarge;
    /**
     * Size of the bottom-row game text, 18 times the density.
     */
    private float mTextSizeSmall;
    private int mIndex;

    /**
     * Each constructor runs initialize, so the paints exist however the view is created; sizes and
     * data still come from the setters.
     */
    public ScorecardScoreView(Context context) {
        super(context);
        initialize(context);
    }

    public ScorecardScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScorecardScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Draws the IN column: the back-nine stroke total on top and a game summary below. Match and
     * Skins use the latest summarised hole up to 18, and Nassau recounts back-nine wins for every
     * golfer. Nothing is drawn when both figures are zero or less.
     */
    private void drawInTotals(Canvas canvas, int scoreIn, int pointsIn, int pointsTotal) {
        if (scoreIn > 0 || pointsIn > 0) {
            // Past 18 hole cells and the OUT column; with a 40 px cell that is 720 + 100 = 820.
            int left = (int) (mCellSize * 18 + mCellSize * 2.5);
            int width = (int) (mCellSize * 2.5);

            // The light grey fill covers only the top row of the column, behind the stroke total.
            mPaint.setColor(0xffeeeeee);
            canvas.drawRect(left, 0, left + width, mCellSize, mPaint);
            mTextPaint.setColor(Color.BLACK);
            // The bold state of mTextPaint is not set here, so it keeps whatever drawOutTotals
            // left; onDraw calls that method just before this one.
            canvas.drawText(String.valueOf(scoreIn), left + (width / 2),
                    mCellSize / 2 + mTextSizeLarge / 2.0f - mDensity * 3, mTextPaint);

            if (StringUtils.equals(mGameType, "Match")) {
                // Index 17 is hole 18; the helper walks back to the last hole with a summary for
                // this golfer, so a part-played back nine shows the current match state.
                List<ScorecardSummary> scoreSummary = getMostRecentScoreSummary(17);
                // No hole has a match summary for this golfer yet; the top-row total is already
                // drawn, and only the status line is skipped.
                if (scoreSummary == null) {
                    return;
                }
                MatchPlayScoreSummary matchSummary = (MatchPlayScoreSummary) scoreSummary.get(
                        mGolferIndex).getScoreSummary();
                int matchScore = matchSummary.getMatchScore();
                // The threshold is the best match score among all golfers on that hole, floored at
                // 0 because the maximum starts there. With scores 2 and -2 the maximum is 2, so
                // only the golfer at 2 is highlighted; with scores 0 and 0 both are.
                int maxVal = 0;
                for (ScorecardSummary summary : scoreSummary) {
                    MatchPlayScoreSummary matchSummary2 = (MatchPlayScoreSummary) summary
                            .getScoreSummary();
                    if (matchSummary2 != null) {
                        if (matchSummary2.getMatchScore() > maxVal) {
                            maxVal = matchSummary2.getMatchScore();
                        }
                    }
                }
                if (matchScore >= maxVal) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                String status = "";
                // A positive score means up, zero means all square and a negative score means
                // down; the up and down strings get the absolute count with every space removed.
                if (matchScore > 0) {
                    status = getResources().getString(R.string.match_up, matchScore)
                            .replace(" ", "");
                }
                else if (matchScore == 0) {
                    status = getResources().getString(R.string.all_square);
                }
                else {

                    status = getResources().getString(R.string.match_down, Math.abs(matchScore))
                            .replace(" ", "");
                }
                canvas.drawText(status, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else if (StringUtils.equals(mGameType, "Nassau")) {
                // The golfer count comes from the first hole's list, so that entry must be
                // non-null. For each golfer the loop counts holes from index 9 to mNumberOfHoles -
                // 1 whose Nassau summary won something, and it keeps the highest count.
                int golferCount = ((List) mScoreSummaries.get(0)).size();
                int maxPoints = 0;
                for (int j = 0; j < golferCount; j++) {
                    int points = 0;
                    for (int i = 9; i < mNumberOfHoles && i < mScoreSummaries.size(); i++) {
                        List<ScorecardSummary> scoreSummariesForHole = (List<ScorecardSummary>) mScoreSummaries
                                .get(i);
                        if (scoreSummariesForHole != null) {
                            ScorecardSummary summary = scoreSummariesForHole.get(j);
                            NassauScoreSummary nassauSummary = (NassauScoreSummary) summary
                                    .getScoreSummary();
                            if (nassauSummary != null) {
                                if (nassauSummary.wonSomething()) {
                                    points++;
                                }
                            }
                        }
                    }
                    if (points > maxPoints) {
                        maxPoints = points;
                    }
                }
                // pointsIn is built in onDraw by adding 1 per won Nassau hole, so it is on the
                // same scale as this per-golfer win count.
                if (pointsIn >= maxPoints) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                mScoreTextPaint.setFakeBoldText(true);
                canvas.drawText(String.valueOf(pointsIn), left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else if (StringUtils.equals(mGameType, "Skins")) {
                // Skins compares the whole-round pointsTotal, not pointsIn, with the largest
                // getMatchScore value among golfers at the latest summarised hole up to 18.
                List<ScorecardSummary> scoreSummary = getMostRecentScoreSummary(17);
                int maxSkins = 0;
                for (ScorecardSummary summary : scoreSummary) {
                    SkinsScoreSummary skinsSummary = (SkinsScoreSummary) summary
                            .getScoreSummary();
                    if (skinsSummary != null) {
                        if (skinsSummary.getMatchScore() > maxSkins) {
                            maxSkins = skinsSummary.getMatchScore();
                        }
                    }
                }

                if (pointsTotal >= maxSkins) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                mScoreTextPaint.setFakeBoldText(true);
                String winText = getResources().getString(R.string.skins);
                // The singular word is used only for exactly one: "0 skins", "1 skin", "3 skins".
                if (pointsTotal == 1) {
                    winText = getResources().getString(R.string.skin);
                }
                winText = pointsTotal + " " + winText;

                canvas.drawText(winText, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else {
                mScoreTextPaint.setFakeBoldText(true);
                mScoreTextPaint.setColor(Color.BLACK);
                // Other games show the back-nine points through the shared formatter, with the net
                // flag latched in onDraw.
                String score = ScoringTypeUtils.getFormattedScore(getResources(), mScoringType,
                        pointsIn, mUsingNetScoring);
                canvas.drawText(score, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            }
        }
    }

    /**
     * Draws the OUT column right after hole 9, using holes 1-9 only: Match and Skins look back
     * from index 8, and Nassau counts wins over indexes 0-8. It is the first of the three total
     * painters to run.
     */
    private void drawOutTotals(Canvas canvas, int scoreOut, int pointsOut) {
        if (scoreOut > 0 || pointsOut > 0) {
            // Past nine hole cells: 360 with a 40 px cell, while hole 10 in onDraw starts 2.5
            // cells further right, at 460.
            int startNine = mCellSize * 9;
            int left = startNine;
            int width = (int) (mCellSize * 2.5);

            mPaint.setColor(0xffeeeeee);
            canvas.drawRect(left, 0, left + width, mCellSize, mPaint);
            mTextPaint.setColor(Color.BLACK);
            // Bold stays set on the shared paint after this call; drawInTotals and
            // drawOverallTotal draw with it, and onDraw resets it for each hole.
            mTextPaint.setFakeBoldText(true);
            canvas.drawText(String.valueOf(scoreOut), left + (width / 2),
                    mCellSize / 2 + mTextSizeLarge / 2.0f - mDensity * 3, mTextPaint);

            int maxVal = 0;
            if (StringUtils.equals(mGameType, "Match")) {
                // Index 8 is hole 9, so the status shows the match after the front nine, or at the
                // latest front-nine hole with a summary.
                List<ScorecardSummary> scoreSummary = getMostRecentScoreSummary(8);
                if (scoreSummary == null) {
                    return;
                }
                MatchPlayScoreSummary matchSummary = (MatchPlayScoreSummary) scoreSummary.get(
                        mGolferIndex).getScoreSummary();
                int matchScore = matchSummary.getMatchScore();

                for (ScorecardSummary summary : scoreSummary) {
                    MatchPlayScoreSummary matchSummary2 = (MatchPlayScoreSummary) summary
                            .getScoreSummary();
                    if (matchSummary2 != null) {
                        if (matchSummary2.getMatchScore() > maxVal) {
                            maxVal = matchSummary2.getMatchScore();
                        }
                    }
                }
                if (matchScore >= maxVal) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                String status = "";
                if (matchScore > 0) {
                    status = getResources().getString(R.string.match_up, matchScore)
                            .replace(" ", "");
                }
                else if (matchScore == 0) {
                    status = getResources().getString(R.string.all_square);
                }
                else {

                    status = getResources().getString(R.string.match_down, Math.abs(matchScore))
                            .replace(" ", "");
                }
                canvas.drawText(status, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else if (StringUtils.equals(mGameType, "Nassau")) {
                // The same per-golfer win count as the IN column, limited to the first nine
                // entries; the highest count is the highlight threshold for pointsOut.
                int golferCount = ((List) mScoreSummaries.get(0)).size();
                int scoreboardPoints = 0;
                for (int j = 0; j < golferCount; j++) {
                    int points = 0;
                    for (int i = 0; i < 9 && i < mScoreSummaries.size(); i++) {
                        List<ScorecardSummary> scoreSummariesForHole = (List<ScorecardSummary>) mScoreSummaries
                                .get(i);
                        if (scoreSummariesForHole != null) {
                            ScorecardSummary scoreSummary = scoreSummariesForHole.get(j);
                            NassauScoreSummary nassauSummary = (NassauScoreSummary) scoreSummary
                                    .getScoreSummary();
                            if (nassauSummary != null) {
                                if (nassauSummary.wonSomething()) {
                                    points++;
                                }
                            }
                        }
                    }
                    if (points > scoreboardPoints) {
                        scoreboardPoints = points;
                    }
                }
                if (pointsOut >= scoreboardPoints) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                mScoreTextPaint.setFakeBoldText(true);
                canvas.drawText(String.valueOf(pointsOut), left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else if (StringUtils.equals(mGameType, "Skins")) {
                // The threshold is the largest getMatchScore value among golfers at the latest
                // summarised hole up to 9, compared here with pointsOut for the front nine.
                List<ScorecardSummary> scoreSummary = getMostRecentScoreSummary(8);
                int maxSkins = 0;
                for (ScorecardSummary summary : scoreSummary) {
                    SkinsScoreSummary skinsSummary = (SkinsScoreSummary) summary
                            .getScoreSummary();
                    if (skinsSummary != null) {
                        if (skinsSummary.getMatchScore() > maxSkins) {
                            maxSkins = skinsSummary.getMatchScore();
                        }
                    }
                }
                if (pointsOut >= maxSkins) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                mScoreTextPaint.setFakeBoldText(true);
                String winText = getResources().getString(R.string.skins);
                // Same singular/plural rule as the IN column, applied to pointsOut.
                if (pointsOut == 1) {
                    winText = getResources().getString(R.string.skin);
                }
                winText = pointsOut + " " + winText;

                canvas.drawText(winText, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else {
                mScoreTextPaint.setFakeBoldText(true);
                mScoreTextPaint.setColor(Color.BLACK);
                // For stroke play these points are the per-hole over/under values or adjusted
                // scores summed in onDraw.
                String score = ScoringTypeUtils.getFormattedScore(getResources(), mScoringType,
                        pointsOut, mUsingNetScoring);
                canvas.drawText(score, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            }
        }
    }

    /**
     * Draws the total column, two 2.5-cell columns past hole 18. Match and Skins show a winner
     * label only for a golfer at or above the best score; Nassau shows a win count over all holes;
     * other games show the formatted total points.
     */
    private void drawOverallTotal(Canvas canvas, int totalScore, int totalPoints) {
        if (totalScore > 0 || totalPoints > 0) {
            // 18 cells plus the OUT and IN columns: 720 + 200 = 920 with a 40 px cell, ending at
            // the 1020 px width that setData sets.
            int left = (int) (mCellSize * 18 + mCellSize * 2 * 2.5);
            int width = (int) (mCellSize * 2.5);

            mPaint.setColor(0xffeeeeee);
            canvas.drawRect(left, 0, left + width, mCellSize, mPaint);
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(totalScore), left + (width / 2),
                    mCellSize / 2 + mTextSizeLarge / 2.0f - mDensity * 3, mTextPaint);
            if (StringUtils.equals(mGameType, "Match")) {
                List<ScorecardSummary> scoreSummary = getMostRecentScoreSummary(17);
                if (scoreSummary == null) {
                    return;
                }
                MatchPlayScoreSummary matchSummary = (MatchPlayScoreSummary) scoreSummary.get(
                        mGolferIndex).getScoreSummary();
                int matchScore = matchSummary.getMatchScore();
                int maxVal = 0;
                for (ScorecardSummary summary : scoreSummary) {
                    MatchPlayScoreSummary matchSummary2 = (MatchPlayScoreSummary) summary
                            .getScoreSummary();
                    if (matchSummary2 != null) {
                        if (matchSummary2.getMatchScore() > maxVal) {
                            maxVal = matchSummary2.getMatchScore();
                        }
                    }
                }
                // A golfer whose match score equals or beats every golfer's score (floored at 0)
                // gets the winner label; otherwise the bottom row stays empty.
                boolean isScoreTextBold = false;
                if (matchScore >= maxVal) {
                    isScoreTextBold = true;
                }
                if (isScoreTextBold) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                if (isScoreTextBold) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                    mScoreTextPaint.setFakeBoldText(true);
                    canvas.drawText(getResources().getString(R.string.winner), left + (width / 2),
                            mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                            mScoreTextPaint);
                }

            } else if (StringUtils.equals(mGameType, "Nassau")) {
                // Counts won Nassau holes for each golfer across all holes up to mNumberOfHoles;
                // the highest count is compared with totalPoints.
                int golferCount = ((List) mScoreSummaries.get(0)).size();
                int maxVal = 0;
                for (int j = 0; j < golferCount; j++) {
                    int points = 0;
                    for (int i = 0; i < mNumberOfHoles && i < mScoreSummaries.size(); i++) {
                        List<ScorecardSummary> scoreSummariesForHole = (List<ScorecardSummary>) mScoreSummaries
                                .get(i);
                        if (scoreSummariesForHole != null) {
                            ScorecardSummary scoreSummary = scoreSummariesForHole.get(j);
                            NassauScoreSummary nassauSummary = (NassauScoreSummary) scoreSummary
                                    .getScoreSummary();
                            if (nassauSummary != null) {
                                if (nassauSummary.wonSomething()) {
                                    points++;
                                }
                            }
                        }
                    }
                    if (points > maxVal) {
                        maxVal = points;
                    }
                }
                if (totalPoints >= maxVal) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                } else {
                    mScoreTextPaint.setColor(Color.BLACK);
                }
                mScoreTextPaint.setFakeBoldText(true);
                // "1 win" for exactly one, otherwise the plural, for example "0 wins" or "5 wins".
                String winText = getResources().getString(R.string.wins);
                if (totalPoints == 1) {
                    winText = getResources().getString(R.string.win);
                }
                winText = totalPoints + " " + winText;
                canvas.drawText(winText, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            } else if (StringUtils.equals(mGameType, "Skins")) {
                // The winner label shows when the round's skins total matches or beats the largest
                // getMatchScore value among golfers at the latest summarised hole up to 18.
                List<ScorecardSummary> scoreSummary = getMostRecentScoreSummary(17);
                int maxVal = 0;
                for (ScorecardSummary summary : scoreSummary) {
                    SkinsScoreSummary skinsSummary = (SkinsScoreSummary) summary
                            .getScoreSummary();
                    if (skinsSummary != null) {
                        if (skinsSummary.getMatchScore() > maxVal) {
                            maxVal = skinsSummary.getMatchScore();
                        }
                    }
                }

                boolean isScoreTextBold = false;
                if (totalPoints >= maxVal) {
                    isScoreTextBold = true;
                }
                if (isScoreTextBold) {
                    mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                    mScoreTextPaint.setFakeBoldText(true);
                    canvas.drawText(getResources().getString(R.string.winner), left + (width / 2),
                            mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                            mScoreTextPaint);
                }
            } else {
                mScoreTextPaint.setFakeBoldText(true);
                mScoreTextPaint.setColor(Color.BLACK);
                String score = ScoringTypeUtils.getFormattedScore(getResources(), mScoringType,
                        totalPoints, mUsingNetScoring);
                canvas.drawText(score, left + (width / 2),
                        mCellSize + mCellSize / 2 + mTextSizeSmall / 2.0f - mDensity * 3,
                        mScoreTextPaint);
            }
        }
    }

    /**
     * Walks the hole indexes down from maxIndex and returns the whole per-golfer list of the first
     * hole whose entry for this golfer has a score summary, or null if no hole has one. Indexes
     * past the end are skipped: with 5 holes summarised and maxIndex 17, the search starts at
     * index 4.
     */
    private List<ScorecardSummary> getMostRecentScoreSummary(int maxIndex) {
        for (int j = maxIndex; j >= 0; j--) {
            if (mScoreSummaries.size() > j) {
                List<ScorecardSummary> scoreSummaries = (List<ScorecardSummary>) mScoreSummaries
                        .get(j);
                if (scoreSummaries != null) {
                    // Each non-null hole list needs a non-null entry at mGolferIndex.
                    ScorecardSummary scorecardSummary = scoreSummaries.get(mGolferIndex);
                    if (scorecardSummary.getScoreSummary() != null) {
                        return scoreSummaries;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps strokes relative to par to the fill colour of the top-row cell; -4 to -2 share one
     * colour, and any difference outside -4 to 2 (for example 3 or -5) falls to the default,
     * black.
     */
    private int getColorForOverUnder(int overUnder) {
        switch (overUnder) {
            case -4: // condor
            case -3: // alby
            case -2: // eagle
                return 0xfffb8c00;
            case -1: // birdie
                return 0xffe53935;
            case 0:  // par
                return 0xff1e88e5;
            case 1:  // bogie
                return 0xff43a047;
            case 2: // double
                return 0xff767676;
            default: // triple+
                return Color.BLACK;
        }
    }

    /**
     * Builds the paints once for each view. Sizes scale with the display density: at density 2 the
     * stroke digits are 44 px and the game text is 36 px.
     */
    private void initialize(Context context) {
        setBackgroundColor(Color.WHITE);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        Resources resources = getResources();
        mDensity = resources.getDisplayMetrics().density;
        mTextSizeLarge = 22 * mDensity;
        mTextSizeSmall = 18 * mDensity;

        mTextPaint = new Paint();
        // White because hole stroke numbers sit on coloured fills; the total columns switch it to
        // black for their grey fill.
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSizeLarge);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Both text paints load the same font from the app assets through Calligraphy's
        // TypefaceUtils, and both centre text on the x given.
        mTextPaint.setTypeface(TypefaceUtils.load(context.getAssets(),
                "fonts/ibm_plex_sans_condensed-Regular.otf"));
        mTextPaint.setAntiAlias(true);

        mScoreTextPaint = new Paint();
        mScoreTextPaint.setColor(Color.BLACK);
        mScoreTextPaint.setTextSize(mTextSizeSmall);
        mScoreTextPaint.setTextAlign(Paint.Align.CENTER);
        mScoreTextPaint.setTypeface(TypefaceUtils.load(context.getAssets(),
                "fonts/ibm_plex_sans_condensed-Regular.otf"));
        mScoreTextPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setColor(resources.getColor(R.color.caddie_light_grey));
        // The stroke is one density unit wide; onDraw offsets the divider by half of it.
        mLinePaint.setStrokeWidth(1 * mDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mHandicapDotsPaint = new Paint();
        mHandicapDotsPaint.setColor(Color.BLACK);
        mHandicapDotsPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Each pass clears to white and draws the divider. If data is set, it draws every hole in the
     * Scores list, sums front-nine, back-nine and total strokes and points, then draws the three
     * total columns. It needs mScoreSummaries whenever mData is set, because the hole loop reads
     * its size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // y is two cells minus half the stroke, so the line stays inside the two-cell height; with
        // a 40 px cell and a 2 px stroke it is centred at 79 and covers 78 to 80.
        canvas.drawLine(0, mCellSize * 2 - mLinePaint.getStrokeWidth() / 2.0f, getWidth(),
                mCellSize * 2 - mLinePaint.getStrokeWidth() / 2.0f, mLinePaint);
        if (mData != null) {
            int scoreOut = 0;
            int scoreIn = 0;
            int scoreTotal = 0;
            int pointsOut = 0;
            int pointsIn = 0;
            int totalPoints = 0;
            // Holes are placed by HoleNumber, not by their position in the list; each map must
            // hold Integer values for all four keys for the unboxing casts.
            List<HashMap<String, Object>> scores = (List<HashMap<String, Object>>) mData
                    .get("Scores");
            for (HashMap<String, Object> score : scores) {
                int holeNumber = (Integer) score.get("HoleNumber");
                int scoreVal = (Integer) score.get("Score");
                int par = (Integer) score.get("Par");
                int handicapStrokes = (Integer) score.get("HandicapStrokes");

                // Latches on at the first hole with handicap strokes; in the first draw after
                // setData, holes earlier in the list were already drawn with it off, and later
                // draws keep it on.
                if (!mUsingNetScoring) {
                    mUsingNetScoring = (handicapStrokes > 0);
                }
                // Points this hole adds to the sums; the Match branch never sets it, so Match
                // point sums stay 0.
                int points = 0;
                try {
                    List<ScorecardSummary> hole;
                    // An index past the end or a null entry gives an empty list, so the get below
                    // throws and the catch skips this hole's drawing and its totals.
                    if (mScoreSummaries.size() > (holeNumber - 1)
                            && mScoreSummaries.get(holeNumber - 1) != null) {
                        hole = (List<ScorecardSummary>) mScoreSummaries.get(holeNumber - 1);
                    } else {
                        hole = new ArrayList<>();
                    }

                    // This also throws when the hole list has fewer entries than mGolferIndex + 1,
                    // and the hole is skipped the same way.
                    ScorecardSummary summary = hole.get(mGolferIndex);
                    // The colour of mScoreTextPaint carries over from whatever was drawn last. A
                    // hole whose summary is null keeps the previous hole's colour.
                    String text = "";
                    // Each branch sets the bottom-row text, may set points, and colours
                    // mScoreTextPaint; with a null summary, text stays empty and points stay 0.
                    if (StringUtils.equals(mGameType, "Match")) {
                        MatchPlayScoreSummary matchSummary = (MatchPlayScoreSummary) summary
                                .getScoreSummary();
                        if (matchSummary != null) {
                            int matchScore = matchSummary.getMatchScore();
                            if (matchScore > 0) {
                                text = getResources().getString(R.string.match_up, matchScore)
                                        .replace(" ", "");
                            }
                            else if (matchScore == 0) {
                                text = getResources().getString(R.string.all_square);
                            }
                            else {

                                text = getResources()
                                        .getString(R.string.match_down, Math.abs(matchScore))
                                        .replace(" ", "");
                            }

                            // The hole is highlighted only when the golfer won something on it and
                            // the match is not level.
                            if (matchSummary.wonSomething() && matchScore != 0) {
                                mScoreTextPaint.setColor(getResources().getColor(
                                        R.color.gs_blue));
                            } else {
                                mScoreTextPaint.setColor(Color.BLACK);
                            }

                        }
                    } else if (StringUtils.equals(mGameType, "Nassau")) {
                        NassauScoreSummary nassauSummary = (NassauScoreSummary) summary
                                .getScoreSummary();
                        if (nassauSummary != null) {
                            int matchScore = nassauSummary.getMatchScore();
                            // Any positive match score shows "+1", zero shows the even
                            // abbreviation, and a negative score shows the number itself, for
                            // example -2.
                            if (matchScore > 0) {
                                text = "+1";
                            }
                            else if (matchScore == 0) {
                                text = getResources().getString(R.string.even_abbr);
                            }
                            else {

                                text = String.valueOf(matchScore);
                            }

                            // A won hole counts as one point
                            if (nassauSummary.wonSomething()) {
                                points = 1;
                                mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                            } else {
                                mScoreTextPaint.setColor(Color.BLACK);
                            }

                        }
                    } else if (StringUtils.equals(mGameType, "Skins")) {
                        SkinsScoreSummary skinsSummary = (SkinsScoreSummary) summary
                                .getScoreSummary();
                        if (skinsSummary != null) {
                            int matchScore = skinsSummary.getMatchScore();
                            // Skins points are the summary's getPointsWon count, not the fixed 1
                            // that Nassau uses.
                            if (skinsSummary.wonSomething()) {
                                points = skinsSummary.getPointsWon();
                            }
                            // The bottom row shows the summary's match score, not the points won.
                            text = String.valueOf(matchScore);

                            if (skinsSummary.wonSomething()) {
                                mScoreTextPaint.setColor(getResources().getColor(R.color.gs_blue));
                            } else {
                                mScoreTextPaint.setColor(Color.BLACK);
                            }

                        }
                    } else {
                        StrokePlayScoreSummary spSummary = (StrokePlayScoreSummary) summary
                                .getScoreSummary();
                        if (spSummary != null) {
                            int roundScore = spSummary.getRoundScore();
                            // Strokes minus par minus handicap strokes: a 5 on a par 4 with 1
                            // stroke gives 0, and a 3 on a par 4 with none gives -1.
                            points = scoreVal - par - handicapStrokes;
                            text = ScoringTypeUtils
                                    .getFormattedScore(getResources(), mScoringType, roundScore);
                            // Stableford or net scoring replaces that figure with the summary's
                            // adjusted score.
                            if (StringUtils.equals(mScoringType, "Stableford")
                                    || mUsingNetScoring) {
                                points = spSummary.getAdjustedScore();
                            }

                            // A running round score below zero gets the red colour only in gross
                            // scoring.
                            if (roundScore < 0 && !mUsingNetScoring) {
                                mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_red));
                            } else {
                                mScoreTextPaint.setColor(Color.BLACK);
                            }
                        }
                    }

                    // Later holes also skip the 2.5-cell OUT column: with a 40 px cell, hole 9
                    // starts at 320 and hole 10 at 360 + 100 = 460.
                    int left = mCellSize * (holeNumber - 1);
                    if (holeNumber > 9) {
                        left += (int) (mCellSize * 2.5);
                    }
                    // One dot per handicap stroke, centred under the hole cell
                    int dotCount = Math.abs(handicapStrokes);
                    if (dotCount > 0) {
                        float dotSize = mCellSize / 8.0f;
                        // Centres the dots, each dotSize wide and 2 * dotSize apart, on the middle
                        // of the cell. With a 40 px cell (dotSize 5) and 2 dots: the first is at
                        // left + 20 - 5 = left + 15 and the second at left + 25. Negative strokes
                        // draw dots by absolute value.
                        int leftDot = (int) (mCellSize / 2 + left - (dotCount / 2.0
                                * dotSize + (dotCount / 2.0 - 1) * dotSize));
                        for (int i = 0; i < dotCount; i++) {
                            // The dots sit a sixth of a cell above the bottom edge, inside the
                            // bottom row.
                            canvas.drawCircle(leftDot, 2 * mCellSize - mCellSize / 6, dotSize / 2,
                                    mHandicapDotsPaint);
                            leftDot = (int) (leftDot + (2.0f * dotSize));
                        }
                    }

                    // A hole with a score of 0 or less gets no coloured cell and no text, but its
                    // score and points still enter the sums below.
                    if (scoreVal > 0) {

                        int diff = scoreVal - par;

                        mPaint.setColor(getColorForOverUnder(diff));
                        mTextPaint.setColor(Color.WHITE);
                        // Both text paints go back to normal weight because the total columns left
                        // them bold at the end of the previous pass.
                        mTextPaint.setFakeBoldText(false);
                        mScoreTextPaint.setFakeBoldText(false);
                        canvas.drawRect(left, 0, left + mCellSize, mCellSize, mPaint);
                        canvas.drawText(String.valueOf(scoreVal), left + (mCellSize / 2),
                                mCellSize / 2 + mTextSizeLarge / 2.0f - mDensity * 3, mTextPaint);

                        int y = mCellSize;
                        // With net scoring and game type "None", the bottom row shows the hole's
                        // points instead of the formatted running score.
                        if (mUsingNetScoring && mGameType.equals("None")) {
                            canvas.drawText(String.valueOf(points), left + (mCellSize / 2),
                                    y + (mCellSize / 2 + mTextSizeSmall / 2.0f) - mDensity * 3,
                                    mScoreTextPaint);
                        } else {
                            canvas.drawText(text, left + (mCellSize / 2),
                                    y + (mCellSize / 2 + mTextSizeSmall / 2.0f) - mDensity * 3,
                                    mScoreTextPaint);
                        }
                    }
                    // Holes 1-9 feed the OUT sums and later holes the IN sums; every hole also
                    // feeds both overall sums.
                    if (holeNumber <= 9) {
                        scoreOut += scoreVal;
                        scoreTotal += scoreVal;
                        pointsOut += points;
                        totalPoints += points;
                    } else {
                        scoreIn += scoreVal;
                        scoreTotal += scoreVal;
                        pointsIn += points;
                        totalPoints += points;
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Reached when this golfer has no summary for the hole; its strokes and points
                    // are left out of every total.
                    Log.e(TAG, "Caught IndexOutOfBoundsException. " + e.getMessage()
                            + ". GolferIndex >= ScoreSummary array.");
                }

            }
            // The order matters: drawOutTotals sets mTextPaint bold, and the next two methods draw
            // with that state.
            drawOutTotals(canvas, scoreOut, pointsOut);
            drawInTotals(canvas, scoreIn, pointsIn, totalPoints);
            drawOverallTotal(canvas, scoreTotal, totalPoints);

        }
    }

    /**
     * Call this before setData, which computes the view's width and height from the cell size.
     */
    public void setCellSize(int cellSize) {
        mCellSize = cellSize;
        requestLayout();
    }

    /**
     * Replaces the data, clears the net-scoring latch and sizes the view: hole cells plus one
     * 2.5-cell column for nine holes or fewer, three columns otherwise. With a 40 px cell, 9 holes
     * give 460 px and 18 give 1020 px; the height is always two cells. Layout params must already
     * be set.
     */
    public void setData(HashMap<String, Object> data, int numberOfHoles) {
        mData = data;
        mNumberOfHoles = numberOfHoles;
        mUsingNetScoring = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (mNumberOfHoles > 9) {
            params.width = (int) (mNumberOfHoles * mCellSize + mCellSize * 2.5 * 3);
        } else {
            params.width = (int) (mNumberOfHoles * mCellSize + mCellSize * 2.5);
        }
        params.height = mCellSize * 2;
        setLayoutParams(params);

    }

    public void setIndex(int index) {
        mIndex = index;

    }

    /**
     * Finds this golfer's position by matching golfer IDs in the first hole's list against
     * "GolferUID", so setData must run first. Null entries, and entries without a golfer summary,
     * still advance the position; if no ID matches, mGolferIndex keeps its previous value.
     */
    public void setScoreSummaries(List<Object> scoreSummaries) {
        mScoreSummaries = scoreSummaries;

        String golferUid = (String) mData.get("GolferUID");
        if (mScoreSummaries != null && mScoreSummaries.size() > 0) {
            int golferIndex = 0;
            for (ScorecardSummary summary : (List<ScorecardSummary>) mScoreSummaries.get(0)) {
                if (summary != null) {
                    if (summary.getGolferSummary() != null) {
                        if (summary.getGolferSummary().getGolferId().equals(golferUid)) {
                            mGolferIndex = golferIndex;
                            break;
                        }
                    }
                }
                golferIndex++;
            }
        }
    }

    public void setScoringData(HashMap<String, Object> data) {
        // The settings map is separate from the score data; GameType and ScoringType choose the
        // draw branches and the score formatting.
        mGameType = (String) data.get("GameType");
        mStableford = (Stableford) data.get("Stableford");
        mScoringType = (String) data.get("ScoringType");
    }

}
