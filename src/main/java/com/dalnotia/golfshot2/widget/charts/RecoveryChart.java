/*
 * Draws two fractions from 0 to 1 as wedges centred on the top of a circle: scrambling as a wedge
 * of the outer ring and sand saves as a wedge of the inner disk. Each setter stores its fraction,
 * rebuilds the matching path from the inherited center and radius, and invalidates the view.
 * onDraw then layers a gray outer disk, the scrambling wedge, a gray inner disk with a white
 * outline, and the sand-save wedge. Because the inner disk is drawn over it, the scrambling wedge
 * shows only as a band of the ring.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A chart that displays recoveries.
 */
public class RecoveryChart extends CircleChart {

    private static final int COLOR_GRAY = 0xFFCCCCCC;
    private static final int COLOR_SCRAMBLING = 0xFF5E35B1;
    private static final int COLOR_SAND_SAVE = 0xFFFDD835;
    private static final int COLOR_STROKE = 0xFFFFFFFF;
    /**
     * The outline width is this fraction of the radius, so a radius of 200 gives a 4px white
     * outline.
     */
    private static final float STROKE_ADJUSTMENT = .02f;
    /**
     * This is the inner disk's radius as a fraction of the outer radius. The scrambling band shows
     * between 0.6R and R.
     */
    private static final float INNER_ADJUSTMENT = .6f;

    private Paint mPaint;

    private Path mSandSavesPath;
    private double mSandSavesPercentage;

    private double mScramblingPercentage;
    private Path mScramblingPath;

    public RecoveryChart(Context context) {
        super(context);
    }

    public RecoveryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecoveryChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setSandSavePath() {
        // No path is built until a center point exists. A fraction of zero or less keeps the old
        // path, which onDraw then skips because of the same check.
        if (mCenterPoint != null && mSandSavesPercentage > 0) {
            // The sweep is centred on 270°, which is the top of the circle in Android's angles
            // (clockwise from 3 o'clock). For example, 0.25 gives a 90° sweep from 225° to 315°.
            double sweep = mSandSavesPercentage * 360;
            RectF mCircle = new RectF(mCenterPoint.x - mRadius * INNER_ADJUSTMENT, mCenterPoint.y
                - mRadius * INNER_ADJUSTMENT, mCenterPoint.x + mRadius * INNER_ADJUSTMENT,
                mCenterPoint.y + mRadius * INNER_ADJUSTMENT);
            mSandSavesPath = new Path();
            mSandSavesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            mSandSavesPath.addArc(mCircle, (float) (270 - (sweep / 2)), (float) sweep);
            // The line back to the center and the close() turn the arc into a pie wedge. For a
            // full circle the arc closes itself, so the white outline gets no radial seam.
            if (mSandSavesPercentage != 1) {
                mSandSavesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
            }
            mSandSavesPath.close();
        }
    }

    private void setScramblingPath() {
        if (mCenterPoint != null) {
            // The scrambling wedge uses the full radius, and the inner disk drawn later hides its
            // middle.
            RectF mCircle = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius,
                mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);
            if (mScramblingPercentage > 0) {
                double sweep = mScramblingPercentage * 360;
                mScramblingPath = new Path();
                mScramblingPath.moveTo(mCenterPoint.x, mCenterPoint.y);
                mScramblingPath.addArc(mCircle, (float) (270 - (sweep / 2)), (float) sweep);
                if (mScramblingPercentage != 1) {
                    mScramblingPath.lineTo(mCenterPoint.x, mCenterPoint.y);
                }
                mScramblingPath.close();
            }
        }
    }

    @Override
    protected void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_GRAY);
        // mCenterPoint must already be set when this draws.
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);

        if (mScramblingPercentage > 0) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(COLOR_SCRAMBLING);
            canvas.drawPath(mScramblingPath, mPaint);
            // The white outline drawn over the fill separates the wedge edges from the gray behind
            // them.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(COLOR_STROKE);
            mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
            canvas.drawPath(mScramblingPath, mPaint);
        }

        // The inner disk is painted after the scrambling wedge so that the wedge reads as a
        // segment of the ring.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_GRAY);
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius * INNER_ADJUSTMENT, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(COLOR_STROKE);
        mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius * INNER_ADJUSTMENT, mPaint);

        if (mSandSavesPercentage > 0) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(COLOR_SAND_SAVE);
            canvas.drawPath(mSandSavesPath, mPaint);
            // The sand-save outline reuses the stroke width set for the inner circle's outline
            // just above.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(COLOR_STROKE);
            canvas.drawPath(mSandSavesPath, mPaint);
        }

    }

    public void setSandSavesPercentage(double percentage) {
        mSandSavesPercentage = percentage;
        setSandSavePath();
        invalidate();
    }

    public void setScramblingPercentage(double percentage) {
        mScramblingPercentage = percentage;
        setScramblingPath();
        invalidate();
    }

    public void setValues(double scrambling, double sandSaves) {
        mScramblingPercentage = scrambling;
        mSandSavesPercentage = sandSaves;
        // Both fractions are stored before the paths are rebuilt, so each path sees its new value.
        setupPaths();
        invalidate();
    }

    @Override
    protected void setupPaths() {
        setScramblingPath();
        setSandSavePath();
    }

}
