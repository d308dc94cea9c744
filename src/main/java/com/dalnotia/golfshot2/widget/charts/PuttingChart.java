/*
 * Draws two putting averages as horizontal bars on a scale from 0 to 5, with labelled gridlines at
 * 1 to 4. setValues stores both averages and rebuilds the two bar paths from the view's current
 * size. setupPaths builds the same geometry from sizes it is given, and onDraw paints the grid and
 * then the cached paths. One Paint serves both grid and bars, so onDraw resets its style, width
 * and color before each pass.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chart that displays a putting average.
 */
public class PuttingChart extends BarChart {

    private static final int COLOR_BACKGROUND = 0xFF000000;
    private static final int COLOR_PER_GIR = 0xFF1E88E5;
    private static final int COLOR_PER_HOLE = 0xFFFB8C00;

    private float mDensity;
    private Paint mPaint;
    private double mPerGirValue;
    private Path mPerGIRPath;
    private double mPerHoleValue;
    private Path mPerHolePath;
    private float mStrokeWidth;
    private float mTextSize;
    private Paint mTextPaint;
    private View mPerHoleLegendItem;
    private View mPerGirLegendItem;

    public PuttingChart(Context context) {
        super(context);
    }

    public PuttingChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuttingChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bar's top sits two bar heights below the labels, which leaves a gap of half a bar under
     * the per-hole bar. Its length is the value times one scale unit, plus the stroke width.
     */
    private void setupPerGirPath(float width, float height) {
        float top = mTextSize + (2 * height);
        if (top != -1.0F) {
            mPerGIRPath = new Path();
            mPerGIRPath.addRect(0, top, (float) (mPerGirValue * width) + mStrokeWidth,
                top + height, Path.Direction.CW);
        }
    }

    /**
     * The per-hole bar starts half a bar height below the label text and is sized to the value the
     * same way as the per-GIR bar.
     */
    private void setupPerHolePath(float width, float height) {
        float top = mTextSize + (height / 2);
        if (top != -1.0F) {
            mPerHolePath = new Path();
            mPerHolePath.addRect(0, top, (float) (mPerHoleValue * width) + mStrokeWidth,
                top + height, Path.Direction.CW);
        }
    }

    /**
     * Sizes are given in dp and scaled by the screen density. For example, a density of 3 gives
     * text 42px high and 6px of extra bar length.
     */
    @Override
    protected void init(Context context) {
        Resources resources = context.getResources();
        mDensity = resources.getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextSize = 14 * mDensity;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStrokeWidth(1 * mDensity);
        mStrokeWidth = 2 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1 * mDensity);
        mPaint.setColor(COLOR_BACKGROUND);
        float width = (float) getWidth();
        float interval = width / 5f;
        for (int i = 1; i < 5; i++) {
            String text = i + "";
            canvas.drawText(text, i * interval, mTextSize, mTextPaint);
            // Each gridline starts 3dp below the label baseline so it does not run into the digit.
            canvas.drawLine(i * interval, mTextSize + (3 * mDensity), i * interval, getHeight(),
                mPaint);
        }

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        // A value of zero or less skips the bar, and so does a path that has not been built yet.
        if (mPerHoleValue > 0 && mPerHolePath != null) {
            mPaint.setColor(COLOR_PER_HOLE);
            canvas.drawPath(mPerHolePath, mPaint);
        }
        if (mPerGirValue > 0 && mPerGIRPath != null) {
            mPaint.setColor(COLOR_PER_GIR);
            canvas.drawPath(mPerGIRPath, mPaint);
        }

    }

    public void setValues(double perHoleValue, View perHoleLegendItem, double perGirValue,
        View perGirLegendItem) {
        mPerHoleValue = perHoleValue;
        mPerHoleLegendItem = perHoleLegendItem;
        mPerGirValue = perGirValue;
        mPerGirLegendItem = perGirLegendItem;
        // This uses the view's current size, which is 0 by 0 before layout.
        setupPaths(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void setupPaths(int width, int height) {
        // For a view 500 wide and 300 high with 42px text, one unit is 100px and a bar is 258*2/7,
        // about 73.7px high. Half gap, bar, half gap, bar and half gap add up to 3.5 bars, which
        // fills the space below the labels. An average of 1.8 gives a bar 186px long.
        float actualWidth = (float) width;
        float increment = actualWidth / 5f;
        float increment2 = (height - mTextSize) * 2f / 7f;
        setupPerHolePath(increment, increment2);
        setupPerGirPath(increment, increment2);
    }
}
