/*
 * Draws a fairway target as four concentric rings, red when the hit share is non-zero and gray
 * when it is zero, with up to two gray wedges for the left and right miss shares. The setters
 * store shares as fractions in which 1 is a full turn, setupPaths turns them into wedge paths and
 * icon positions, and onDraw paints the result. The geometry depends on mRadius and mCenterPoint
 * from CircleChart, so setupPaths does nothing until the view has a size, and onSizeChanged runs
 * it again. Icons are placed and drawn only for shares above 10 percent.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalnotia.golfshot2.R;

public class FairwaysChart extends CircleChart {

    /**
     * Fill colours of the four rings, from outer to inner, one per ring.
     */
    private static final int[] CHART_COLORS = {
            0xffe53935, 0xffba2c0f, 0xffe26249, 0xffba2c0f
    };

    private static final int[] GRAY_COLORS = {
            0xffcccccc, 0xffc0c0c0, 0xffd5d5d5, 0xffc0c0c0
    };

    private static final int COLOR_RIGHT_FILL = 0xff818181;
    private static final int COLOR_RIGHT_STROKE = 0xffffffff;

    private static final int COLOR_LEFT_FILL = 0xffaaaaaa;
    private static final int COLOR_LEFT_STROKE = 0xffffffff;

    /**
     * Fraction of the radius used as the wedge outline width, so the outline scales with the
     * chart.
     */
    private static final float STROKE_ADJUSTMENT = 0.02f;

    /**
     * Only compared with zero, to choose between the red and gray ring colours.
     */
    private double mHitPercentage;

    private double mLeftPercentage;
    private double mRightPercentage;

    private Path mRightPath;
    private Path mLeftPath;

    private Bitmap mLeftIcon;
    /**
     * The decoded icon kept unchanged, so each setup scales from it and not from an already scaled
     * copy.
     */
    private Bitmap mLeftIconSource;
    private Point mLeftIconPoint;

    private Bitmap mRightIcon;
    private Bitmap mRightIconSource;
    private Point mRightIconPoint;

    private Paint mPaint;

    public FairwaysChart(Context context) {
        super(context);
    }

    public FairwaysChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FairwaysChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        // Decoded once here. Later, mLeftIcon is replaced by a copy scaled to the radius while the
        // source is kept.
        mLeftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fairways_left_icon);
        mLeftIconSource = mLeftIcon;
        mRightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fairways_right_icon);
        mRightIconSource = mRightIcon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = mRadius;
        mPaint.setStyle(Paint.Style.FILL);

        // Rings are painted largest first and each shrinks by a quarter radius, so they overlap
        // into bands. With a radius of 100, the radii are 100, 75, 50 and 25.
        if (mHitPercentage == 0d) {
            for (int color : GRAY_COLORS) {
                mPaint.setColor(color);
                canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, size, mPaint);
                size -= mRadius / 4d;
            }
        } else {
            for (int color : CHART_COLORS) {
                mPaint.setColor(color);
                canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, size, mPaint);
                size -= mRadius / 4d;
            }
        }

        // Mirrors the condition in setupPaths. A share of 1 or more, or both shares at zero, draws
        // only the rings.
        if ((mLeftPercentage > 0d || mRightPercentage > 0d)
                && mLeftPercentage < 1d
                && mRightPercentage < 1d) {

            if (mLeftPercentage > 0d) {
                // Each wedge is filled first and then outlined in white at 2 percent of the
                // radius, so a white edge shows between the two wedges.
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setColor(COLOR_LEFT_FILL);
                canvas.drawPath(mLeftPath, mPaint);



                mPaint.setColor(COLOR_LEFT_STROKE);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
                canvas.drawPath(mLeftPath, mPaint);

                if ((mLeftPercentage * 100d) > 10d) {
                    // Show fairways left explanation
                    canvas.drawBitmap(mLeftIcon, mLeftIconPoint.x, mLeftIconPoint.y, mPaint);
                }
            }

            if (mRightPercentage > 0d) {
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setColor(COLOR_RIGHT_FILL);
                canvas.drawPath(mRightPath, mPaint);

                mPaint.setColor(COLOR_RIGHT_STROKE);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
                canvas.drawPath(mRightPath, mPaint);

                if ((mRightPercentage * 100d) > 10d) {
                    // Show fairways right explanation
                    canvas.drawBitmap(mRightIcon, mRightIconPoint.x, mRightIconPoint.y, mPaint);
                }
            }
        }
    }

    /**
     * Only the ring colour depends on this value, so the wedge paths are not rebuilt.
     */
    public void setHitPercentage(double hitPercentage) {
        mHitPercentage = hitPercentage;
        invalidate();
    }

    public void setLeftPercentage(double leftPercentage) {
        mLeftPercentage = leftPercentage;
        setupPaths();
        invalidate();
    }

    /**
     * Sets all three shares before a single path rebuild and redraw.
     */
    public void setPercentages(double hitPercentage, double leftPercentage, double rightPercentage) {
        mHitPercentage = hitPercentage;
        mLeftPercentage = leftPercentage;
        mRightPercentage = rightPercentage;
        setupPaths();
        invalidate();
    }

    public void setRightpercentage(double rightPercentage) {
        mRightPercentage = rightPercentage;
        setupPaths();
        invalidate();
    }

    @Override
    protected void setupPaths() {
        if (mCenterPoint == null) {
            return;
        }

        if ((mLeftPercentage > 0d || mRightPercentage > 0d) && mLeftPercentage < 1d && mRightPercentage < 1d) {
            // There's only data to draw if either value is greater than 0. In addition, there's no reason to draw anything if
            // either value is equal to 1.

            final double offset = 90d;

            // Angles are in degrees, measured clockwise from the positive x axis as Android draws
            // arcs, so 90 points straight down. Together, the wedges span the total miss share
            // centred on 90. Left 0.2 and right 0.1 give a reference of 54, a start of 144, a
            // middle of 72 and a right end of 36. The left wedge then covers 72 to 144 and the
            // right wedge covers 36 to 72.
            final double reference = (mLeftPercentage + mRightPercentage) * 360d / 2d;
            final double start = offset + reference;
            final double middle = start - mLeftPercentage * 360;

            RectF rect = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);
            setupLeftPath(rect, start, middle);
            setupRightPath(rect, middle, middle - mRightPercentage * 360d);
        }
    }

    private void setupLeftPath(RectF rect, double startAngle, double endAngle) {
        if (mLeftPercentage > 0d) {
            if (mLeftPath == null) {
                mLeftPath = new Path();
            }

            mLeftPath.reset();
            mLeftPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            // The end angle lies before the start, so the sweep is negative (72 − 144 = −72) and
            // arcTo runs anticlockwise. The line back to the centre closes the arc into a wedge.
            mLeftPath.arcTo(rect, (float) startAngle, (float) (endAngle - startAngle));
            mLeftPath.lineTo(mCenterPoint.x, mCenterPoint.y);
            mLeftPath.close();

            if ((mLeftPercentage * 100d) > 10d) {
                mLeftIcon = Bitmap.createScaledBitmap(mLeftIconSource, (int) (mRadius * 0.25d), (int) (mRadius * 0.25d), false);

                final double distance = mRadius * 0.7d;
                // Half the sum of the two angles is the wedge's mid angle. The icon centre sits
                // 0.7 radius out along that angle and is shifted by half the icon size to give its
                // top-left corner. For a wedge from 72 to 144, the mid angle is 108, just left of
                // straight down.
                final double offset = startAngle + endAngle;
                final double x = distance * Math.cos((Math.toRadians(offset)) / 2d);
                final double y = mRadius * 0.7d * Math.sin((Math.toRadians(offset)) / 2d);
                final double pointX = mCenterPoint.x + x - (mLeftIcon.getWidth() / 2);
                final double pointY = mCenterPoint.y + y - (mLeftIcon.getHeight() / 2);

                mLeftIconPoint = new Point();
                mLeftIconPoint.x = (int) pointX;
                mLeftIconPoint.y = (int) pointY;
            }
        }
    }

    /**
     * Built the same way as setupLeftPath, for the right share, whose arc runs from the middle
     * angle back towards the smaller end angle.
     */
    private void setupRightPath(RectF rect, double startAngle, double endAngle) {
        if (mRightPercentage > 0d) {
            if (mRightPath == null) {
                mRightPath = new Path();
            }

            mRightPath.reset();
            mRightPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            mRightPath.arcTo(rect, (float) startAngle, (float) (endAngle - startAngle));
            mRightPath.lineTo(mCenterPoint.x, mCenterPoint.y);
            mRightPath.close();

            if ((mRightPercentage * 100d) > 10d) {
                mRightIcon = Bitmap.createScaledBitmap(mRightIconSource, (int) (mRadius * 0.25d), (int) (mRadius * 0.25d), false);

                final double distance = mRadius * 0.7d;
                final double offset = startAngle + endAngle;
                final double x = distance * Math.cos((Math.toRadians(offset)) / 2d);
                final double y = mRadius * 0.7d * Math.sin((Math.toRadians(offset)) / 2d);
                final double pointX = mCenterPoint.x + x - (mRightIcon.getWidth() / 2);
                final double pointY = mCenterPoint.y + y - (mRightIcon.getHeight() / 2);

                mRightIconPoint = new Point();
                mRightIconPoint.x = (int) pointX;
                mRightIconPoint.y = (int) pointY;
            }
        }
    }

}
