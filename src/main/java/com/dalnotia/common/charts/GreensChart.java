package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Provides a custom view representing a greens circular chart.
 */
public class GreensChart extends CircleChart {
    
    /**
     * Matches the white background. It is stroked around the hit wedge to separate it from the
     * gray rings.
     */
    private static final int BACKGROUND = Color.WHITE;
    
    private static final int[] CHART_COLORS = {
        0xFF439948,
        0xFF328737,
        0xFF58A85C,
        0xFF328737
    };
    
    private static final int[] GRAY_COLORS = {
        0xFFCCCCCC,
        0xFFC0C0C0,
        0xFFD5D5D5,
        0xFFC0C0C0
    };
    
    private static final float STROKE_ADJUSTMENT = 0.04f;
    
    private double mHitPercentage;
    
    private Path mClipPath; 

    private Paint mPaint;
    
    /**
     * Creates a new instance.
     * @param context The context.
     * @param attrs Attributes.
     * @param defStyle The default style.
     */
    public GreensChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Creates a new instance.
     * @param context The context.
     * @param attrs Attributes.
     */
    public GreensChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Creates a new instance.
     * @param context The context.
     */
    public GreensChart(Context context) {
        super(context);
    }
    
    /**
     * Initializes the paint used for drawing.
     */
    @Override
    protected void init(Context context) {
        // Create the paint used for drawing
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // onDraw clips to a wedge-shaped path, which hardware-accelerated canvases on older
        // releases do not support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This turns off hardware acceleration
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    /**
     * Sets the hit percentage of the chart, expressed between 0 and 1.
     * 
     * @param value The percentage of hit greens.
     */
    public void setHitPercentage(double value) {
        mHitPercentage = value;
        
        setupPaths();
        
        invalidate();
    }
    
    protected void setupPaths() {
        
        if (mCenterPoint != null) {
    
            RectF rect = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, 
                    mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);
            
            // The wedge is centred on 270°, straight up. A value of 0.25 gives a 90° sweep from
            // 225° to 315°. At 0 the previous path is left unchanged.
            if (mHitPercentage > 0) {
                // Compute the angle
                double angle = (mHitPercentage) * 360;
                // Create the path
                mClipPath = new Path();
                mClipPath.moveTo(mCenterPoint.x, mCenterPoint.y);
                mClipPath.addArc(rect, (float)(270 - (angle / 2)), (float)angle);
                mClipPath.lineTo(mCenterPoint.x, mCenterPoint.y);
                mClipPath.close();
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Start at the outer radius of the circle.
        float rad = mRadius;

        mPaint.setStyle(Paint.Style.FILL);

        for (int i : GRAY_COLORS) {

            mPaint.setColor(i);

            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, rad, mPaint);

            rad -= mRadius / 4.0;
        }

        // Draw the center for highlighting the display of hits in.
        if (mHitPercentage > 0) {
            // Builds the path if setupPaths has not produced one yet.
            if (mClipPath == null) {
                setupPaths();
            }
            
            // Stroke the clip path to create a border in the background color.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(BACKGROUND);
            // Border width scales with size; radius 100 gives 4 px.
            mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
            canvas.drawPath(mClipPath, mPaint);
                        
            // Create the clip so we only draw what we want.
            canvas.clipPath(mClipPath);

            // The green rings reuse the gray ring radii but show only inside the wedge.
            rad = mRadius;

            mPaint.setStyle(Paint.Style.FILL);

            for (int i : CHART_COLORS) {

                mPaint.setColor(i);

                canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, rad, mPaint);

                rad -= mRadius / 4.0;

            }
        }

    }

}
