/*
 * Draws horizontal bars for par 3, par 4 and par 5 scores against a scale marked E, +1 and +2.
 * init sets up paints and density-scaled sizes, setupPaths turns the view size and stored values
 * into bar rectangles, and onDraw paints the labelled grid lines and then the bars. setupValues
 * stores new scores and rebuilds the rectangles from the current size. onSizeChanged rebuilds them
 * again once the real size is known.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ParsChart extends BarChart {

    private static final int COLOR_PAR_3_BASE = 0xff1e88e5;
    private static final int COLOR_PAR_3_OVER = 0xff003954;
    private static final int COLOR_PAR_4_BASE = 0xfffdd835;
    private static final int COLOR_PAR_4_OVER = 0xff938c14;
    private static final int COLOR_PAR_5_BASE = 0xffe53935;
    private static final int COLOR_PAR_5_OVER = 0xffa8280e;
    private static final int COLOR_GRID_LINE = 0xff000000;

    private float mDensity;
    private float mTextSize;
    private float mStrokeWidth;
    private Paint mPaint;
    private Paint mTextPaint;

    private Path mPar3Path;
    private Path mPar3BasePath;
    private Path mPar4Path;
    private Path mPar4BasePath;
    private Path mPar5Path;
    private Path mPar5BasePath;

    private double mPar3Value;
    private double mPar4Value;
    private double mPar5Value;

    private View mPar3LegendItem;
    private View mPar4LegendItem;
    private View mPar5LegendItem;

    public ParsChart(Context context) {
        super(context);
    }

    public ParsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParsChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each row is one vertical block tall. The rows start half a block, two blocks and three and a
     * half blocks below the label band, leaving half-block gaps. One horizontal block stands for
     * one stroke, and the E line is at one block, so a par 3 score of 3 ends there. The base bar
     * is capped at that line, and the darker part runs from it to the score, with the score end
     * pushed out by mStrokeWidth.
     */
    private void setupPar3Path(float width, float height) {
        final float y = mTextSize + height / 2f;
        if (y != -1) {
            mPar3Path = new Path();
            mPar3Path.addRect(width, y, (float) (width * (mPar3Value - 2d)) + mStrokeWidth, y + height, Path.Direction.CW);
            mPar3BasePath = new Path();
            mPar3BasePath.addRect(0, y, Math.min(width, (float) (width * (mPar3Value - 2d)) + mStrokeWidth), y + height, Path.Direction.CW);
        }
    }

    private void setupPar4Path(float width, float height) {
        final float y = mTextSize + height * 2f;
        if (y != -1) {
            mPar4Path = new Path();
            mPar4Path.addRect(width, y, (float) (width * (mPar4Value - 3d)) + mStrokeWidth, y + height, Path.Direction.CW);
            mPar4BasePath = new Path();
            mPar4BasePath.addRect(0, y, Math.min(width, (float) (width * (mPar4Value - 3d)) + mStrokeWidth), y + height, Path.Direction.CW);
        }
    }

    private void setupPar5Path(float width, float height) {
        final float y = mTextSize + (7f * height) / 2f;
        if (y != -1) {
            mPar5Path = new Path();
            mPar5Path.addRect(width, y, (float) (width * (mPar5Value - 4d)) + mStrokeWidth, y + height, Path.Direction.CW);
            mPar5BasePath = new Path();
            mPar5BasePath.addRect(0, y, Math.min(width, (float) (width * (mPar5Value - 4d)) + mStrokeWidth), y + height, Path.Direction.CW);
        }
    }

    @Override
    protected void init(Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        mDensity = metrics.density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        // Label text height, in pixels for 14dp. It is also the height of the label band above the
        // grid.
        mTextSize = 14f * mDensity;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStrokeWidth(1f * mDensity);

        mStrokeWidth = 2 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1 * mDensity);
        mPaint.setColor(COLOR_GRID_LINE);
        // The width is split into four blocks, with grid lines at blocks one to three labelled E,
        // +1 and +2. Each label is centred on its line with its baseline at mTextSize, and each
        // line starts 3dp below that.
        final float parBlock = getWidth() / 4f;
        for (int i = 1; i < 4; i++) {
            String text = "+" + (i - 1);
            if (i == 1) {
                text = "E";
            }

            final float x = parBlock * i;
            canvas.drawText(text, x, mTextSize, mTextPaint);
            canvas.drawLine(x, mTextSize + 3 * mDensity, x, getHeight(), mPaint);
        }

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);

        if (mPar3Value > 0d && mPar3Path != null) {
            // The darker overflow bar is painted only for scores above par. It is painted before
            // the base bar, which then covers it up to the E line.
            if (mPar3Value > 3d) {
                mPaint.setColor(COLOR_PAR_3_OVER);
                canvas.drawPath(mPar3Path, mPaint);
            }

            mPaint.setColor(COLOR_PAR_3_BASE);
            canvas.drawPath(mPar3BasePath, mPaint);
        }

        if (mPar4Value > 0d && mPar4Path != null) {
            if (mPar4Value > 4d) {
                mPaint.setColor(COLOR_PAR_4_OVER);
                canvas.drawPath(mPar4Path, mPaint);
            }

            mPaint.setColor(COLOR_PAR_4_BASE);
            canvas.drawPath(mPar4BasePath, mPaint);
        }

        if (mPar5Value > 0d && mPar5Path != null) {
            if (mPar5Value > 5d) {
                mPaint.setColor(COLOR_PAR_5_OVER);
                canvas.drawPath(mPar5Path, mPaint);
            }

            mPaint.setColor(COLOR_PAR_5_BASE);
            canvas.drawPath(mPar5BasePath, mPaint);
        }
    }

    @Override
    protected void setupPaths(int width, int height) {
        // For example, a width of 400 gives horizontal blocks of 100. A height of 200 with 40
        // pixels of text gives vertical blocks of 32, so the rows end 144 pixels below the label
        // band, within the 160 available. A par 4 score of 4.5 then gives a base bar from 0 to 100
        // and an overflow bar from 100 to 150 plus the stroke width.
        final float horizontalBlock = width / 4f;
        final float verticalBlock = (2f * (height - mTextSize)) / 10f;

        setupPar3Path(horizontalBlock, verticalBlock);
        setupPar4Path(horizontalBlock, verticalBlock);
        setupPar5Path(horizontalBlock, verticalBlock);
    }

    public void setupValues(double par3Score, View par3IndicatorMarker, double par4Score, View par4IndicatorMarker, double par5Score, View par5IndicatorMarker) {
        mPar3Value = par3Score;
        mPar3LegendItem = par3IndicatorMarker;

        mPar4Value = par4Score;
        mPar4LegendItem = par4IndicatorMarker;

        mPar5Value = par5Score;
        mPar5LegendItem = par5IndicatorMarker;

        // Before layout, getWidth and getHeight return zero, so the rectangles built here are
        // sized from zero until onSizeChanged rebuilds them with the real size.
        setupPaths(getWidth(), getHeight());
        invalidate();
    }


}
