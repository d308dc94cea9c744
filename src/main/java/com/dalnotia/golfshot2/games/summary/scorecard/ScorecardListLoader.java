/*
 * Base loader that builds a list of ScorecardSummary objects off the main thread, and hands back
 * the list already held in mScorecardSummaryList on later starts. The constructor stores the hole
 * numbers, facility name, course name and golfers used during loading. calculateUserStatistics
 * reads a golfer's stored history for the current course hole, turns it into averages and rates,
 * and attaches them to a LocalScorecardSummary.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StatisticsSummary;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.List;

public abstract class ScorecardListLoader extends AsyncTaskLoader<List<ScorecardSummary>> {

    protected Context mContext;

    protected int mRoundHole;
    protected int mCourseHole;
    protected String mFacilityName;
    protected String mCourseName;

    protected List<Golfer> mGolfers;
    protected List<ScorecardSummary> mScorecardSummaryList;

    public ScorecardListLoader(Context context, int roundHole, int courseHole, String facilityName, String courseName, List<Golfer> golfers) {
        super(context);
        mContext = context;
        mRoundHole = roundHole;
        mCourseHole = courseHole;
        mFacilityName = facilityName;
        mCourseName = courseName;
        mGolfers = golfers;
    }

    @Override
    protected void onStartLoading() {
        // When a list has already been stored, it is delivered again without reloading, for
        // example after a configuration change. Otherwise forceLoad starts a background load.
        if (mScorecardSummaryList == null) {
            forceLoad();
        } else {
            deliverResult(mScorecardSummaryList);
        }
    }

    protected void calculateUserStatistics(final LocalScorecardSummary localScorecardSummary, final String golferId) {
        // The query uses the course hole number, not the round hole. It matches on facility name,
        // course name and golfer id, and only the first row of the result is read.
        final Cursor cursor = Golfshot.getInstance().roundDao.getHoleStatisticsByFacilityNameAndCourseNameAndGolferIdAndHoleNumber(mFacilityName, mCourseName, golferId, mCourseHole);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int strokeAttempts = cursor.getInt(cursor.getColumnIndex("stroke_attempts"));
                // With no recorded stroke attempts, no StatisticsSummary is set, so the summary's
                // statistics stay as they were. The adapter hides the stats block when they are
                // null.
                if (strokeAttempts != 0) {
                    final int strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
                    final int putts = cursor.getInt(cursor.getColumnIndex("putts"));
                    final int puttAttempts = cursor.getInt(cursor.getColumnIndex("putt_attempts"));
                    final int fairwayHitsLeft = cursor.getInt(cursor.getColumnIndex("fairway_hits_left"));
                    final int fairwayHitsRight = cursor.getInt(cursor.getColumnIndex("fairway_hits_right"));
                    final int fairwayHits = cursor.getInt(cursor.getColumnIndex("fairway_hits"));
                    final int fairwayAttempts = cursor.getInt(cursor.getColumnIndex("fairway_attempts"));
                    final int greensInRegulationsHit = cursor.getInt(cursor.getColumnIndex("greens_hit"));
                    final int greensInRegulationsAttempts = cursor.getInt(cursor.getColumnIndex("greens_attempts"));

                    // Stroke attempts are non-zero here, so this division is always finite. Putts
                    // and greens are guarded by their own attempt counts.
                    final float strokeAverage = (float) strokes / (float) strokeAttempts;
                    final float puttAverage = puttAttempts == 0 ? 0 : (float) putts / (float) puttAttempts;
                    float fairwayHitPercentage = (float) fairwayHits / (float) fairwayAttempts;
                    final float fairwayLeftPercentage = (float) fairwayHitsLeft / (float) fairwayAttempts;
                    final float fairwayRightPercentage = (float) fairwayHitsRight / (float) fairwayAttempts;
                    final float greensInRegulationPercentage = greensInRegulationsAttempts == 0 ? 0
                            : (float) greensInRegulationsHit / (float) greensInRegulationsAttempts;

                    // A float 0/0 is NaN, so with no fairway (or green, or putt) attempts the rate is
                    // forced to 0 rather than shown as NaN.
                    if (fairwayAttempts == 0) {
                        fairwayHitPercentage = 0;
                    }

                    // When fairway attempts are 0, the left and right rates above are NaN. NaN > 0
                    // is false, so both sides stay 0.
                    float fairwayLeft = 0;
                    // there must be a hit left or right to have a fair
                    // value otherwise it should just be 0%
                    if (fairwayLeftPercentage > 0) {
                        // The share of missed fairways (1 - hit rate) is split between left and
                        // right in proportion to their miss counts, so hit, left and right add up
                        // to 1. Example: 10 attempts with 5 hits, 2 left and 1 right gives a hit
                        // rate of 0.5, left = 0.2/0.3 × 0.5 ≈ 0.333 and right = 0.1/0.3 × 0.5 ≈
                        // 0.167.
                        fairwayLeft = (fairwayLeftPercentage / (fairwayLeftPercentage + fairwayRightPercentage))
                                * (1 - fairwayHitPercentage);

                    }

                    float fairwayRight = 0;
                    if (fairwayRightPercentage > 0) {
                        fairwayRight = (fairwayRightPercentage / (fairwayLeftPercentage + fairwayRightPercentage))
                                * (1 - fairwayHitPercentage);
                    }

                    StatisticsSummary statisticsSummary = new StatisticsSummary(strokeAverage,
                            puttAverage, fairwayHitPercentage, fairwayLeft, fairwayRight, greensInRegulationPercentage);
                    // This changes the passed summary in place, so the caller's list sees the
                    // statistics without anything being returned.
                    localScorecardSummary.setStatisticsSummary(statisticsSummary);
                }
            }
            // The cursor is closed whether or not a row or statistics were found.
            cursor.close();
        }
    }
}
