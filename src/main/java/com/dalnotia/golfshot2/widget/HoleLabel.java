/*
 * Custom view that draws a filled black circle with a centered white hole number in a bold
 * condensed font. Each constructor builds the paints once. onSizeChanged stores the circle's
 * center and radius. setHoleNumber stores the number as text and requests a redraw only when it
 * has changed.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HoleLabel extends View {

    /**
     * Text size in scaled pixels; it is multiplied by the display's scaledDensity, so a density of
     * 2 gives 52 px.
     */
    private static final int TEXT_SIZE = 26;

    private Paint            mCirclePaint;
    private Paint            mTextPaint;

    private String           mHoleNumber;

    private Rect             mTextBounds;

    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public HoleLabel(Context context) {
        super(context);

        setupCanvasComponents(context);
    }

    public HoleLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupCanvasComponents(context);
    }

    public HoleLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupCanvasComponents(context);
    }

    private void setupCanvasComponents(Context context) {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.BLACK);
        mCirclePaint.setStyle(Paint.Style.FILL);

        Typeface font = TypefaceUtils.load(context.getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf");
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity includes the user's font scale and is read only once, here at
        // construction.
        float scaledDensity = metrics.scaledDensity;
        mTextPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(scaledDensity * TEXT_SIZE);
        mTextPaint.setTypeface(font);
        // Center alignment makes the x passed to drawText the middle of the text, so mCenterX
        // centers it horizontally.
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first size change the center and radius are still 0, so nothing visible is
        // drawn.
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);

        if (mHoleNumber != null) {
            mTextPaint.getTextBounds(mHoleNumber, 0, mHoleNumber.length(), mTextBounds);
            // The baseline is moved down by half the measured text height so the glyphs sit
            // vertically centered. For example, center 40 and bounds height 20 give a baseline at
            // 50.
            canvas.drawText(mHoleNumber, mCenterX, mCenterY + mTextBounds.height() / 2, mTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        mCenterX = width / 2.0f;
        mCenterY = height / 2.0f;
        // The radius is half the width, so the circle spans the view horizontally.
        mRadius = mCenterX;
    }

    public void setHoleNumber(int holeNumber) {
        // Compares the values as strings, so setting the same number again skips the redraw.
        if (StringUtils.equals(mHoleNumber, String.valueOf(holeNumber))) {
            return;
        }

        // Set hole number and update the label.
        mHoleNumber = String.valueOf(holeNumber);

        invalidate();
    }
}
