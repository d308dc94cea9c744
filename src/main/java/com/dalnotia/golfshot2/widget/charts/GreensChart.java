/*
 * Draws a greens target as four gray concentric rings, with green rings shown only inside a wedge
 * centred at the top and sized by the hit share. setHitPercentage stores the share, with 1 as a
 * full turn. setupPaths builds the wedge path, which onDraw outlines in white and then uses as a
 * clip before painting the green rings. Like the other circle charts, it needs the radius and
 * centre from CircleChart, so the path is built only once the view has a size.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

public class GreensChart extends CircleChart {

    private static final int[] CHART_COLORS = {
            0xff43a047, 0xff328737, 0xff58a85c, 0xff328737
    };

    private static final int[] GRAY_COLORS = {
            0xffcccccc, 0xffc0c0c0, 0xffd5d5d5, 0xffc0c0c0
    };

    private static final int BACKGROUND = 0xffffffff;

    private static final float STROKE_ADJUSTMENT = 0.04f;

    private double mHitPercentage;

    private Path mClipPath;

    private Paint mPaint;

    public GreensChart(Context context) {
        super(context);
    }

    public GreensChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreensChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Use a software layer so the canvas can be clipped to the hit arc
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = mRadius;
        mPaint.setStyle(Paint.Style.FILL);

        for (int color : GRAY_COLORS) {
            mPaint.setColor(color);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, size, mPaint);
            size -= mRadius / 4d;
        }

        if (mHitPercentage > 0d) {
            // Builds the wedge here if the share was set before the view had a size.
            if (mClipPath == null) {
                setupPaths();
            }

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(BACKGROUND);
            mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
            canvas.drawPath(mClipPath, mPaint);

            // Clipping is skipped on a hardware-accelerated canvas. The software layer set in init
            // keeps this view's canvas off that path, so the green rings are limited to the wedge.
            if (!canvas.isHardwareAccelerated()) {
                canvas.clipPath(mClipPath);
            }

            mPaint.setStyle(Paint.Style.FILL);
            size = mRadius;
            for (int color : CHART_COLORS) {
                mPaint.setColor(color);
                canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, size, mPaint);
                size -= mRadius / 4d;
            }
        }
    }

    public void setHitPercentage(double hitPercentage) {
        mHitPercentage = hitPercentage;
        setupPaths();
        invalidate();
    }

    @Override
    protected void setupPaths() {
        if (mCenterPoint == null) {
            return;
        }

        RectF rect = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);

        if (mHitPercentage > 0d) {
            // The wedge is centred on 270 degrees, which is straight up in Android's clockwise
            // angles. A share of 0.5 gives an angle of 180 and a start of 180, covering the top
            // half. If the share drops to zero, the old path is kept, and onDraw then ignores it.
            final double angle = mHitPercentage * 360d;
            final double start = 270d - (angle / 2);

            mClipPath = new Path();
            mClipPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            mClipPath.addArc(rect, (float) start, (float) angle);
            mClipPath.lineTo(mCenterPoint.x, mCenterPoint.y);
            mClipPath.close();
        }
    }

}
