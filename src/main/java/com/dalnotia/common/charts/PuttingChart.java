package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chart control which draws a simple bar chart for putting.
 */
public class PuttingChart extends BarChart {

	/**
	 * Used for the grid lines and their count labels.
	 */
	private static final int COLOR_BACKGROUND = 0xFF000000;
	
	private static final int COLOR_PER_GIR = 0xFF00557E;
	private static final int COLOR_PER_HOLE = 0xFFFF9000;
	
	private float mDensity;
	private float mTextSize;
	private float mStrokeWidth;
	
	private double mPerHoleValue;
	private View mPerHoleLegendItem;
	private Path mPerHolePath;
	
	private double mPerGirValue;
	private View mPerGirLegendItem;
	private Path mPerGIRPath;
	
	private Paint mPaint;
	private Paint mTextPaint;
	
	/** 
     * Creates a new instance of this chart with the specified context and attribute set.
     */
    public PuttingChart(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    /** 
     * Creates a new instance of this chart with the specified context and attribute set.
     */
    public PuttingChart(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    /** 
     * Creates a new instance of this chart with the specified context.
     */
    public PuttingChart(Context context) {
            super(context);
    }

	/**
	 * Initializes the chart control stuff.
	 */
	@Override
	protected void init(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mTextSize = (14.0f * mDensity);
		
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setStrokeWidth(1.0f * mDensity);
		
		mStrokeWidth = 2.0f * mDensity;
	}

	/**
	 * Sets the values for the putting chart
	 */
	public void setValues(double perHoleValue, View perHoleLegend, double perGirValue, View perGirLegend) {
		mPerHoleValue = perHoleValue;
		mPerHoleLegendItem = perHoleLegend;
		mPerGirValue = perGirValue;
		mPerGirLegendItem = perGirLegend;
		setupPaths(getWidth(), getHeight());
		invalidate();
	}

	/**
	 * Sets up the path instances for the per hole putting bars
	 * @param widthSection The width of 1 of the 5 value sections
	 * @param barHeight The height of the individual bars
	 */
	private void setupPerHolePath(float widthSection, float barHeight) {
		float yTop = mTextSize + (barHeight / 2.0f);
		if (yTop != -1) {
			mPerHolePath = new Path();
			// Bar length is one section per putt. With a 500 px width the section is 100, so 1.8
			// putts gives 180 plus the stroke width.
			mPerHolePath.addRect(0, yTop, ((float) (widthSection * mPerHoleValue) + mStrokeWidth), yTop + barHeight, Path.Direction.CW);
		}
	}
	
	/**
	 * Sets up the path instances for the per GIR putting bars
	 * @param widthSection The width of 1 of the 5 value sections
	 * @param barHeight The height of the individual bars
	 */
	private void setupPerGirPath(float widthSection, float barHeight) {
		float yTop = mTextSize + (2.0f * barHeight);
		if (yTop != -1) {
			mPerGIRPath = new Path();
			// Same scale as the per-hole bar, so both bars can be read against the same grid
			// lines.
			mPerGIRPath.addRect(0, yTop, ((float) (widthSection * mPerGirValue) + mStrokeWidth), yTop + barHeight, Path.Direction.CW);
		}
	}
	
	/**
	 * Sets up the paths for the individual parts of the putting bar chart
	 */
	@Override
	protected void setupPaths(int width, int height) {
		// Five sections, with grid lines at 1 to 4 putts and room past the 4 line.
		float widthSection = (width / 5.0f);
		// Each bar is 2/7 of the height below the label row. The bars start at 0.5 and 2 bar
		// heights and end at 3, which fills 6/7 of it.
		float barHeight = (2.0f * ((float) height - mTextSize) / 7.0f);
		setupPerHolePath(widthSection, barHeight);
		setupPerGirPath(widthSection, barHeight);
	}
	
	/**
	 * Draws the chart.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Draw the lines and the text
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.0f * mDensity);
		mPaint.setColor(COLOR_BACKGROUND);
		float width = (getWidth() / 5.0f);
		for (int i = 1; i < 5; i++) {
			// Each label is the putt count that matches the bar scale at that line.
			canvas.drawText("" + i, i * width, mTextSize, mTextPaint);
			canvas.drawLine(i * width, mTextSize + (3.0f * mDensity), i * width, getHeight(), mPaint);
		}
		
		// Draw the bars
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.FILL);
		
		// Per Hole
		if (mPerHoleValue > 0 && mPerHolePath != null) {
			mPaint.setColor(COLOR_PER_HOLE);
			canvas.drawPath(mPerHolePath, mPaint);
		}
		
		// Per GIR
		if (mPerGirValue > 0 && mPerGIRPath != null) {
			mPaint.setColor(COLOR_PER_GIR);
			canvas.drawPath(mPerGIRPath, mPaint);
		}
		
	}


}
