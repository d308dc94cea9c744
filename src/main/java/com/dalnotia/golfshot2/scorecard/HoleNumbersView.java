/*
 * Draws the hole number header of a scorecard, with one cell per hole and wider divider columns
 * labelled OUT, IN and TOTAL. Callers set the cell size and hole count, then call update, which
 * sets the view width and schedules a redraw. onDraw uses the same layout to place each label:
 * holes sit at multiples of the cell size, and the back nine are shifted right past a divider 2.5
 * cells wide.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotia.golfshot2.R;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HoleNumbersView extends View {
    static final String TAG = "HoleNumbersView";

    private Paint mPaint;
    private float mTextSize;
    private float mDensity;
    private int mCellSize;
    private int mNumHoles;

    public HoleNumbersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context);
    }

    public HoleNumbersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public HoleNumbersView(Context context) {
        super(context);

        initialize(context);
    }
    
    private void initialize(Context context) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        mDensity = metrics.density;
        // Text is 16 density-independent pixels, e.g. 32 px at density 2.
        mTextSize = mDensity * 16.0f;

        mPaint = new Paint();
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(getResources().getColor(R.color.caddie_grey));
        mPaint.setTextAlign(Align.CENTER);
        Typeface typeface = TypefaceUtils.load(context.getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf");
        mPaint.setTypeface(typeface);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Baseline is half the height plus half the text size, less 2 dp, e.g. height 100, text 32
        // and density 2 give 50 + 16 - 4 = 62.
        int verticalCenter = (int) ((getHeight() / 2) + (mTextSize / 2) - 2 * mDensity);
        for (int ii = 0; ii < mNumHoles; ii++) {
            int left = ii * mCellSize;
            // Back nine holes sit after a divider 2.5 cells wide;
            // the number is drawn centered within its cell
            if (ii >= 9) {
                // E.g. with 40 px cells, hole 10 (ii 9) starts at 360 + 100 = 460 instead of 360.
                left += 2.5 * mCellSize;
            }
            canvas.drawText(String.valueOf(ii + 1), left + (mCellSize / 2), verticalCenter, mPaint);
        }
        // Each label is centered within a divider 2.5 cells wide
        int halfDivider = (int) (2.5 * mCellSize) / 2;
        // OUT starts at cell 9, IN at 18 cells plus one divider and TOTAL at 18 cells plus two
        // dividers; with 9 or fewer holes only TOTAL is drawn, right after cell 9.
        if (mNumHoles > 9) {
            // OUT divider follows the front nine
            int left = 9 * mCellSize;
            canvas.drawText(getResources().getString(R.string.out).toUpperCase(), left + halfDivider, verticalCenter, mPaint);
            // IN divider follows all 18 holes and the OUT divider
            left = (int) (18 * mCellSize + 2.5 * mCellSize);
            canvas.drawText(getResources().getString(R.string.in).toUpperCase(), left + halfDivider, verticalCenter, mPaint);
            // TOTAL follows the OUT and IN dividers
            left = (int) (18 * mCellSize + 2 * 2.5 * mCellSize);
            canvas.drawText(getResources().getString(R.string.total).toUpperCase(), left + halfDivider, verticalCenter, mPaint);
        } else {
            int left = 9 * mCellSize;
            canvas.drawText(getResources().getString(R.string.total).toUpperCase(), left + halfDivider, verticalCenter, mPaint);
        }

        super.onDraw(canvas);
    }

    public void update() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Does nothing until layout params exist and both setters have been given positive values.
        if (lp != null && mCellSize > 0 && mNumHoles > 0) {
            // One divider is always included for TOTAL, e.g. 9 holes at 40 px give 360 + 100 =
            // 460, and 18 holes add two more dividers for 720 + 100 + 200 = 1020.
            int width = (int) (mCellSize * mNumHoles + 2.5 * mCellSize);
            if (mNumHoles > 9) {
                // Have to account for "Out" and "In" dividers
                width += 2 * 2.5 * mCellSize;
            }
            lp.width = width;
            setLayoutParams(lp);
            postInvalidate();
        }
    }

    /**
     * The setters only store the value; update must be called afterwards to resize and redraw.
     */
    public void setCellSize(int cellSize) {
        mCellSize = cellSize;
    }

    public void setNumHoles(int numHoles) {
        mNumHoles = numHoles;
    }
}
