/*
 * Draws a pie chart of five shares (eagles, birdies, pars, bogies, double bogies) as wedges laid
 * clockwise from the bottom over a grey disc. Each setter stores its share and rebuilds all five
 * wedge paths from mCenterPoint and mRadius, so each wedge starts where the previous one ends.
 * setupPaths does nothing while mCenterPoint is null. onDraw fills the wedges, then outlines them
 * in white so neighbouring wedges stay apart. While every share is zero, it shows only the grey
 * disc.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ScoringChart extends CircleChart {

    private Path mBirdiesPath;
    private Path mBogiesPath;
    private Path mDoubleBogiesPath;
    private Path mEaglesPath;
    private Path mParsPath;

    /**
     * Fractions of a full turn: each is multiplied by 360 to give its wedge's sweep in degrees.
     * They are not normalised here, so shares summing to 1 fill the circle exactly.
     */
    private double mBirdiesValue;
    private double mBogiesValue;
    private double mDoubleBogiesValue;
    private double mEaglesValue;
    private double mParsValue;

    private Paint mPaint;

    /**
     * Used as the outline colour drawn between wedges.
     */
    private static final int BACKGROUND = 0xFFFFFFFF;
    private static final int EAGLE_COLOR = 0xFFFB8C00;
    private static final int BIRDIE_COLOR = 0xFFE53935;
    private static final int PAR_COLOR = 0xFF1E88E5;
    private static final int BOGIE_COLOR = 0xFF43A047;
    private static final int DOUBLE_BOGIE_COLOR = 0xFF292929;
    private static final int GREY_COLOR = 0xFFCCCCCC;

    // Width of the outline drawn around each slice, relative to the radius.
    private static final float STROKE_ADJUSTMENT = 0.02f;

    @Override
    protected void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public ScoringChart(Context context) {
        super(context);
    }

    public ScoringChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoringChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw a grey circle to show where we need to fill in with data
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(GREY_COLOR);
        // Drawn first, so any part of the circle not covered by wedges stays grey.
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);

        // check if we need to draw (i.e. if there is any data)
        if (mEaglesValue == 0 && mBirdiesValue == 0 && mParsValue == 0 && mBogiesValue == 0 && mDoubleBogiesValue == 0) {
            // Returning here also skips the outline pass, leaving a plain grey disc.
            return;
        }

        // draw the paths
        mPaint.setColor(EAGLE_COLOR);
        canvas.drawPath(mEaglesPath, mPaint);
        mPaint.setColor(BIRDIE_COLOR);
        canvas.drawPath(mBirdiesPath, mPaint);
        mPaint.setColor(PAR_COLOR);
        canvas.drawPath(mParsPath, mPaint);
        mPaint.setColor(BOGIE_COLOR);
        canvas.drawPath(mBogiesPath, mPaint);
        mPaint.setColor(DOUBLE_BOGIE_COLOR);
        canvas.drawPath(mDoubleBogiesPath, mPaint);

        // draw white outlines around them
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(BACKGROUND);
        // Outline width scales with the radius: 2% of a 200-pixel radius is a 4-pixel outline.
        mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
        canvas.drawPath(mEaglesPath, mPaint);
        canvas.drawPath(mBirdiesPath, mPaint);
        canvas.drawPath(mParsPath, mPaint);
        canvas.drawPath(mBogiesPath, mPaint);
        canvas.drawPath(mDoubleBogiesPath, mPaint);
    }

    public void setBirdiesValue(double birdiesValue) {
        mBirdiesValue = birdiesValue;
        // Every setter rebuilds all five paths, because a change in one share moves the start
        // angle of each later wedge.
        setupPaths();
        invalidate();
    }

    public void setBogiesValue(double bogiesValue) {
        mBogiesValue = bogiesValue;
        setupPaths();
        invalidate();
    }

    public void setDoubleBogiesValue(double doubleBogiesValue) {
        mDoubleBogiesValue = doubleBogiesValue;
        setupPaths();
        invalidate();
    }

    public void setEaglesValue(double eaglesValue) {
        mEaglesValue = eaglesValue;
        setupPaths();
        invalidate();
    }

    public void setParsValue(double parsValue) {
        mParsValue = parsValue;
        setupPaths();
        invalidate();
    }

    public void setValues(double eaglesValue, double birdiesValue, double parsValue, double bogiesValue, double doubleBogiesValue) {
        mEaglesValue = eaglesValue;
        mBirdiesValue = birdiesValue;
        mParsValue = parsValue;
        mBogiesValue = bogiesValue;
        mDoubleBogiesValue = doubleBogiesValue;

        setupPaths();

        invalidate();
    }

    /**
     * Builds the charting paths for the different values.
     */
    @Override
    protected void setupPaths() {
        if (mCenterPoint == null) {
            return;
        }

        // Square bounding box of the circle, shared by all five arcs.
        RectF oval = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);

        // Each slice starts where the previous one ends.
        float rotationAngle = 90;

        // 90 degrees points straight down on a canvas, where angles grow clockwise from the
        // positive x axis. With eagles 0.1 and birdies 0.25, eagles sweep 90 to 126, birdies 126
        // to 216, and pars start at 216.
        updateEaglesPath(oval, rotationAngle);

        rotationAngle += 360 * mEaglesValue;
        updateBirdiesPath(oval, rotationAngle);

        rotationAngle += 360 * mBirdiesValue;
        updateParsPath(oval, rotationAngle);

        rotationAngle += 360 * mParsValue;
        updateBogiesPath(oval, rotationAngle);

        rotationAngle += 360 * mBogiesValue;
        updateDoubleBogiesPath(oval, rotationAngle);
    }

    private void updateBirdiesPath(RectF oval, float rotationAngle) {
        mBirdiesPath = new Path();
        // Moving to the centre and then calling arcTo joins the centre to the arc start with a
        // straight edge; closing back at the centre completes the wedge. The other four update
        // methods build the same shape.
        mBirdiesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
        mBirdiesPath.arcTo(oval, rotationAngle, (float) (360 * mBirdiesValue));
        mBirdiesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
        mBirdiesPath.close();
    }

    private void updateBogiesPath(RectF oval, float rotationAngle) {
        mBogiesPath = new Path();
        mBogiesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
        mBogiesPath.arcTo(oval, rotationAngle, (float) (360 * mBogiesValue));
        mBogiesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
        mBogiesPath.close();
    }

    private void updateDoubleBogiesPath(RectF oval, float rotationAngle) {
        mDoubleBogiesPath = new Path();
        mDoubleBogiesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
        mDoubleBogiesPath.arcTo(oval, rotationAngle, (float) (360 * mDoubleBogiesValue));
        mDoubleBogiesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
        mDoubleBogiesPath.close();
    }

    private void updateEaglesPath(RectF oval, float rotationAngle) {
        mEaglesPath = new Path();
        mEaglesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
        mEaglesPath.arcTo(oval, rotationAngle, (float) (360 * mEaglesValue));
        mEaglesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
        mEaglesPath.close();
    }

    private void updateParsPath(RectF oval, float rotationAngle) {
        mParsPath = new Path();
        mParsPath.moveTo(mCenterPoint.x, mCenterPoint.y);
        mParsPath.arcTo(oval, rotationAngle, (float) (360 * mParsValue));
        mParsPath.lineTo(mCenterPoint.x, mCenterPoint.y);
        mParsPath.close();
    }

}
