/*
 * Draws a pie chart of five scoring shares as wedges laid end to end on the circle that the
 * CircleChart base positions. Each value is a fraction of a full turn. Every setter stores its
 * value, rebuilds all five wedge paths through setupPaths and calls invalidate so onDraw repaints.
 * Path building reads mCenterPoint and mRadius from the base class, so no paths exist until
 * mCenterPoint has been set. onDraw paints a grey full disc, then fills each wedge in its own
 * color and outlines it.
 */
package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ScoringChart extends CircleChart {
	
	private static final int BACKGROUND = 0xFFFFFFFF;
	private static final int EAGLE_COLOR = 0xFFFF9000;
	private static final int BIRDIE_COLOR = 0xFFDE3513;
	private static final int PAR_COLOR = 0xFF00557E;
	private static final int BOGIE_COLOR = 0xFF439948;
	private static final int DOUBLE_BOGIE_COLOR = 0xFF292929;
	private static final int GREY_COLOR = 0xFFCCCCCC;
	
	/**
	 * The outline width scales with the circle, so a radius of 200 px gives 4 px borders.
	 */
	private static final float STROKE_ADJUSTMENT = 0.02f;
	
	/**
	 * Values are fractions of the whole circle, so 0.25 becomes a 90 degree sweep; the five values
	 * are not checked against each other or against 1.
	 */
	private double mEaglesValue;
	private Path mEaglesPath;
	
	private double mBirdiesValue;
	private Path mBirdiesPath;
	
	private double mParsValue;
	private Path mParsPath;
	
	private double mBogiesValue;
	private Path mBogiesPath;
	
	private double mDoubleBogiesValue;
	private Path mDoubleBogiesPath;

	private Paint mPaint;
	
	/**
	 * Creates a new instance of this chart control with the specified context
	 * and attributes.
	 */
	public ScoringChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Creates a new instance of this chart control with the specified context
	 * and attributes.
	 */
	public ScoringChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a new instance of this chart control with the specified context.
	 */
	public ScoringChart(Context context) {
		super(context);
	}
	
	/**
	 * Initializes the chart control.
	 */
	@Override
	protected void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Updates the scoring values and re-draws the chart (if visible).
	 * @param eagles The percentage of eagles
	 * @param birdies The percentage of birdies
	 * @param pars The percentage of pars
	 * @param bogies The percentage of bogies
	 * @param doubleBogies The percentage of double bogies
	 */
	public void setValues(double eagles, double birdies, double pars, double bogies, double doubleBogies) {
		mEaglesValue = eagles;
		mBirdiesValue = birdies;
		mParsValue = pars;
		mBogiesValue = bogies;
		mDoubleBogiesValue = doubleBogies;
		setupPaths();
		invalidate();
	}
	
	/**
	 * Setting one value rebuilds every path, because a changed sweep moves the start angle of all
	 * wedges that follow it.
	 */
	public void setEaglesValue(double value) {
		mEaglesValue = value;
		setupPaths();
		invalidate();
	}
	
	private void updateEaglesPath(RectF graphRect, float startAngle) {
		mEaglesPath = new Path();
		mEaglesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
		// The path starts at the center, and arcTo without forceMoveTo joins that point to the arc
		// start with a straight line; lineTo and close then bring it back, giving a closed wedge.
		mEaglesPath.arcTo(graphRect, startAngle, (float) (360.0f * mEaglesValue));
		mEaglesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
		mEaglesPath.close();
	}
	
	public void setBirdiesValue(double value) {
		mBirdiesValue = value;
		setupPaths();
		invalidate();
	}
	
	private void updateBirdiesPath(RectF graphRect, float startAngle) {
		mBirdiesPath = new Path();
		mBirdiesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
		mBirdiesPath.arcTo(graphRect, startAngle, (float) (360.0f * mBirdiesValue));
		mBirdiesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
		mBirdiesPath.close();
	}
	
	public void setParsValue(double value) {
		mParsValue = value;
		setupPaths();
		invalidate();
	}
	
	private void updateParsPath(RectF graphRect, float startAngle) {
		mParsPath = new Path();
		mParsPath.moveTo(mCenterPoint.x, mCenterPoint.y);
		mParsPath.arcTo(graphRect, startAngle, (float) (360.0f * mParsValue));
		mParsPath.lineTo(mCenterPoint.x, mCenterPoint.y);
		mParsPath.close();
	}
	
	public void setBogiesValue(double value) {
		mBogiesValue = value;
		setupPaths();
		invalidate();
	}
	
	private void updateBogiesPath(RectF graphRect, float startAngle) {
		mBogiesPath = new Path();
		mBogiesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
		mBogiesPath.arcTo(graphRect, startAngle, (float) (360.0f * mBogiesValue));
		mBogiesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
		mBogiesPath.close();
	}
	
	public void setDoubleBogiesValue(double value) {
		mDoubleBogiesValue = value;
		setupPaths();
		invalidate();
	}
	
	private void updateDoubleBogiesPath(RectF graphRect, float startAngle) {
		mDoubleBogiesPath = new Path();
		mDoubleBogiesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
		mDoubleBogiesPath.arcTo(graphRect, startAngle, (float) (360.0f * mDoubleBogiesValue));
		mDoubleBogiesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
		mDoubleBogiesPath.close();
	}
	
	/**
	 * Sets up the arc paths for the graph
	 */
	@Override
	protected void setupPaths() {
		// Until the base class has set the center, nothing is built and the paths keep their
		// earlier state.
		if (mCenterPoint != null) {
			RectF graphRect = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);
		    // Android measures angles clockwise from the positive x axis, so 90 degrees is the
		    // bottom of the circle.
		    float startAngle = 90;
		    
		    updateEaglesPath(graphRect, startAngle);
		    // Example with eagles 0.1 and birdies 0.2: eagles sweep 36 degrees from 90 to 126,
		    // birdies sweep 72 degrees from 126, and pars start at 198.
		    startAngle += (mEaglesValue * 360);
		    updateBirdiesPath(graphRect, startAngle);
		    startAngle += (mBirdiesValue * 360);
		    updateParsPath(graphRect, startAngle);
		    startAngle += (mParsValue * 360);
		    updateBogiesPath(graphRect, startAngle);
		    startAngle += (mBogiesValue * 360);
		    updateDoubleBogiesPath(graphRect, startAngle);
		    // The final total is not read afterwards; with values summing to 1 the last wedge ends
		    // back at 90 degrees.
		    startAngle += (mDoubleBogiesValue * 360);
		}
	}

	/**
	 * Draws the actual graph.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(GREY_COLOR);
		// The grey disc shows through wherever the five fractions add up to less than a full
		// circle.
		canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);
		
		// When all five values are zero, only the grey disc is drawn.
		if (mEaglesValue != 0 || mBirdiesValue != 0 || mParsValue != 0 || mBogiesValue != 0 || mDoubleBogiesValue != 0) {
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
			
			// Draw the borders around the arcs
			mPaint.setStyle(Paint.Style.STROKE);
			// Outlines are drawn after all fills so every border lies on top, separating
			// neighbouring wedges even where one fill overlaps another.
			mPaint.setColor(BACKGROUND);
	        mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
			canvas.drawPath(mEaglesPath, mPaint);
			canvas.drawPath(mBirdiesPath, mPaint);
			canvas.drawPath(mParsPath, mPaint);
			canvas.drawPath(mBogiesPath, mPaint);
			canvas.drawPath(mDoubleBogiesPath, mPaint);
		}
	}
	
}
