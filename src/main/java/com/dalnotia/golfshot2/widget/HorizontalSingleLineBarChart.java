/*
 * Draws a horizontal outlined bar with a red segment, plus Left, Hit and Right labels that show
 * their values above the bar and their titles below it. The first and second values, read as
 * percentages of the bar width, set where the red segment starts and how long it is. Values come
 * from XML attributes in init or from the setters. onLayout turns them, the padding and the view
 * size into every rectangle, the text size and the text positions, and onDraw only paints those
 * cached values. With animation on, the red segment grows outward from its middle by a few pixels
 * per frame until an edge reaches the fill bounds.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalnotia.golfshot2.R;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Display a chart of the user data with a red bar in the middle. The user passes in each variable.
 */
public class HorizontalSingleLineBarChart extends View {

    /**
     * Sizes are in pixels unless they are ratios. BAR_HEIGHT_RATIO is the bar's share of the
     * padded height, and TEXT_WIDTH_RATIO is the share of the bar width plus both text margins
     * that a label may take.
     */
    private static final double BAR_HEIGHT_RATIO = 0.13;
    private static final float PERCENTAGE_TO_DECIMAL = 0.01f;
    private static final String MAX_LENGTH_STRING = "100%";
    private static final int TOP_TEXT_MARGIN = 20;
    private static final double TEXT_WIDTH_RATIO = 0.33;
    private static final int FIRST_TEXT_MARGIN = 5;
    private static final int THIRD_TEXT_MARGIN = FIRST_TEXT_MARGIN;
    private static final int MAX_TEXT_SIZE = 60;
    private static final int MIN_TEXT_SIZE = 5;
    private static final int BAR_FILL_LEFT_MARGIN = 3;
    private static final int BAR_FILL_RIGHT_MARGIN = 6;
    private static final int BAR_FILL_TOP_MARGIN = 3;
    private static final int BAR_FILL_BOTTOM_MARGIN = 3;
    private static final int TITLE_TEXT_TOP_MARGIN = 50;


    /**
     * The first and second values are used as percentages of the bar width; the third is only
     * displayed.
     */
    private int mFirstSection;
    private int mSecondSection;
    private int mThirdSection;
    private boolean mUsePercentage;
    private boolean mShouldAnimate;

    /**
     * Cached outline rectangle, red fill rectangle and label anchors, all written by onLayout and
     * read by onDraw.
     */
    private float mBarLeft;
    private float mBarTop;
    private float mBarRight;
    private float mBarBottom;

    private float mFillLeft;
    private float mFillTop;
    private float mFillRight;
    private float mFillBottom;
    private float mSecondSectionPixels;

    private float mFirstTextX;
    private float mSecondTextX;
    private float mThirdTextX;
    private float mTextY;

    private Paint mOutlinePaint;
    private Paint mFillInPaint;
    private Paint mTextPaint;

    /**
     * The two animation x values start together at the fill's middle and move apart each frame.
     * mFinishedAnimating is cleared on every layout.
     */
    private boolean mFinishedAnimating;

    private int animationRightX;
    private int animationLeftX;

    public HorizontalSingleLineBarChart(Context context) {
        super(context);

        init(context, null, -1);
    }

    public HorizontalSingleLineBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, -1);
    }

    public HorizontalSingleLineBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Initialize the this with the correct attributes.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read only when the view is inflated from XML; a view built in code keeps
        // every value at 0 until the setters run.
        if (attrs != null) {
            TypedArray customAttributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSingleLineBarChart, defStyle, 0);

            setFirstSection(customAttributes.getInt(R.styleable.HorizontalSingleLineBarChart_first, 0));
            setSecondSection(customAttributes.getInt(R.styleable.HorizontalSingleLineBarChart_second, 0));
            setThirdSection(customAttributes.getInt(R.styleable.HorizontalSingleLineBarChart_third, 0));
            setUsePercentage(customAttributes.getBoolean(R.styleable.HorizontalSingleLineBarChart_usePercentage, false));
            customAttributes.recycle();

        }

        mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutlinePaint.setColor(context.getResources().getColor(R.color.card_secondary_text));
        mOutlinePaint.setStrokeWidth(1);
        mOutlinePaint.setStyle(Paint.Style.STROKE);

        mFillInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillInPaint.setColor(Color.RED);
        mFillInPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(TypefaceUtils.load(context.getResources().getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf"));
        mTextPaint.setTextSize(MIN_TEXT_SIZE);
        mTextPaint.setColor(context.getResources().getColor(R.color.card_secondary_text));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resets the label color on each frame because the Hit labels drawn below leave the paint
        // red.
        mTextPaint.setColor(getResources().getColor(R.color.upgrade_description_black, null));

        canvas.drawRect(mBarLeft, mBarTop, mBarRight, mBarBottom, mOutlinePaint);
        // While animating, the red fill is clipped to the span between the two animation x values
        // and is never wider than the final fill.
        if (mShouldAnimate && !mFinishedAnimating) {
            canvas.drawRect(Math.max(animationLeftX, mFillLeft), mFillTop, Math.min(animationRightX, mFillRight), mFillBottom, mFillInPaint);
        } else {
            canvas.drawRect(mFillLeft, mFillTop, mFillRight, mFillBottom, mFillInPaint);
        }

        if (mUsePercentage) {
            canvas.drawText("" + mFirstSection + "%", mFirstTextX, mTextY, mTextPaint);
            canvas.drawText("" + "Left", mFirstTextX, mTextY + TITLE_TEXT_TOP_MARGIN, mTextPaint);


            canvas.drawText("" + mThirdSection + "%", mThirdTextX - 50, mTextY, mTextPaint);
            canvas.drawText("" + "Right", mThirdTextX - 50, mTextY + TITLE_TEXT_TOP_MARGIN, mTextPaint);


            // middle section in red
            mTextPaint.setColor(Color.RED);
            canvas.drawText("" + mSecondSection + "%", mSecondTextX - 20, mTextY, mTextPaint);
            canvas.drawText("" + "Hit", mSecondTextX - 20, mTextY + TITLE_TEXT_TOP_MARGIN, mTextPaint);
        } else {
            canvas.drawText("" + mFirstSection, mFirstTextX, mTextY, mTextPaint);
            canvas.drawText("" + "Left", mFirstTextX, mTextY + TITLE_TEXT_TOP_MARGIN, mTextPaint);

            canvas.drawText("" + mThirdSection, mThirdTextX, mTextY, mTextPaint);
            canvas.drawText("" + "Right", mThirdTextX, mTextY + TITLE_TEXT_TOP_MARGIN, mTextPaint);


            // middle section in red
            mTextPaint.setColor(Color.RED);
            canvas.drawText("" + mSecondSection, mSecondTextX - 20, mTextY, mTextPaint);
            canvas.drawText("" + "Hit", mSecondTextX - 20, mTextY + TITLE_TEXT_TOP_MARGIN, mTextPaint);
        }

        // Each frame widens the animated span by BAR_FILL_LEFT_MARGIN (3 px) on each side. For
        // example, a span starting at 153 becomes 150 to 156 after one frame.
        animationRightX += BAR_FILL_LEFT_MARGIN;
        animationLeftX -= BAR_FILL_LEFT_MARGIN;

        // While both edges are still inside the fill and animation is on, only the fill area is
        // invalidated to draw the next frame. Once either edge reaches the fill bounds, the
        // animation is marked finished and one last redraw paints the full fill.
        if (animationRightX < mFillRight && animationLeftX > mFillLeft && mShouldAnimate) {
            invalidate(animationLeftX, (int) mFillTop, animationRightX, (int) mFillBottom);
        }
        else if ((animationRightX >= mFillRight || animationLeftX <= mFillLeft) && !mFinishedAnimating) {
            mFinishedAnimating = true;
            invalidate((int) mFillLeft, (int) mFillTop, (int) mFillRight, (int) mFillBottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int height = bottom - top;
        final int width = right - left;

        mFinishedAnimating = false;


        // figure out optimal text size
        mTextPaint.setTextSize(MIN_TEXT_SIZE);
        // Vertical space inside the padding; the bar takes 13% of it, so 200 px gives a 26 px bar.
        double remainingHeightAvailable = height - (getPaddingBottom() + getPaddingTop());
        double barRatioSpace = remainingHeightAvailable * BAR_HEIGHT_RATIO;
        float barHeight = (float) barRatioSpace;
        float barWidth = width - (getPaddingLeft() + getPaddingRight());

        mBarLeft = (float) getPaddingLeft();
        mBarRight = width - getPaddingRight();

        double remainingWidthAvailable = barWidth + FIRST_TEXT_MARGIN + THIRD_TEXT_MARGIN;
        double maxWidthAvailable = remainingWidthAvailable * TEXT_WIDTH_RATIO;

        double remainingHeightAvailableForText = height - barHeight - TOP_TEXT_MARGIN;

        float stringHeight = Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent());
        float stringWidth = mTextPaint.measureText(MAX_LENGTH_STRING);


        // The font grows from MIN_TEXT_SIZE by 1 until "100%" no longer fits the height left
        // beside the bar, its width reaches the allowed text share, or MAX_TEXT_SIZE is reached.
        while (stringHeight < remainingHeightAvailableForText && stringWidth < maxWidthAvailable && mTextPaint.getTextSize() < MAX_TEXT_SIZE) {
            mTextPaint.setTextSize(mTextPaint.getTextSize() + 1);
            stringHeight = Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent());
            stringWidth = mTextPaint.measureText(MAX_LENGTH_STRING);
        }

        // The same variable is used twice. The first value's percentage fixes where the red fill
        // starts, then the second value's percentage gives its length. For example, a 300 px bar
        // with 30 and 40 puts the fill 90 px in and makes it 120 px long.
        float secondSectionRatio = mFirstSection * PERCENTAGE_TO_DECIMAL;

        float secondSectionNumberOfBlocks = secondSectionRatio * barWidth;

        secondSectionRatio = mSecondSection * PERCENTAGE_TO_DECIMAL;

        mSecondSectionPixels = secondSectionRatio * barWidth;

        // Centers the text-plus-bar block within the padded height. With 200 px, a 26 px bar and
        // 40 px text, the gap is 67, so the bar spans 107 to 133.
        double spaceBetweenTopAndBottom = (remainingHeightAvailable - (stringHeight + barHeight)) / 2.0;

        mBarBottom = (float) (remainingHeightAvailable - spaceBetweenTopAndBottom);
        mBarTop = mBarBottom - barHeight;

        // The fill sits 3 px inside the outline at left, top and bottom and ends 6 px short of its
        // share. Continuing the example with a bar at 0, the fill runs from 93 to 207.
        mFillLeft = mBarLeft + BAR_FILL_LEFT_MARGIN + secondSectionNumberOfBlocks;
        mFillRight = mFillLeft + (mSecondSectionPixels - BAR_FILL_RIGHT_MARGIN);

        mFillTop = mBarTop + BAR_FILL_TOP_MARGIN;
        mFillBottom = mBarBottom - BAR_FILL_BOTTOM_MARGIN;

        float firstStringWidth = 0;
        float thirdStringWidth = 0;

        if (mUsePercentage) {
            firstStringWidth = mTextPaint.measureText("" + mSecondSection + "%");
            thirdStringWidth = mTextPaint.measureText("" + mThirdSection + "%");
        } else {
            firstStringWidth = mTextPaint.measureText("" + mSecondSection);
            thirdStringWidth = mTextPaint.measureText("" + mThirdSection);

        }

        // The middle label is centered using the width of the second value's text, and the right
        // label is right-aligned to the bar end plus THIRD_TEXT_MARGIN.
        mFirstTextX = mBarLeft - FIRST_TEXT_MARGIN;
        mSecondTextX = mBarLeft + barWidth / 2 - firstStringWidth / 2;
        mThirdTextX = (mBarRight + THIRD_TEXT_MARGIN) - thirdStringWidth;
        // Value labels sit 20 px above the bar, and the titles drawn TITLE_TEXT_TOP_MARGIN (50 px)
        // lower fall below it. For example, a bar top of 107 puts the titles at 137.
        mTextY = mBarTop - TOP_TEXT_MARGIN;

        // Both animation edges start at the fill's middle, for example 93 + 120 / 2 = 153.
        animationLeftX = animationRightX = (int) (mFillLeft + mSecondSectionPixels / 2);
    }

    /**
     * The setters only store values and neither invalidate nor request layout, so new values take
     * effect at the next layout and draw.
     */
    public void setFirstSection(int firstSection) {
        mFirstSection = firstSection;
    }

    public void setSecondSection(int secondSection) {
        mSecondSection = secondSection;
    }

    public void setThirdSection(int thirdSection) {
        mThirdSection = thirdSection;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        mShouldAnimate = shouldAnimate;
    }

    public void setUsePercentage(boolean usePercentage) {
        mUsePercentage = usePercentage;
    }

    /**
     * Empty override, so a configuration change does no work here; geometry is refreshed only by
     * onLayout.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

    }
}
