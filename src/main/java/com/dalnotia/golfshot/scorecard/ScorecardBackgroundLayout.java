/*
 * Draws a golf scorecard's grid together with one golfer's per-hole values and the out, in and
 * total summary columns. The outer layout inflates a column of row labels and a container, then
 * adds an inner custom view that does all the painting. setData supplies a nested map of course
 * info and golfers, setCellSize sizes the labels and content width, and setSelectedGolfer chooses
 * whose scores appear; each one invalidates the content view so onDraw re-reads the shared fields.
 * onDraw places holes 1-9 in cells, then a 2.5-cell out column, then holes 10 and up, then the in
 * and total columns, summing each nine as it goes.
 */
package com.dalnotia.golfshot.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.round.scorecard.entry.FairwayResult;
import com.dalnotia.golfshot2.R;

import java.util.HashMap;
import java.util.List;

public class ScorecardBackgroundLayout extends LinearLayout {

    /**
     * Found in the inflated layout and exposed publicly, so callers reach the scroll view
     * directly.
     */
    public ScorecardScrollView horizontalScrollView;

    RelativeLayout mContentContainer;

    LinearLayout mDescriptorsLayout;

    TextView mParTextView;

    TextView mPuttsTextView;

    TextView mFairwaysTextView;

    TextView mGIRTextView;

    TextView mSandShotsTextView;

    TextView mPenaltyStrokesTextView;

    /**
     * Built in code rather than inflated, then added to mContentContainer; setCellSize and setData
     * later overwrite only its layout width.
     */
    _ScorecardBackgroundContentArea mContentArea;

    /**
     * Side of one square grid cell in pixels. Every x and y in onDraw and every computed width is
     * a multiple of it, and it stays 0 until setCellSize runs.
     */
    int mCellSize;

    /**
     * Round data: a "CourseInfo" map holding "NumberOfHoles", and a "Golfers" list whose entries
     * each hold a "Scores" list of per-hole maps.
     */
    HashMap<String, Object> mData;

    /**
     * Read from CourseInfo in setData; it decides whether the content width reserves one gap
     * column or three.
     */
    int mNumberOfHoles;

    /**
     * Index into the "Golfers" list; the -1 set in initialize means onDraw paints only the grid
     * lines.
     */
    int selectedGolferIndex;

    public ScorecardBackgroundLayout(Context context) {

        super(context);
        // Every constructor funnels into initialize, so the inflated children and the content view
        // exist however the view is created.
        initialize(context);

    }

    public ScorecardBackgroundLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        initialize(context);

    }

    public ScorecardBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initialize(context);

    }

    /**
     * Custom view that paints the lines, the per-hole values and the summary columns, reading the
     * outer class's cell size, data and golfer index.
     */
    private class _ScorecardBackgroundContentArea extends View {

        private Paint mLinePaint;

        private Path mLinePath;

        private Paint mTextPaint;

        private Paint mBackPaint;

        private float mTextSize;

        private float mDensity;

        public _ScorecardBackgroundContentArea(Context context) {

            super(context);
            initialize(context);

        }

        public _ScorecardBackgroundContentArea(Context context, AttributeSet attrs) {

            super(context, attrs);
            initialize(context);

        }

        public _ScorecardBackgroundContentArea(Context context, AttributeSet attrs, int defStyle) {

            super(context, attrs, defStyle);
            initialize(context);

        }

        /**
         * Sizes are scaled by screen density, so 18 and 1 act as dp values; density 2 gives 36 px
         * text and 2 px lines.
         */
        private void initialize(Context context) {

            Resources res = getResources();
            mDensity = getResources().getDisplayMetrics().density;
            mTextSize = (18.0f * mDensity);

            mLinePaint = new Paint();
            mLinePaint.setColor(res.getColor(R.color.caddie_light_grey));
            mLinePaint.setStrokeWidth(1.0f * res.getDisplayMetrics().density);
            mLinePaint.setStyle(Paint.Style.STROKE);

            mLinePath = new Path();

            mTextPaint = new Paint();
            mTextPaint.setColor(getResources().getColor(R.color.caddie_grey));
            mTextPaint.setTextSize(mTextSize);
            // Centred alignment lets every drawText call pass the middle of its cell or column as
            // x.
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            // Loads the font from the app assets each time the view is constructed, so the file
            // must be packaged with the app.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Regular.otf");
            mTextPaint.setTypeface(tf);
            mTextPaint.setAntiAlias(true);

            mBackPaint = new Paint();
            // The fill colour is set just before each use, because sand-shot and penalty cells are
            // shaded differently.
            mBackPaint.setStyle(Paint.Style.FILL);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {

            // Rebuilt on every size change so the lines span the new width; reset drops the
            // previous segments first.
            mLinePath.reset();

            // Five horizontal lines at the top edges of rows 3 to 7; with a 60 px cell they fall
            // at 180, 240, 300, 360 and 420 px. The path uses whatever mCellSize holds when the
            // size changes.
            int y = mCellSize * 3;

            for (int i = 0; i < 5; i++) {

                mLinePath.moveTo(0, y);
                mLinePath.lineTo(w, y);

                y += mCellSize;

            }

            super.onSizeChanged(w, h, oldw, oldh);

        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Lines are drawn first so the shaded cells and icons paint over them.
            canvas.drawPath(mLinePath, mLinePaint);

            // Only the grid appears until a golfer is selected and data has been set.
            if (selectedGolferIndex >= 0 && mData != null) {

                // Both flags are fixed true here, so every branch they gate runs.
                boolean logStatistics = true;
                boolean logPutts = true;

                List<HashMap<String, Object>> golfers = (List<HashMap<String, Object>>) mData.get("Golfers");
                // The index must fall within the golfers list, since get throws past its end.
                List<HashMap<String, Object>> holes = (List<HashMap<String, Object>>) golfers.get(selectedGolferIndex).get("Scores");

                int outPar = 0;
                int outPutts = 0;
                int outFairways = 0;
                int outFairwaysCount = 0;
                int outGIR = 0;
                int outGIRCount = 0;
                int outSandShots = 0;
                int outPenalties = 0;

                int inPar = 0;
                int inPutts = 0;
                int inFairways = 0;
                int inFairwaysCount = 0;
                int inGIR = 0;
                int inGIRCount = 0;
                int inSandShots = 0;
                int inPenalties = 0;

                // For each hole, draw its column of cells, then add that hole's counts to the out
                // totals (holes 1-9) or the in totals (holes 10 and up).
                for (HashMap<String, Object> hole : holes) {

                    // Every hole map must carry these keys with Integer or Boolean values, because
                    // unboxing a missing entry throws.
                    int holeNumber = (Integer) hole.get("HoleNumber");
                    int score = (Integer) hole.get("Score");
                    int par = (Integer) hole.get("Par");
                    int putts = (Integer) hole.get("Putts");
                    int pickedUpBallInt = (Integer) hole.get("PickedUpBall");
                    boolean pickedUpBall = false;

                    if (pickedUpBallInt == 0) {
                        pickedUpBall = false;
                    } else {
                        pickedUpBall = true;
                    }

                    // The tee-shot string is parsed into a fairway result; UNKNOWN leaves row 4
                    // blank and uncounted.
                    FairwayResult fairwayResult = FairwayResult.fromString((String) hole.get("TeeShotResult"));
                    boolean gir = (Boolean) hole.get("GIR");
                    int sandShots = (Integer) hole.get("SandShots");
                    int penalties = (Integer) hole.get("Penalties");

                    // Counters are reset for each hole, so the fold into the out or in totals adds
                    // only this hole's contribution.
                    int fairwaysCount = 0;
                    int fairwaysHit = 0;
                    int puttsCount = 0;
                    int girCount = 0;
                    int girHit = 0;
                    int sandShotsCount = 0;
                    int penaltiesCount = 0;

                    // Hole n starts at n-1 cells, and holes past 9 shift right by the 2.5-cell out
                    // column; with a 40 px cell, hole 10 starts at 360 + 100 = 460. The compound
                    // += truncates a fractional offset to int when the cell size is odd.
                    int x = (holeNumber - 1) * mCellSize;
                    if (holeNumber > 9) {
                        x += (2.5 * mCellSize);
                    }

                    int y = mCellSize * 2;

                    // The baseline is the half cell plus half the text size minus 3 dp, which
                    // roughly centres the text vertically; with a 60 px cell and density 2 that is
                    // y + 30 + 18 - 6 = y + 42.
                    canvas.drawText(par + "", x + (mCellSize / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    y = mCellSize * 3;

                    // A scored hole where the ball was picked up shows a dash and adds no putts,
                    // while a hole with score 0 leaves the putts cell empty.
                    if (score > 0 && pickedUpBall && logPutts) {
                        canvas.drawText("-", x + (mCellSize / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);
                    } else if (score > 0 && !pickedUpBall && logPutts) {
                        puttsCount += putts;
                        canvas.drawText(putts + "", x + (mCellSize / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);
                    }

                    if (logStatistics && score > 0) {

                        final float padding = 8.0f * mDensity;
                        Drawable icon;

                        // Every result other than UNKNOWN counts as a fairway attempt, and only
                        // HIT also counts as a hit for the percentage.
                        if (fairwayResult != FairwayResult.UNKNOWN) {

                            icon = null;
                            switch (fairwayResult) {

                                case LONG:
                                    icon = getResources().getDrawable(com.dalnotia.common.R.drawable.fairway_long_icon);
                                    fairwaysCount++;
                                    break;
                                case LEFT:
                                    icon = getResources().getDrawable(R.drawable.fairways_left_icon);
                                    fairwaysCount++;
                                    break;
                                case HIT:
                                    icon = getResources().getDrawable(com.dalnotia.common.R.drawable.fairways_hit_icon);
                                    fairwaysHit++;
                                    fairwaysCount++;
                                    break;
                                case RIGHT:
                                    icon = getResources().getDrawable(R.drawable.fairways_right_icon);
                                    fairwaysCount++;
                                    break;
                                case SHORT:
                                    icon = getResources().getDrawable(com.dalnotia.common.R.drawable.fairway_short_icon);
                                    fairwaysCount++;
                                    break;
                                case UNKNOWN:
                                    break;

                            }

                            if (icon != null) {

                                y = mCellSize * 4;
                                // The icon is inset by 8 dp on each side within the row-4 cell.
                                icon.setBounds((int) (x + padding), (int) (y + padding), (int) (x + mCellSize - padding), (int) (y + mCellSize - padding));

                                icon.draw(canvas);

                            }

                        }

                        // GIR is counted only for scored holes finished without picking up, so
                        // picked-up holes leave the greens cell empty and stay out of the ratio.
                        if (score > 0 && !pickedUpBall && logPutts) {

                            girCount++;
                            y = mCellSize * 5;

                            if (gir) {

                                icon = getResources().getDrawable(com.dalnotia.common.R.drawable.greens_hit_icon);
                                icon.setBounds((int) (x + padding), (int) (y + padding), (int) (x + mCellSize - padding), (int) (y + mCellSize - padding));
                                icon.draw(canvas);

                                girHit++;

                            } else {

                                icon = getResources().getDrawable(com.dalnotia.common.R.drawable.greens_missed_icon);
                                icon.setBounds((int) (x + padding), (int) (y + padding), (int) (x + mCellSize - padding), (int) (y + mCellSize - padding));
                                icon.draw(canvas);

                            }

                        }

                        // The sand and penalty rows are shaded and filled only when the count is
                        // positive, so zero leaves a plain cell. The rectangle is inset by the
                        // line width so the grid lines stay visible.
                        if (sandShots > 0) {

                            y = mCellSize * 6;
                            mBackPaint.setColor(0xFFEBECDD);
                            canvas.drawRect(x, y + mLinePaint.getStrokeWidth(), x + mCellSize, y + mCellSize - mLinePaint.getStrokeWidth(), mBackPaint);
                            canvas.drawText(sandShots + "", x + (mCellSize / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                            sandShotsCount += sandShots;

                        }

                        if (penalties > 0) {

                            y = mCellSize * 7;
                            mBackPaint.setColor(0xFFE7E7E8);
                            canvas.drawRect(x, y + mLinePaint.getStrokeWidth(), x + mCellSize, y + mCellSize - mLinePaint.getStrokeWidth(), mBackPaint);
                            canvas.drawText(penalties + "", x + (mCellSize / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                            penaltiesCount += penalties;

                        }

                    }

                    // Par, sand shots and penalties are summed for every hole in the list. Putts,
                    // fairway and GIR tallies only include holes with a score, because those
                    // counters change only inside the score > 0 branch.
                    if (holeNumber <= 9) {

                        outPar += par;
                        outPutts += puttsCount;
                        outFairways += fairwaysHit;
                        outFairwaysCount += fairwaysCount;
                        outGIR += girHit;
                        outGIRCount += girCount;
                        outSandShots += sandShots;
                        outPenalties += penalties;

                    } else {

                        inPar += par;
                        inPutts += puttsCount;
                        inFairways += fairwaysHit;
                        inFairwaysCount += fairwaysCount;
                        inGIR += girHit;
                        inGIRCount += girCount;
                        inSandShots += sandShots;
                        inPenalties += penalties;

                    }
                }

                // Out Info
                int x = mCellSize * 9;
                // z is the 2.5-cell width of each summary column, truncated to int, and x + z/2
                // centres text in it. The out column starts right after hole 9, at 9 cells.
                int z = (int) (2.5 * mCellSize);
                int y = mCellSize * 2;

                canvas.drawText(outPar + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                // Zero putts leave the summary cell blank instead of printing 0.
                if (outPutts > 0) {

                    y = mCellSize * 3;

                    canvas.drawText(outPutts + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                }

                if (logStatistics) {

                    if (outFairwaysCount > 0) {

                        y = mCellSize * 4;

                        // The percentage of fairways hit among those recorded: 3 of 7 gives
                        // round(42.86) = 43, shown as "43%". The > 0 guard avoids dividing by zero
                        // when no tee result was recorded.
                        canvas.drawText(((int) Math.round((outFairways / (double) outFairwaysCount) * 100)) + "%", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (outGIRCount > 0) {

                        y = mCellSize * 5;

                        // Same rule for greens: 5 hits of 9 counted gives round(55.56) = 56, shown
                        // as "56%".
                        canvas.drawText(((int) Math.round((outGIR / (double) outGIRCount) * 100)) + "%", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (outSandShots > 0) {

                        y = mCellSize * 6;

                        canvas.drawText(outSandShots + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (outPenalties > 0) {

                        y = mCellSize * 7;

                        canvas.drawText(outPenalties + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                }

                // In Info
                x = mCellSize * 18 + z;
                // The in column begins where hole 18 ends, at 18 cells plus the out gap; with a 40
                // px cell that is 720 + 100 = 820.
                y = mCellSize * 2;

                canvas.drawText(inPar + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                if (inPutts > 0) {

                    y = mCellSize * 3;

                    canvas.drawText(inPutts + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                }

                if (logStatistics) {

                    if (inFairwaysCount > 0) {

                        y = mCellSize * 4;

                        canvas.drawText(((int) Math.round((inFairways / (double) inFairwaysCount) * 100)) + "%", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity),
                                mTextPaint);

                    }

                    if (inGIRCount > 0) {

                        y = mCellSize * 5;

                        canvas.drawText(((int) Math.round((inGIR / (double) inGIRCount) * 100)) + "%", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (inSandShots > 0) {

                        y = mCellSize * 6;

                        canvas.drawText(inSandShots + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (inPenalties > 0) {

                        y = mCellSize * 7;

                        canvas.drawText(inPenalties + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                }

                // Total Info
                int totalPar = inPar + outPar;
                // Total percentages are recomputed from the summed hits and counts rather than
                // averaged from the two nine-hole percentages.
                int totalPutts = inPutts + outPutts;
                int totalFairways = inFairways + outFairways;
                int totalFairwaysCount = inFairwaysCount + outFairwaysCount;
                int totalGIR = inGIR + outGIR;
                int totalGIRCount = inGIRCount + outGIRCount;
                int totalSandShots = inSandShots + outSandShots;
                int totalPenalties = inPenalties + outPenalties;

                // The total column sits right after the in column, at 18 cells plus two gaps; with
                // a 40 px cell it starts at 920, and its right edge at 1020 matches the content
                // width for 18 holes.
                x = (int) (mCellSize * 18 + 2 * (2.5 * mCellSize));
                y = mCellSize * 2;

                canvas.drawText(totalPar + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                if (totalPutts > 0) {

                    y = mCellSize * 3;

                    canvas.drawText(totalPutts + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                }

                if (logStatistics) {

                    if (totalFairwaysCount > 0) {

                        y = mCellSize * 4;

                        canvas.drawText(((int) Math.round((totalFairways / (double) totalFairwaysCount) * 100)) + "%", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity),
                                mTextPaint);

                    }

                    if (totalGIRCount > 0) {

                        y = mCellSize * 5;

                        canvas.drawText(((int) Math.round((totalGIR / (double) totalGIRCount) * 100)) + "%", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (totalSandShots > 0) {

                        y = mCellSize * 6;

                        canvas.drawText(totalSandShots + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                    if (totalPenalties > 0) {

                        y = mCellSize * 7;

                        canvas.drawText(totalPenalties + "", x + (z / 2), y + (mCellSize / 2 + mTextSize / 2.0f - 3.0f * mDensity), mTextPaint);

                    }

                }

            }

            super.onDraw(canvas);

        }

    }

    private void initialize(Context context) {

        // Inflates the children into this layout; the findViewById lookups below depend on those
        // ids existing in that layout.
        inflate(context, R.layout.scorecard_background, this);

        // Keeps onDraw from reading golfer data until setSelectedGolfer is called.
        selectedGolferIndex = -1;

        mDescriptorsLayout = (LinearLayout) findViewById(R.id.descriptorsLayout);
        mParTextView = (TextView) findViewById(R.id.parTextView);
        mPuttsTextView = (TextView) findViewById(R.id.puttsTextView);
        mFairwaysTextView = (TextView) findViewById(R.id.fairwaysTextView);
        mGIRTextView = (TextView) findViewById(R.id.girTextView);
        mSandShotsTextView = (TextView) findViewById(R.id.sandShotsTextView);
        mPenaltyStrokesTextView = (TextView) findViewById(R.id.penaltyStrokesTextView);

        horizontalScrollView = (ScorecardScrollView) findViewById(R.id.horizontalScrollView);
        mContentContainer = (RelativeLayout) findViewById(R.id.contentContainer);
        mContentArea = new _ScorecardBackgroundContentArea(context);
        mContentContainer.addView(mContentArea);

    }

    /**
     * Stores the cell size, reapplies it to the label column and the content width, then redraws;
     * the grid path itself is rebuilt only when the content view's size changes.
     */
    public void setCellSize(int cellSize) {

        mCellSize = cellSize;

        // Width of each of the out, in and total columns.
        final double middleGapWidth = (mCellSize * 2.5);
        final double totalWidth = mCellSize * 9 + mCellSize * 2.5F;

        LayoutParams layoutParams = (LayoutParams) mDescriptorsLayout.getLayoutParams();
        // The label column gets the view's current width minus nine cells and one gap, so the
        // result depends on getWidth() at the time of the call.
        layoutParams.width = (int) (getWidth() - totalWidth);
        // A top margin of two cells aligns the first label with the par row, which onDraw paints
        // at y = 2 cells.
        layoutParams.topMargin = mCellSize * 2;
        mDescriptorsLayout.setLayoutParams(layoutParams);

        LayoutParams textLayoutParams = (LayoutParams) mParTextView.getLayoutParams();
        // All six labels share one params object with a height of one cell, so each label lines up
        // with one drawn row.
        textLayoutParams.height = mCellSize;

        mParTextView.setLayoutParams(textLayoutParams);
        mPuttsTextView.setLayoutParams(textLayoutParams);
        mFairwaysTextView.setLayoutParams(textLayoutParams);
        mGIRTextView.setLayoutParams(textLayoutParams);
        mSandShotsTextView.setLayoutParams(textLayoutParams);
        mPenaltyStrokesTextView.setLayoutParams(textLayoutParams);

        ViewGroup.LayoutParams params = mContentArea.getLayoutParams();

        // More than nine holes need three gap columns (out, in and total), and nine or fewer need
        // one. With a 40 px cell, 18 holes give 720 + 300 = 1020 and 9 holes give 360 + 100 = 460.
        if (mNumberOfHoles > 9) {

            params.width = (int) (mCellSize * mNumberOfHoles + 3 * middleGapWidth);

        } else {

            params.width = (int) (mCellSize * mNumberOfHoles + middleGapWidth);

        }

        mContentArea.setLayoutParams(params);
        mContentArea.invalidate();

    }

    /**
     * Stores the round data, reads the hole count and resizes the content the same way setCellSize
     * does, so either call order ends with the same width. The data must contain CourseInfo with
     * an Integer NumberOfHoles.
     */
    public void setData(HashMap<String, Object> data) {

        mData = data;

        mNumberOfHoles = (Integer) ((HashMap<String, Object>) mData.get("CourseInfo")).get("NumberOfHoles");

        ViewGroup.LayoutParams params = mContentArea.getLayoutParams();

        // If mCellSize is still 0, the width comes out as 0 until setCellSize runs.
        final double middleGapWidth = (mCellSize * 2.5);

        if (mNumberOfHoles > 9) {

            params.width = (int) (mCellSize * mNumberOfHoles + 3 * middleGapWidth);

        } else {

            params.width = (int) (mCellSize * mNumberOfHoles + middleGapWidth);

        }

        mContentArea.setLayoutParams(params);
        mContentArea.invalidate();

    }

    /**
     * Changes only which golfer onDraw reads, and a negative index hides every value.
     */
    public void setSelectedGolfer(int index) {

        selectedGolferIndex = index;

        mContentArea.invalidate();

    }

}
