/*
 * Background loader that builds the list of ScorecardSummary rows for one hole. Subclasses supply
 * loadInBackground and use the two helpers here, which query content providers for hole statistics
 * and profile photos. The constructor stores the fields that the queries read. onStartLoading
 * hands mScorecardSummaryList over at once when it is non-null and otherwise forces a background
 * load, so a result is reused only if a subclass stores it in that field.
 */
package com.dalnotia.golfshot.games.summary.scorecard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.StatisticsSummary;
import com.dalnotia.golfshot.provider.ProfilePhotos;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.statistics.data.HoleStatistics;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * An abstract scorecard list loader class.
 * 
 */
public abstract class ScorecardListLoader extends AsyncTaskLoader<List<ScorecardSummary>> {

    protected Context                   mContext;
    /**
     * The hole number on the course layout, which the statistics query filters on, as opposed to
     * mRoundHole, the hole number within the round.
     */
    protected int                       mCourseHole;
    protected String                    mCourseName;
    protected String                    mFacilityName;
    protected List<Golfer>              mGolfers;
    protected int                       mRoundHole;
    /**
     * Never assigned in this class; only onStartLoading reads it.
     */
    protected List<ScorecardSummary>    mScorecardSummaryList;

    /**
     * Create a new scorecard list loader.
     * 
     * @param context
     *            The current application context.
     * @param roundHole
     *            The hole number in the round.
     * @param courseHole
     *            The hole number for the current course.
     * @param facilityName
     *            Name of the facility where golf is being played.
     * @param courseName
     *            Name of the course layout where golf is being played.
     * @param golfers
     *            A list of {@link Golfer}s.
     */
    public ScorecardListLoader(Context context, int roundHole, int courseHole, String facilityName,
            String courseName, List<Golfer> golfers) {
        super(context);
        this.mContext = context;
        this.mRoundHole = roundHole;
        this.mCourseHole = courseHole;
        this.mFacilityName = facilityName;
        this.mCourseName = courseName;
        this.mGolfers = golfers;
    }

    @Override
    protected void onStartLoading() {
        // A null list means nothing has been loaded yet, so a load on a background thread is
        // started; otherwise the held list is delivered immediately without reloading.
        if (mScorecardSummaryList == null) {
            forceLoad();
        } else {
            deliverResult(mScorecardSummaryList);
        }
    }

    /**
     * Calculate statistics for a local user.
     * 
     * @param localScorecard
     *            The {@link LocalScorecardSummary} to add statistics data to.
     * @param localGolferId
     *            Local golfer ID.
     */
    protected void calculateUserStatistics(LocalScorecardSummary localScorecard, String localGolferId) {
        // Calculate statistics for local user
        String selection = "facility_name" + "=? AND "
                + "course_name" + "=? AND " + "golfer_id" + "=? AND "
                + "hole_number" + "=?";
        // The order of these values must match the order of the ? placeholders in the selection:
        // facility, course, golfer, then hole as a string.
        String[] selectionArgs = new String[] { mFacilityName, mCourseName, localGolferId,
                String.valueOf(mCourseHole) };
        ContentResolver cr = mContext.getContentResolver();
        Cursor c = cr.query(HoleStatistics.CONTENT_URI, null, selection, selectionArgs, null);
        if (c != null) {
            // Only the first matching row is read; with no row, the summary's statistics stay
            // unset.
            if (c.moveToFirst()) {
                int strokeAttempts = c
                        .getInt(c.getColumnIndex("stroke_attempts"));
                // With zero stroke attempts no statistics are set, which leaves the local row's
                // stats section hidden.
                if (strokeAttempts != 0) { // Avoid /0
                    int strokes = c.getInt(c.getColumnIndex("strokes"));
                    int putts = c.getInt(c.getColumnIndex("putts"));
                    int puttAttempts = c.getInt(c.getColumnIndex("putt_attempts"));
                    int fairwayHitsLeft = c
                            .getInt(c.getColumnIndex("fairway_hits_left"));
                    int fairwayHitsRight = c.getInt(c
                            .getColumnIndex("fairway_hits_right"));
                    int fairwayHits = c.getInt(c.getColumnIndex("fairway_hits"));
                    int fairwayAttempts = c.getInt(c
                            .getColumnIndex("fairway_attempts"));
                    int greenHits = c.getInt(c.getColumnIndex("greens_hit"));
                    int greenAttempts = c.getInt(c
                            .getColumnIndex("greens_attempts"));

                    // Each average is a total divided by its attempts, e.g. 43 strokes over 10
                    // attempts gives 4.3; putt and green averages fall back to 0 when their
                    // attempts are zero.
                    float strokeAvg = (float) strokes / strokeAttempts;
                    float puttAvg = puttAttempts == 0 ? 0 : (float) putts / puttAttempts;
                    float fairwayHitAvg = (float) fairwayHits / fairwayAttempts;
                    float fairwayLeftAvg = (float) fairwayHitsLeft / fairwayAttempts;
                    float fairwayRightAvg = (float) fairwayHitsRight / fairwayAttempts;
                    float greenInRegulationAvg = greenAttempts == 0 ? 0 : (float) greenHits / greenAttempts;

                    // Float division by zero does not throw, so reset the result explicitly
                    fairwayHitAvg = fairwayAttempts == 0 ? 0 : fairwayHitAvg;

                    // Missed fairways, the share 1 - fairwayHitAvg, are split between left and
                    // right in proportion to their miss averages. Example: 10 attempts, 5 hits, 3
                    // left, 2 right gives hit 0.5, left avg 0.3, right avg 0.2, so left pct = 0.3
                    // / 0.5 * 0.5 = 0.3 and right pct = 0.2 / 0.5 * 0.5 = 0.2.
                    float fairwayLeftPct = 0;
                    // The guard keeps a side at 0 when it has no misses, which also avoids 0/0
                    // when both sides are zero.
                    if (fairwayLeftAvg > 0) {
                        fairwayLeftPct = (fairwayLeftAvg / (fairwayLeftAvg + fairwayRightAvg))
                                * (1 - fairwayHitAvg);
                    }

                    float fairwayRightPct = 0;
                    if (fairwayRightAvg > 0) {
                        fairwayRightPct = (fairwayRightAvg / (fairwayLeftAvg + fairwayRightAvg))
                                * (1 - fairwayHitAvg);
                    }

                    // Values are passed as fractions from 0 to 1; the adapter multiplies hit and
                    // green values by 100 for display.
                    StatisticsSummary statisticsSummary = new StatisticsSummary(strokeAvg, puttAvg,
                            fairwayHitAvg, fairwayLeftPct, fairwayRightPct, greenInRegulationAvg);
                    localScorecard.setStatisticsSummary(statisticsSummary);
                }
            }
            // Closed only when the query returned a cursor, whether or not a row was found.
            c.close();
        }
    }

    /**
     * Retrieve the profile photo for the specified golfer ID.
     * 
     * @param golferId
     *            The golferId.
     * @return the profile photo.
     */
    protected Bitmap getProfilePhoto(String golferId) {
        byte[] byteArray = null;
        Bitmap returnedBitmap = null;
        // A null or empty golfer ID returns null without running a query.
        if (StringUtils.isNotEmpty(golferId)) {
            ContentResolver cr = mContext.getContentResolver();
            Cursor profilePhotoCursor = cr.query(ProfilePhotos.CONTENT_URI,
                    new String[] { "image_data" },
                    "unique_id" + "=?", new String[] { golferId }, null);
            if (profilePhotoCursor != null) {
                // Only the first row's image_data blob is used.
                if (profilePhotoCursor.moveToFirst()) {
                    int photoColumnIndex = profilePhotoCursor
                            .getColumnIndex("image_data");
                    byteArray = profilePhotoCursor.getBlob(photoColumnIndex);
                }
                profilePhotoCursor.close();
            }

            if (byteArray != null) {
                // BitmapFactory returns null for bytes it cannot decode, so the result is null for
                // no row, a null blob or undecodable data. Any bitmap returned is newly decoded
                // and belongs to the caller.
                returnedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }
        }

        return returnedBitmap;
    }

}
