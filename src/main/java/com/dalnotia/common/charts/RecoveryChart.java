package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A chart control which draws a circle chart (sort of a pie chart with a hole
 * in the middle) to scale.
 */
public class RecoveryChart extends CircleChart {

	private static final int COLOR_GRAY = 0xFFCCCCCC;
	private static final int COLOR_STROKE = 0xFFFFFFFF;
	private static final int COLOR_SCRAMBLING = 0xFF5347C1;
	private static final int COLOR_SAND_SAVE = 0xFFDDD21E;

	/**
	 * Outline width as a fraction of the radius. A 100 px radius gives a 2 px outline.
	 */
	private static final float STROKE_ADJUSTMENT = 0.02f;
	/**
	 * The inner circle's radius as a fraction of the outer. The scrambling wedge shows only as the
	 * ring outside it.
	 */
	private static final float INNER_ADJUSTMENT = 0.6f;
	
	private double mScramblingPercentage;
	private Path mScramblingPath;
	
	private double mSandSavesPercentage;
	private Path mSandSavesPath;
	
	private Paint mPaint;

	/**
	 * Creates a new instance of this chart control with the specified context
	 * and attributes.
	 */
	public RecoveryChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Creates a new instance of this chart control with the specified context
	 * and attributes.
	 */
	public RecoveryChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a new instance of this chart control with the specified context.
	 */
	public RecoveryChart(Context context) {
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
	 * Updates the scrambling percentage and the sand saves percentage path and re-draws the 
	 * chart (if the view is visible).
	 * @param scramblingPercentage The percentage for scrambling
	 * @param sandSavesPercentage The percentage for sand saves
	 */
	public void setValues(double scramblingPercentage, double sandSavesPercentage) {
		mScramblingPercentage = scramblingPercentage;
		mSandSavesPercentage = sandSavesPercentage;
		setupPaths();
		invalidate();
	}
	
	public void setScramblingPercentage(double value) {
		mScramblingPercentage = value;
		setScramblingPath();
		invalidate();
	}
	
	/**
	 * Sets up the arc path for the scrambling counter
	 */
	private void setScramblingPath() {
		// Until a center point exists there is no geometry, so no path is built.
		if (mCenterPoint != null) {
			RectF graphRect = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);

			// For zero or less no path is built. onDraw checks the same condition before drawing.
			if (mScramblingPercentage > 0) {
				// The value is a fraction from 0 to 1. For example, 0.5 gives a 180 degree sweep.
				double arcSweep = mScramblingPercentage * 360.0d;

				mScramblingPath = new Path();
				mScramblingPath.moveTo(mCenterPoint.x, mCenterPoint.y);
				// Android angles run clockwise from 3 o'clock, so 270 is the top. Starting half a
				// sweep before it centers the wedge on the top.
				mScramblingPath.addArc(graphRect, (float) (270.0f - (arcSweep / 2.0f)), (float) (arcSweep));
				mScramblingPath.lineTo(mCenterPoint.x, mCenterPoint.y);
				mScramblingPath.close();
			}
		}
	}
	
	public void setSandSavesPercentage(double value) {
		mSandSavesPercentage = value;
		setSandSavePath();
		invalidate();
	}
	
	/**
	 * Sets up the inner arc path for the sand saves counter
	 */
	private void setSandSavePath() {
		if (mCenterPoint != null) {
			if (mSandSavesPercentage > 0) {
				double arcSweep = mSandSavesPercentage * 360.0d;
				RectF innerRect = new RectF(mCenterPoint.x - (mRadius * INNER_ADJUSTMENT),
                        mCenterPoint.y - (mRadius * INNER_ADJUSTMENT), 
                        mCenterPoint.x + (mRadius * INNER_ADJUSTMENT), 
                        mCenterPoint.y + (mRadius * INNER_ADJUSTMENT));
	
	            mSandSavesPath = new Path();
	            mSandSavesPath.moveTo(mCenterPoint.x, mCenterPoint.y);
	            // Same centering as the scrambling wedge, but on the inner circle.
	            mSandSavesPath.addArc(innerRect, (float) (270.0f - (arcSweep / 2.0f)), (float) (arcSweep));
	            mSandSavesPath.lineTo(mCenterPoint.x, mCenterPoint.y);
	            mSandSavesPath.close();
			}
		}
	}
	
	/**
	 * Sets up the arc paths for the counters
	 */
	@Override
	protected void setupPaths() {
		setScramblingPath();
		setSandSavePath();
	}

	/**
	 * Draws the actual graph.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLOR_GRAY);
		canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);
		
		// The wedge is filled first, then outlined in white so its edges stand out against the
		// gray.
		if (mScramblingPercentage > 0) {
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setColor(COLOR_SCRAMBLING);
			canvas.drawPath(mScramblingPath, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(COLOR_STROKE);
	        mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
			canvas.drawPath(mScramblingPath, mPaint);
		}
		
		// This inner disk covers the middle of the scrambling wedge, turning it into a ring. It
		// must come after the wedge and before the sand saves wedge.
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
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(COLOR_STROKE);
			canvas.drawPath(mSandSavesPath, mPaint);
		}
	}
}
