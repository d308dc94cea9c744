/*
 * Draws four signed bars, labelled with the tee, approach, short and putting name strings, above
 * or below a zero axis, with grid lines and value labels. setValues rounds the four values to two
 * decimals. It derives the pixel scale (weight) and the zero-line position from their range and
 * the current view height, then rebuilds one Path per bar. Each path grows through a 500 ms
 * animation that calls invalidate on every frame. onDraw reads those shared fields and draws
 * nothing of its own until setChartDataStatus(true). setValueRealStatus(false) switches to an
 * all-grey rendering without value labels.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SGChart extends BarChart {

    public static final String TAG = "SGChart";

    /**
     * Bar values after rounding to two decimals in setValues; bar heights in buildBar and the
     * label text in drawBarLabel both come from these.
     */
    private double mTeeValue;
    private double mApproachValue;
    private double mShortValue;
    private double mPuttingValue;
    /**
     * Largest and smallest of the four values; together they pick both the scaling case in
     * setValues and which grid blocks drawGrid runs.
     */
    private double mMaxValue;
    private double mMinValue;
    /**
     * Pixel y of the zero axis; positive bars grow upward from it and negative bars downward.
     */
    private float mZeroY;
    /**
     * Value span mapped onto the drawable height; it is not reassigned when every value is zero.
     */
    private float delta;
    /**
     * Pixels per value unit, used for bar lengths and grid spacing.
     */
    private float weight;

    /**
     * One path per bar, replaced by setupPaths and grown in place by that bar's animator; onDraw
     * and drawBarLabel read them.
     */
    private Path mTeePath;
    private Path mApproachPath;
    private Path mShortPath;
    private Path mPuttingPath;
    private Paint mPaint;
    private Paint mTextPaint;
    /**
     * Horizontal bar centres, set by setupPaths; the bar names are centred on them too.
     */
    private float mTeePositionX;
    private float mApproachPositionX;
    private float mShortPositionX;
    private float mPuttingPositionX;
    private float mTextSize;
    private float mStrokeWidth;
    private float mDensity;

    // Flag to make sure chart data is ready before drawing the chart.
    private boolean isDataForChartIsReady = false;
    /**
     * When false, onDraw greys out the axis and bars and skips the value labels.
     */
    private boolean isValueIsReal = true;
    // Formatting the decimal to x.xx.
    private DecimalFormat mDecimalFormat;

    /**
     * Raw pixels, not scaled by density; half of it (70) is subtracted from a bar centre to get
     * its left edge.
     */
    private static final int BAR_WIDTH = 140;
    /**
     * Corner radius in pixels, and also the height of the squared-off strip each bar gets at the
     * zero line.
     */
    private static final int RADIUS = 20;
    /**
     * Vertical pixels kept free of bars: setValues leaves 200 above the highest bar end and 100
     * below the lowest.
     */
    private static final int DRAW_VERTICAL_OFFSET = 300;

    private static final int COLOR_APPROACH = 0xCC1E88E5;
    private static final int COLOR_PUTTING = 0xCC43A047;
    private static final int COLOR_TEE = 0xCC5E35B1;
    private static final int COLOR_SHORT = 0xCCFB8C00;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_BACKGROUND = 0xFF000000;
    private static final int COLOR_GRID = 0xFFEEEEEE;
    private static final int COLOR_GRAY = 0xFF555555;
    private static final int COLOR_DISABLED = 0xFFBBBBBB;

    @Override
    protected void init(Context context) {
        // Text size and stroke widths below are given in dp and turned into pixels with this
        // density.
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextSize = 14 * mDensity;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStrokeWidth(1 * mDensity);
        mStrokeWidth = 2 * mDensity;

        // Formatting the float.
        DecimalFormatSymbols dotSymbol = new DecimalFormatSymbols(Locale.US);
        // US symbols keep the decimal separator a dot on every device locale, which setValues
        // needs because it parses the formatted text back with Double.parseDouble.
        mDecimalFormat = new DecimalFormat("0.00", dotSymbol);
        // HALF_UP turns 1.125 into 1.13, where the default HALF_EVEN would give 1.12.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

    }

    public SGChart(Context context) {
        super(context);
    }

    public SGChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint all coordinates axis, column separators, legend.
        mPaint.setStyle(Paint.Style.STROKE);
        // Only the final settings take effect: the paint ends in fill style at the 2 dp width in
        // the approach colour before drawGrid recolours it.
        mPaint.setStrokeWidth(1 * mDensity);
        mPaint.setColor(COLOR_BACKGROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_APPROACH);

        // Check if chart data is ready.
        if (isDataForChartIsReady) {
            // The grid is drawn first so the zero line and bars paint over it.
            drawGrid(canvas);

            // Draw if values are real.
            if (isValueIsReal) {
                // Draw zero axis.
                mPaint.setColor(COLOR_APPROACH);
                canvas.drawLine(0, mZeroY, getWidth(), mZeroY, mPaint);

                // Each path is filled in its own colour; while its animator runs, the path holds
                // the height reached so far.
                mPaint.setColor(COLOR_TEE);
                canvas.drawPath(mTeePath, mPaint);
                mPaint.setColor(COLOR_APPROACH);
                canvas.drawPath(mApproachPath, mPaint);
                mPaint.setColor(COLOR_SHORT);
                canvas.drawPath(mShortPath, mPaint);
                mPaint.setColor(COLOR_PUTTING);
                canvas.drawPath(mPuttingPath, mPaint);

                // Draw the symbol of bar value.
                drawBarLabel(canvas, mTeePath, mTeeValue);
                drawBarLabel(canvas, mApproachPath, mApproachValue);
                drawBarLabel(canvas, mShortPath, mShortValue);
                drawBarLabel(canvas, mPuttingPath, mPuttingValue);

                // Draw name of bars below X axis.
                mTextPaint.setColor(COLOR_BACKGROUND);
                // Bar names use a fixed y of 90 pixels from the top of the view, not scaled by
                // density.
                canvas.drawText(getResources().getString(R.string.tee_type), mTeePositionX, 90, mTextPaint);
                canvas.drawText(getResources().getString(R.string.approach_type), mApproachPositionX, 90, mTextPaint);
                canvas.drawText(getResources().getString(R.string.short_type), mShortPositionX, 90, mTextPaint);
                canvas.drawText(getResources().getString(R.string.putting_type), mPuttingPositionX, 90, mTextPaint);

            } else {

                // Draw in disabled color.
                mPaint.setColor(COLOR_DISABLED);
                // This branch draws no value labels; the text colour applies only to the bar
                // names.
                mTextPaint.setColor(COLOR_DISABLED);
                // Draw zero axis.
                canvas.drawLine(0, mZeroY, getWidth(), mZeroY, mPaint);

                canvas.drawPath(mTeePath, mPaint);
                canvas.drawPath(mApproachPath, mPaint);
                canvas.drawPath(mShortPath, mPaint);
                canvas.drawPath(mPuttingPath, mPaint);

                // Draw name of bars below X axis.
                canvas.drawText(getResources().getString(R.string.tee_type), mTeePositionX, 90, mTextPaint);
                canvas.drawText(getResources().getString(R.string.approach_type), mApproachPositionX, 90, mTextPaint);
                canvas.drawText(getResources().getString(R.string.short_type), mShortPositionX, 90, mTextPaint);
                canvas.drawText(getResources().getString(R.string.putting_type), mPuttingPositionX, 90, mTextPaint);

            }

        }
    }

    public void setValues(double teeValue, double approachValue, double shortValue, double puttingValue) {


        // Round to two decimals half-up through a format-and-parse round trip, so 1.125 becomes
        // 1.13.
        mTeeValue = Double.parseDouble(mDecimalFormat.format(teeValue));
        mApproachValue = Double.parseDouble(mDecimalFormat.format(approachValue));
        mShortValue = Double.parseDouble(mDecimalFormat.format(shortValue));
        mPuttingValue = Double.parseDouble(mDecimalFormat.format(puttingValue));

        // Find max and min values.
        mMaxValue = approachValue > mTeeValue ? approachValue : mTeeValue;
        mMinValue = approachValue < mTeeValue ? approachValue : mTeeValue;
        mMaxValue = shortValue > mMaxValue ? shortValue : mMaxValue;
        mMinValue = shortValue < mMinValue ? shortValue : mMinValue;
        mMaxValue = puttingValue > mMaxValue ? puttingValue : mMaxValue;
        mMinValue = puttingValue < mMinValue ? puttingValue : mMinValue;

        // Calculating delta and pixel ratio w.r.t. positive-negative condition.
        if (mMinValue <= 0 && mMaxValue > 0) {
            // Mixed signs: the whole span maps to height - 300 pixels and the zero line sits max *
            // weight below the 200-pixel top margin. With height 1300, max 2 and min -3, weight is
            // 200 and mZeroY is 600, so the +2 bar reaches y 200 and the -3 bar y 1200.
            delta = (float) (mMaxValue - mMinValue);
            weight = (getHeight() - DRAW_VERTICAL_OFFSET) / delta;
            mZeroY = (float) (weight * mMaxValue) + 200.0f;
            mZeroY = Math.abs(mZeroY);
        } else {
            if (mMinValue < 0 && mMaxValue <= 0) {
                // No positive values and at least one negative: the zero line is pinned 200 pixels
                // from the top, and the most negative bar reaches height - 100.
                delta = Math.abs((float) mMinValue);
                weight = Math.abs((getHeight() - DRAW_VERTICAL_OFFSET) / delta);
                mZeroY = 200.0f;
            } else {
                if (mMinValue >= 0 && mMaxValue > 0) {
                    // Only non-negative values with a positive maximum: the zero line sits 100
                    // pixels above the bottom, and the tallest bar reaches y 200.
                    delta = (float) mMaxValue;
                    weight = (getHeight() - DRAW_VERTICAL_OFFSET) / delta;
                    mZeroY = getHeight() - 100;
                } else {
                    if (mMinValue == 0 && mMaxValue == 0) {
                        // All zero: there is no scale, and the zero line goes to mid-height using
                        // integer division.
                        weight = 0;
                        mZeroY = getHeight() / 2;
                    }
                }
            }
        }
        LogUtility.d(TAG, "mMaxValue: " + mMaxValue + " mMinValue: " + mMinValue + " Height: " + getHeight() + " Width: " + getWidth());
        LogUtility.d(TAG, "delta: " + delta + " weight: " + weight + " mZeroY: " + mZeroY);
        // Paths are rebuilt with the view size at this moment, which also starts a new set of bar
        // animations.
        setupPaths(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void setupPaths(int w, int h) {
        // Centres at 1/5, 2/5, 3/5 and 4/5 of the width; with w 1000 they are 200, 400, 600 and
        // 800, and the tee bar spans x 130 to 270. h is not used here.
        mTeePositionX = w * 1.0f / 5f;
        mApproachPositionX = 2.0f * mTeePositionX;
        mShortPositionX = 3.0f * mTeePositionX;
        mPuttingPositionX = 4.0f * mTeePositionX;

        setupTeePath(mTeePositionX);
        setupApproachPath(mApproachPositionX);
        setupShortPath(mShortPositionX);
        setupPuttingPath(mPuttingPositionX);

    }

    private void setupTeePath(float startX) {
        // A fresh Path on each call replaces the previous tee bar; the other three setup methods
        // follow the same pattern for their bars.
        mTeePath = new Path();
        double value = mTeeValue;
        buildBar(mTeePath, value, startX - BAR_WIDTH / 2);
    }

    private void setupApproachPath(float startX) {
        mApproachPath = new Path();
        double value = mApproachValue;
        buildBar(mApproachPath, value, startX - BAR_WIDTH / 2);
    }

    private void setupShortPath(float startX) {
        mShortPath = new Path();
        double value = mShortValue;
        buildBar(mShortPath, value, startX - BAR_WIDTH / 2);
    }

    private void setupPuttingPath(float startX) {
        mPuttingPath = new Path();
        double value = mPuttingValue;
        buildBar(mPuttingPath, value, startX - BAR_WIDTH / 2);
    }

    private void buildBar(final Path path, final double barValue, final float barLeft) {

        // Set animation for bar height.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) barValue);
        animator.setDuration(500);

        // The path is never reset between frames, so shapes pile up; because the animated
        // magnitude only grows towards barValue, their union and bounds match the latest frame.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimator) {
                float value = (float) animator.getAnimatedValue();
                // For a zero value the animated value stays 0, so every frame adds the same
                // 14-pixel strip centred on the zero line.
                if (barValue == 0) {
                    // Only make line for zero value.
                    path.addRect(barLeft, mZeroY - 7, barLeft + BAR_WIDTH, mZeroY + 7, Path.Direction.CW);
                } else {
                    // Draw bar below x axis for negative values.
                    if (barValue < 0) {
                        // value is negative here, so the bottom edge is mZeroY + |value| * weight;
                        // with value -3 and weight 200, the bottom ends 600 pixels below the zero
                        // line.
                        path.addRoundRect(barLeft, mZeroY, barLeft + BAR_WIDTH, -value * weight + mZeroY, RADIUS, RADIUS, Path.Direction.CW);
                        RectF rect = new RectF();
                        path.computeBounds(rect, true);
                        // Overlays a plain rectangle on up to RADIUS rows at the zero line, squaring
                        // those corners so only the far end stays rounded.
                        path.addRect(rect.left, rect.top, rect.right, Math.min(rect.bottom, rect.top + RADIUS), Path.Direction.CW);

                    } else {
                        // Draw bar above x axis for positive values.
                        path.addRoundRect(barLeft, -value * weight + mZeroY, barLeft + BAR_WIDTH, mZeroY, RADIUS, RADIUS, Path.Direction.CW);
                        RectF rect = new RectF();
                        path.computeBounds(rect, true);
                        // Mirror of the negative case: a plain rectangle over the lowest RADIUS
                        // rows squares the corners that touch the zero line.
                        path.addRect(rect.left, Math.max(rect.top, rect.bottom - RADIUS), rect.right, rect.bottom, Path.Direction.CW);
                    }
                }
                // Redraw on every frame so onDraw shows the path at its new size.
                invalidate();
            }
        });
        animator.start();
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setColor(COLOR_GRID);

        // Draw the horizontal lines on both sides of the x axis.
        // Required if there is a mix of positive and negative values.
        if (mMinValue <= 0 && mMaxValue > 0) {
            // The whole range is broken into 5 pieces. hunthLine is the spacing.
            int hunthLine = (int) ((mMaxValue - mMinValue) / 5);
            // Spacing is in value units, truncated to an int and kept at least 1; a span of 4.5
            // truncates to 0 and becomes 1.
            hunthLine = hunthLine == 0 ? 1 : hunthLine;

            // Lines below the x axis.
            int i = hunthLine;
            do {
                canvas.drawLine(0, mZeroY + weight * i, getWidth(), mZeroY + weight * i, mPaint);
                i += hunthLine;
            } while (i <= Math.abs(mMinValue));
            canvas.drawLine(0, mZeroY + weight * i, getWidth(), mZeroY + weight * i, mPaint);

            // Lines above the x axis.
            i = hunthLine;
            do {
                canvas.drawLine(0, mZeroY - weight * i, getWidth(), mZeroY - weight * i, mPaint);
                i += hunthLine;
            } while (i <= Math.abs(mMaxValue));
            canvas.drawLine(0, mZeroY - weight * i, getWidth(), mZeroY - weight * i, mPaint);
        }

        // Draw the horizontal line below the x axis for negative only values.
        if (mMinValue < 0 && mMaxValue <= 0) {
            // For min -12 the spacing is |(int) -2.4| = 2, giving lines at 2 to 12 units below
            // zero plus one more at 14.
            int hunthLine = Math.abs((int) (mMinValue / 5));
            hunthLine = hunthLine == 0 ? 1 : hunthLine;
            int i = hunthLine;
            do {
                canvas.drawLine(0, mZeroY + weight * i, getWidth(), mZeroY + weight * i, mPaint);
                i += hunthLine;
            } while (i <= Math.abs(mMinValue));
            canvas.drawLine(0, mZeroY + weight * i, getWidth(), mZeroY + weight * i, mPaint);

        }

        // Draw the horizontal line above the x axis for positive only values.
        if (mMinValue >= 0 && mMaxValue > 0) {
            // Also runs when min is exactly 0 with a positive max, alongside the mixed block,
            // drawing the upward lines again at the same positions.
            int hunthLine = (int) (mMaxValue / 5);
            hunthLine = hunthLine == 0 ? 1 : hunthLine;
            int i = hunthLine;
            do {
                canvas.drawLine(0, mZeroY - weight * i, getWidth(), mZeroY - weight * i, mPaint);
                i += hunthLine;
            } while (i <= Math.abs(mMaxValue));
            canvas.drawLine(0, mZeroY - weight * i, getWidth(), mZeroY - weight * i, mPaint);
        }
    }

    private void drawBarLabel(Canvas canvas, Path path, double value) {
        RectF rectF = new RectF();
        // Bounds come from a path that may still be animating, so the label moves with the growing
        // bar.
        path.computeBounds(rectF, true);
        // Bars shorter than 65 pixels get their label outside the bar, otherwise inside it.
        float barVerticalSize = Math.abs(rectF.bottom - rectF.top);

        LogUtility.d(TAG, "barVerticalSize: " + barVerticalSize + " value: " + value);
        // Draw label for values above the x axis.
        if (value > 0) {
            // Draw outside the bar if the bar is too short for the label.
            if (barVerticalSize < 65) {
                // Draw label text above the bar.
                mTextPaint.setColor(COLOR_GRAY);
                // x is the left edge plus 60, 10 pixels left of the bar centre, and the centred
                // text is placed there. Only positive values get an explicit plus sign.
                canvas.drawText("+" + mDecimalFormat.format(value), rectF.left + BAR_WIDTH / 2 - 10, rectF.top - 15, mTextPaint);
            } else {
                // Draw label text inside the bar.
                mTextPaint.setColor(COLOR_WHITE);
                canvas.drawText("+" + mDecimalFormat.format(value), rectF.left + BAR_WIDTH / 2 - 10, rectF.top + 50, mTextPaint);
            }
        } else {
            // Draw outside the bar if the bar is too short for the label.
            if (barVerticalSize < 65) {
                // Draw text below the bar.

                mTextPaint.setColor(COLOR_GRAY);
                // A zero bar is the 14-pixel strip, so its label normally lands in this short-bar
                // branch, 40 pixels below the strip.
                if (value == 0) {
                    // Draw if value is 0.
                    canvas.drawText(getContext().getString(R.string.not_available), rectF.left + BAR_WIDTH / 2 - 10, rectF.bottom + 40, mTextPaint);
                } else {
                    // Whether bar is above or below the x axis does not matter as long as it is not 0.
                    canvas.drawText(mDecimalFormat.format(value), rectF.left + BAR_WIDTH / 2 - 10, rectF.bottom + 40, mTextPaint);
                }
            } else {

                // Negative labels carry the formatter's own minus sign and sit 30 pixels above the
                // bar's lower edge.
                mTextPaint.setColor(COLOR_WHITE);
                if (value == 0) {
                    // Draw if value is 0.
                    canvas.drawText(getContext().getString(R.string.not_available), rectF.left + BAR_WIDTH / 2 - 10, rectF.bottom - 30, mTextPaint);
                } else {
                    // Whether bar is above or below the x axis does not matter as long as it is not 0.
                    canvas.drawText(mDecimalFormat.format(value), rectF.left + BAR_WIDTH / 2 - 10, rectF.bottom - 30, mTextPaint);
                }

            }
        }
    }

    public void setChartDataStatus(boolean status) {
        // Does not call invalidate; the flag is read on the next onDraw.
        this.isDataForChartIsReady = status;
    }

    public void setValueRealStatus(boolean status) {
        // Does not call invalidate; the colour mode changes on the next onDraw.
        this.isValueIsReal = status;
    }


}
