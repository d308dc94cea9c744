package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chart control which draws a bar chart for pars 3-5 to scale.
 */
public class ParsChart extends BarChart {

	/**
	 * Grid lines and the tick labels above them use this color.
	 */
	private static final int COLOR_GRID_LINE = 0xFF000000;
	
	private static final int COLOR_PAR_3_BASE = 0xFF00557E;
	private static final int COLOR_PAR_3_OVER = 0xFF003954;
	
	private static final int COLOR_PAR_4_BASE = 0xFFDDD21E;
	private static final int COLOR_PAR_4_OVER = 0xFF938C14;
	
	private static final int COLOR_PAR_5_BASE = 0xFFDE3513;
	private static final int COLOR_PAR_5_OVER = 0xFFA8280E;
	
	private float mDensity;
	private float mTextSize;
	private float mStrokeWidth;
	
	private double mPar3Value;
	private View mPar3LegendItem;
	private Path mPar3Path;
	private Path mPar3BasePath;
	
	private double mPar4Value;
	private View mPar4LegendItem;
	private Path mPar4Path;
	private Path mPar4BasePath;
	
	private double mPar5Value;
	private View mPar5LegendItem;
	private Path mPar5Path;
	private Path mPar5BasePath;

	private Paint mPaint;
	private Paint mTextPaint;
	
	/** 
     * Creates a new instance of this chart with the specified context and attribute set.
     */
    public ParsChart(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    /** 
     * Creates a new instance of this chart with the specified context and attribute set.
     */
    public ParsChart(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    /** 
     * Creates a new instance of this chart with the specified context.
     */
    public ParsChart(Context context) {
            super(context);
    }

	/**
	 * Initializes the chart control stuff.
	 */
	@Override
	protected void init(Context context) {
		// Converts dp to pixels so text, stroke and grid sizes scale with screen density.
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// Doubles as the height of the label row; bars and grid lines start below it.
		mTextSize = (14.0f * mDensity);
		
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setStrokeWidth(1.0f * mDensity);
		
		mStrokeWidth = 2.0f * mDensity;
	}

	/**
	 * Sets the values for the chart
	 */
	public void setupValues(double par3, View par3Legend, double par4, View par4Legend, double par5, View par5Legend) {
		mPar3Value = par3;
		mPar3LegendItem = par3Legend;
		mPar4Value = par4;
		mPar4LegendItem = par4Legend;
		mPar5Value = par5;
		mPar5LegendItem = par5Legend;
		// Paths are built from the current view size, so a call made while the view has no size
		// builds zero-width bars.
		setupPaths(getWidth(), getHeight());
		invalidate();
	}

	/**
	 * Sets up the path instances for the par 3 bars
	 * @param widthSection The width of 1 of the 4 value sections
	 * @param barHeight The height of the individual bars
	 */
	private void setupPar3Path(float widthSection, float barHeight) {
		// Par 3 bar sits half a bar below the label row. With height 300 and text 28, barHeight is
		// 54.4, so the top is 55.2.
		float yTop = mTextSize + (barHeight / 2.0f);
		if (yTop != -1) {
			mPar3Path = new Path();
			// The over-par part runs from the "E" line (one section) to section * (value - 2).
			// With a 100 px section and a 3.5 average, it spans 100 to 150 plus the stroke width.
			mPar3Path.addRect(widthSection, yTop, ((float) (widthSection * (mPar3Value - 2)) + mStrokeWidth), yTop + barHeight, Path.Direction.CW);
			mPar3BasePath = new Path();
			// The base part is capped at the "E" line, so it meets the over-par part without
			// overlap. A 2.8 average gives 80 plus the stroke width.
			mPar3BasePath.addRect(0, yTop, Math.min(widthSection, ((float) (widthSection * (mPar3Value - 2)) + mStrokeWidth)), yTop + barHeight, Path.Direction.CW);
		}
	}
	
	/**
	 * Sets up the path instances for the par 4 bars
	 * @param widthSection The width of 1 of the 4 value sections
	 * @param barHeight The height of the individual bars
	 */
	private void setupPar4Path(float widthSection, float barHeight) {
		// Second bar starts two bar heights below the label row, leaving a half-bar gap after the
		// first.
		float yTop = mTextSize + (2.0f * barHeight);
		if (yTop != -1) {
			mPar4Path = new Path();
			// Same scale as par 3, offset by 3: an average of exactly 4 ends on the "E" line.
			mPar4Path.addRect(widthSection, yTop, ((float) (widthSection * (mPar4Value - 3)) + mStrokeWidth), yTop + barHeight, Path.Direction.CW);
			mPar4BasePath = new Path();
			mPar4BasePath.addRect(0, yTop, Math.min(widthSection, ((float) (widthSection * (mPar4Value - 3)) + mStrokeWidth)), yTop + barHeight, Path.Direction.CW);
		}
	}
	
	/**
	 * Sets up the path instances for the par 5 bars
	 * @param widthSection The width of 1 of the 4 value sections
	 * @param barHeight The height of the individual bars
	 */
	private void setupPar5Path(float widthSection, float barHeight) {
		// Third bar starts 3.5 bar heights down and ends at 4.5, leaving the bottom tenth of the
		// area empty.
		float yTop = mTextSize + (3.5f * barHeight);
		if (yTop != -1) {
			mPar5Path = new Path();
			// Offset by 4: an average of exactly 5 ends on the "E" line.
			mPar5Path.addRect(widthSection, yTop, ((float) (widthSection * (mPar5Value - 4)) + mStrokeWidth), yTop + barHeight, Path.Direction.CW);
			mPar5BasePath = new Path();
			mPar5BasePath.addRect(0, yTop, Math.min(widthSection, ((float) (widthSection * (mPar5Value - 4)) + mStrokeWidth)), yTop + barHeight, Path.Direction.CW);
		}
	}
	
	/**
	 * Sets up the paths for the individual parts of the bar chart
	 */
	@Override
	protected void setupPaths(int width, int height) {
		// Four sections with labels at sections 1 to 3, so x = section * (value - par + 1) lands
		// on "E", "+1" or "+2".
		float widthSection = (width / 4.0f);
		// Each bar is 2/10 of the height below the label row. The three bars and their gaps fill
		// 9/10 of it.
		float barHeight = (2.0f * ((float) height - mTextSize) / 10.0f);
		setupPar3Path(widthSection, barHeight);
		setupPar4Path(widthSection, barHeight);
		setupPar5Path(widthSection, barHeight);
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
		mPaint.setColor(COLOR_GRID_LINE);
		float width = (getWidth() / 4.0f);
		for (int i = 1; i < 4; i++) {
			// Label i - 1 over par at section i. The first line is even par, shown as "E".
			String text = "+" + (i - 1);
			if (i == 1) {
				text = "E";
			}
			canvas.drawText(text, i * width, mTextSize, mTextPaint);
			// Lines start 3dp below the text baseline so they do not touch the labels.
			canvas.drawLine(i * width, mTextSize + (3.0f * mDensity), i * width, getHeight(), mPaint);
		}
		
		// Draw the bars
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.FILL);
		
		// 3
		if (mPar3Value > 0 && mPar3Path != null) {
			// The over-par part is drawn only when the average is above par.
			if (mPar3Value > 3) {
				mPaint.setColor(COLOR_PAR_3_OVER);
				canvas.drawPath(mPar3Path, mPaint);
			}
			mPaint.setColor(COLOR_PAR_3_BASE);
			canvas.drawPath(mPar3BasePath, mPaint);
		}
		
		// 4
		if (mPar4Value > 0 && mPar4Path != null) {
			if (mPar4Value > 4) {
				mPaint.setColor(COLOR_PAR_4_OVER);
				canvas.drawPath(mPar4Path, mPaint);
			}
			mPaint.setColor(COLOR_PAR_4_BASE);
			canvas.drawPath(mPar4BasePath, mPaint);
		}
		
		// 5
		if (mPar5Value > 0 && mPar5Path != null) {
			if (mPar5Value > 5) {
				mPaint.setColor(COLOR_PAR_5_OVER);
				canvas.drawPath(mPar5Path, mPaint);
			}
			mPaint.setColor(COLOR_PAR_5_BASE);
			canvas.drawPath(mPar5BasePath, mPaint);
		}
		
	}

}
