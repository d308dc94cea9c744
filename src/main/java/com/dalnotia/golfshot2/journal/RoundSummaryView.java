/*
 * A compound view that inflates a round summary card and fills it with one round's date, facility,
 * net score, over/under, putts per green, greens-in-regulation share and fairway shares. setValues
 * copies one cursor row into fields, then bindView renders them or hides the card. The cursor must
 * be positioned on that row and carry the named summary columns. setEmpty instead shows
 * placeholder dashes and zeroed charts. Every constructor runs the same inflate-and-hide setup, so
 * a new view stays gone until values are bound or setEmpty is called.
 */
package com.dalnotia.golfshot2.journal;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.widget.charts.FairwaysChart;
import com.dalnotia.golfshot2.widget.charts.GreensChart;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RoundSummaryView extends LinearLayout {
    
    /**
     * These formats are static and shared by every instance; "0" prints whole numbers and "0.#" at
     * most one decimal, e.g. 1.72 prints as "1.7".
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMMM d, yyyy");
    private static final DecimalFormat DECIMAL_FORMAT_ZERO = new DecimalFormat("0");
    private static final DecimalFormat DECIMAL_FORMAT_ONE = new DecimalFormat("0.#");

    private TextView mDateTextView;
    private TextView mFacilityTextView;
    
    private TextView mStrokesTextView;
    private TextView mRoundScoreTextView;
    
    private TextView mGreensTextView;
    private TextView mFairwaysTextView;
    private TextView mPuttsTextView;
    
    private GreensChart mGreensChart;
    private FairwaysChart mFairwaysChart;
    
    private Date mDate;
    private String mFacilityName;
    
    /**
     * Raw values copied from the cursor by setValues; bindView derives every displayed figure from
     * them.
     */
    private int mStrokes;
    private int mHandicapStrokes;
    private int mNetScore;
    private int mRoundScore;
    private int mPuttAttempts;
    private int mPutts;
    private int mGirAttempts;
    private int mGirHits;
    private int mFairwayAttempts;
    private int mFairwayHits;
    private int mFairwayMissesLeft;
    private int mFairwayMissesRight;
    
    public RoundSummaryView(Context context) {
        super(context);
        initView(context);
    }
    
    public RoundSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public RoundSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context) {
        // Inflate layout
        View.inflate(context, R.layout.journal_round_summary, this);
        
        // Initialize
        mDateTextView = (TextView) findViewById(R.id.dateTextView);
        mFacilityTextView = (TextView) findViewById(R.id.facilityTextView);
        
        mStrokesTextView = (TextView) findViewById(R.id.scoreTextView);
        mRoundScoreTextView = (TextView) findViewById(R.id.overunderTextView);
        
        mGreensChart = (GreensChart) findViewById(R.id.greensChart);
        mGreensTextView = (TextView) findViewById(R.id.greensPercentageTextView);
        
        mFairwaysChart = (FairwaysChart) findViewById(R.id.fairwaysChart);
        mFairwaysTextView = (TextView) findViewById(R.id.fairwaysPercentageTextView);
        
        mPuttsTextView = (TextView) findViewById(R.id.puttsValueTextView);
        
        // Hide until values are bound
        bindView(false);
    }
    
    /**
     * When isActive is false only visibility changes; the views keep whatever text was last set.
     */
    private void bindView(boolean isActive) {
        // Container
        if (isActive) {
            setVisibility(View.VISIBLE);
            // Header
            mDateTextView.setText(DATE_FORMAT.format(mDate));
            mFacilityTextView.setText(mFacilityName);
            // Score
            mStrokesTextView.setText(String.valueOf(mNetScore));
            // Zero takes the plus sign: 0 shows "+0" and 4 shows "+4", while -2 shows "-2" from
            // the number's own sign.
            if (mRoundScore >= 0) {
                mRoundScoreTextView.setText(String.format("+%d", mRoundScore));
            } else {
                mRoundScoreTextView.setText(String.format("%d", mRoundScore));
            }
            // Putts
            float puttsPerGIR = 0.0f;
            if (mPuttAttempts != 0) {
                puttsPerGIR = ((float) mPutts)/mPuttAttempts;
            }
            mPuttsTextView.setText(DECIMAL_FORMAT_ONE.format(puttsPerGIR));
            // Greens in Regulation
            float girHitPct = 0;
            if (mGirAttempts != 0) {
                girHitPct = ((float) mGirHits)/mGirAttempts;
            }
            mGreensChart.setHitPercentage(girHitPct);
            mGreensTextView.setText(DECIMAL_FORMAT_ZERO.format(100*girHitPct));
            // Fairways
            float fairwayHitPct = ((float) mFairwayHits)/mFairwayAttempts;
            float fairwayLeftAvg = ((float) mFairwayMissesLeft)/mFairwayAttempts;
            float fairwayRightAvg = ((float) mFairwayMissesRight)/mFairwayAttempts;
            if (mFairwayAttempts == 0) {
                fairwayHitPct = 0.0f;
            }
            // Split the missed share between left and right
            float fairwayLeftPct;
            // The missed share (1 minus hit share) is split in proportion to left and right
            // misses: 7 hits, 4 left and 3 right over 14 attempts give hit 0.5, left 4/7 of 0.5 ≈
            // 0.286 and right 3/7 of 0.5 ≈ 0.214, together 1. A side with no misses gets 0
            // directly.
            if (fairwayLeftAvg > 0) {
                fairwayLeftPct = fairwayLeftAvg/
                    (fairwayLeftAvg+fairwayRightAvg)*(1-fairwayHitPct);
            } else {
                fairwayLeftPct = 0;
            }
            float fairwayRightPct;
            if (fairwayRightAvg > 0) {
                fairwayRightPct = fairwayRightAvg/
                    (fairwayLeftAvg+fairwayRightAvg)*(1-fairwayHitPct);
            } else {
                fairwayRightPct = 0;
            }
            mFairwaysChart.setPercentages(fairwayHitPct, fairwayLeftPct, fairwayRightPct);
            mFairwaysTextView.setText(DECIMAL_FORMAT_ZERO.format(100*fairwayHitPct));
        } else {
            setVisibility(View.GONE);
        }
    }
    
    public void setValues(Cursor c, boolean isActive) {
        // Header information
        mDate = new Date(c.getLong(c.getColumnIndex(
            "start_time")));
        mFacilityName = c.getString(c.getColumnIndex(
            "facility_name"));
        // Handicap and Score
        mStrokes = c.getInt(c.getColumnIndex(
            "strokes"));
        mHandicapStrokes = c.getInt(c.getColumnIndex(
            "handicap_strokes"));
        // For example, 90 strokes with 12 handicap strokes gives 78. round_score is read
        // separately and is not derived from this.
        mNetScore = mStrokes - mHandicapStrokes;
        mRoundScore = c.getInt(c.getColumnIndex(
            "round_score"));
        // Putts
        mPuttAttempts = c.getInt(c.getColumnIndex(
            "putt_attempts"));
        mPutts = c.getInt(c.getColumnIndex(
            "putts"));
        // Greens
        mGirAttempts = c.getInt(c.getColumnIndex(
            "gir_attempts"));
        mGirHits = c.getInt(c.getColumnIndex(
            "gir_hit"));
        // Fairways
        mFairwayAttempts = c.getInt(c.getColumnIndex(
            "fairway_attempts"));
        mFairwayHits = c.getInt(c.getColumnIndex(
            "fairway_hit"));
        mFairwayMissesLeft = c.getInt(c.getColumnIndex(
            "fairway_left"));
        mFairwayMissesRight = c.getInt(c.getColumnIndex(
            "fairway_right"));
        // Bind view with retrieved values
        bindView(isActive);
    }
    
    /**
     * Hides the card, keeping the bound values for a later setValues.
     */
    public void hide() {
        bindView(false);
    }

    /**
     * Shows the card with dashes and zeroed charts rather than hiding it; both journal lists put
     * it in their empty view this way.
     */
    public void setEmpty() {
        setVisibility(View.VISIBLE);
        mDateTextView.setText(getResources().getString(R.string.round_empty));
        mFacilityTextView.setText("");
        mStrokesTextView.setText("-");
        mRoundScoreTextView.setText("-");
        mPuttsTextView.setText("-");
        mGreensChart.setHitPercentage(0.0);
        mGreensTextView.setText("-");
        mFairwaysChart.setPercentages(0.0, 0.0, 0.0);
        mFairwaysTextView.setText("-");
    }
    
}
