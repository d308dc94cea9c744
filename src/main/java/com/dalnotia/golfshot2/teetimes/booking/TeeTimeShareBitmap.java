/*
 * Paints a tee-time share card onto a canvas. The card has the course image at the top with a
 * gradient over its lower half, the course name and hole count drawn over it, and three coloured
 * blocks below: a time block on the left, and day and golfer blocks stacked on the right. A grey
 * strip with the centred logo closes the card. The constructor only stores values, and draw
 * derives every vertical position from mContainersHeight, the height of the course image once it
 * is scaled to BITMAP_WIDTH. draw paints onto whatever canvas it is given; the task passes a
 * canvas backed by the same bitmap it handed to the constructor, so getBitmap() then returns the
 * finished card.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.teetimes.search.TeeTimeModel;
import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.text.DateFormat;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TeeTimeShareBitmap extends BitmapDrawable {
    /**
     * Card width in pixels. The course image is scaled to this width, and the white background is
     * at least a square of this size, extended down to the bottom of the logo strip.
     */
    public static final int BITMAP_WIDTH = 620;
    /**
     * X gap in pixels between a large label and the smaller text drawn to its right.
     */
    private static final int HORIZONTAL_SUBTITLE_MARGIN = 8;
    /**
     * Used as the x position of the hole-count and tee-time subtitles.
     */
    private static final int VERTICAL_SUBTITLE_MARGIN = 17;
    /**
     * Gap in pixels below the image, between the two right blocks and above the logo strip; the
     * 308 and 312 x bounds below leave the same gap between the left and right blocks.
     */
    private static final int MARGIN_BETWEEN_CONTAINERS = 4;
    /**
     * The *_VERTICAL_MARGIN values are pixel offsets from a block's reference y to a text
     * baseline; they are added for the blocks and subtracted for the course labels.
     */
    private static final int TIME_LABEL_VERTICAL_MARGIN = 5;
    private static final int DATE_LABEL_VERTICAL_MARGIN = 22;
    private static final int GOLFERS_LABEL_VERTICAL_MARGIN = 19;
    private static final int TIME_SUB_LABEL_VERTICAL_MARGIN = 32;
    private static final int DATE_SUB_LABEL_VERTICAL_MARGIN = 20;
    private static final int GOLFERS_SUB_LABEL_VERTICAL_MARGIN = 15;
    private static final int COURSE_LABEL_VERTICAL_MARGIN = 45;
    private static final int NUM_HOLES_LABEL_VERTICAL_MARGIN = 20;
    private static final int LOGO_VERTICAL_MARGIN = 3;
    /**
     * 312 to 620 is 308 px, so both columns are 308 px wide.
     */
    private static final int LEFT_CONTAINER_RIGHT_X = 308;
    private static final int RIGHT_CONTAINERS_LEFT_X = 312;

    private static final int MAIN_LABEL_TEXT_SIZE = 60;
    private static final int SUBTITLE_TEXT_SIZE = 23;
    private static final int AM_PM_TEXT_SIZE = 35;
    private static final int COURSE_LABEL_TEXT_SIZE = 35;

    private static final int LABEL_MARGIN = 15;
    /**
     * 13 px inside the right blocks' left edge at 312.
     */
    private static final int RIGHT_CONTAINER_LABEL_X = 325;

    private Resources mResources;
    /**
     * Height H of the course image band; the time block is H tall, and the day block, golfer block
     * and logo strip are each H/2 tall.
     */
    private int mContainersHeight;
    private Drawable mCourseImageDrawable;
    private String mCourseName;
    private int mGolferCount;
    private long mDate;
    private String mFeatures;

    public TeeTimeShareBitmap(Resources res, Bitmap bitmap, int containersHeight, Drawable courseImageDrawable, String
            courseName, int golferCount, long date, String features) {
        // The wrapped bitmap is what getBitmap() later returns.
        super(res, bitmap);
        mResources = res;
        mContainersHeight = containersHeight;
        mCourseImageDrawable = courseImageDrawable;
        mCourseName = courseName;
        mGolferCount = golferCount;
        mDate = date;
        mFeatures = features;
    }

    @Override
    public void draw(Canvas canvas) {
        // Date, weekday and time all come from the same timestamp; only the format differs.
        String dateStr = FormatterUtils.formatDate(mDate, DateFormat.SHORT);
        String dayOfWeekStr = FormatterUtils.formatDate(mDate, "EEE");
        String timeStr = FormatterUtils.formatTime(mDate, DateFormat.SHORT);

        // The two text paints change size repeatedly below, and each drawText relies on the
        // setTextSize just before it, so moving a block can draw text at the wrong size.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        Paint topContainersSubtitlePaint = new Paint();
        topContainersSubtitlePaint.setAntiAlias(true);
        topContainersSubtitlePaint.setColor(Color.WHITE);
        // Both typefaces are loaded from the app assets on every draw call.
        Typeface ibmRegularTypeface = TypefaceUtils.load(mResources.getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf");
        topContainersSubtitlePaint.setTypeface(ibmRegularTypeface);
        Paint topContainersTitlePaint = new Paint();
        topContainersTitlePaint.setAntiAlias(true);
        topContainersTitlePaint.setColor(Color.WHITE);
        Typeface ibmBoldTypeface = TypefaceUtils.load(mResources.getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf");
        topContainersTitlePaint.setTypeface(ibmBoldTypeface);

        //////////////////// Whole White background //////////////////////
        paint.setColor(Color.WHITE);
        // The height reaches the bottom of the logo strip, 2H + H/2 + 8, but is never less than a
        // 620 square; with H = 400 it is max(620, 1008) = 1008.
        canvas.drawRect(0, 0, BITMAP_WIDTH, Math.max(BITMAP_WIDTH,
                2 * mContainersHeight + mContainersHeight / 2 + 2 * MARGIN_BETWEEN_CONTAINERS), paint);

        ///////////////////// Course Image ///////////////////////////////
        mCourseImageDrawable.setBounds(0, 0, BITMAP_WIDTH, mContainersHeight);
        mCourseImageDrawable.draw(canvas);

        //////////////////// Course gradient /////////////////////////
        bitmapPaint.setShader(new LinearGradient(0, mCourseImageDrawable.getBounds().bottom / 2, 0, mCourseImageDrawable.getBounds().bottom,
                mResources.getColor(R.color.tee_time_course_image_gradient_end),
                mResources.getColor(R.color.tee_time_course_image_gradient_start), Shader.TileMode.CLAMP));
        bitmapPaint.setDither(true);
        canvas.drawRect(0, mContainersHeight / 2, BITMAP_WIDTH, mContainersHeight, bitmapPaint);

        /////////////////// Colored containers below the course image //////////////////////
        int timeTop = mContainersHeight + MARGIN_BETWEEN_CONTAINERS;
        int golfersTop = timeTop + mContainersHeight / 2 + MARGIN_BETWEEN_CONTAINERS;
        int containersBottom = timeTop + mContainersHeight;
        int bottomLogoTop = containersBottom + MARGIN_BETWEEN_CONTAINERS;
        int halfContainersHeight = mContainersHeight / 2;
        int labelHeight = halfContainersHeight / 2;
        int dayBottom = timeTop + halfContainersHeight;
        int timeLabelBaseLine = dayBottom + TIME_LABEL_VERTICAL_MARGIN;
        int dayLabelTop = timeTop + labelHeight;
        int golfersLabelTop = golfersTop + labelHeight;

        //////////////////////// Course Name with features containers ///////////////////////////////
        topContainersTitlePaint.setTextSize(COURSE_LABEL_TEXT_SIZE);
        // Drawn after the gradient so the text sits on top; the baselines are 45 and 20 px above
        // the image's bottom edge.
        canvas.drawText(mCourseName, LABEL_MARGIN, mContainersHeight - COURSE_LABEL_VERTICAL_MARGIN, topContainersTitlePaint);

        // Only the presence of "Holes18" is checked; any other list, including an empty one,
        // yields the 9-hole text.
        List<String> featuresList = TeeTimeModel.getFeaturesListFromString(mFeatures);

        topContainersSubtitlePaint.setTextSize(SUBTITLE_TEXT_SIZE);
        String numHolesString;
        if (featuresList.contains("Holes18")) {
            numHolesString = String.format(mResources.getString(R.string.x_holes), 18);
        }
        else {
            numHolesString = String.format(mResources.getString(R.string.x_holes), 9);
        }
        canvas.drawText(numHolesString, VERTICAL_SUBTITLE_MARGIN, mContainersHeight - NUM_HOLES_LABEL_VERTICAL_MARGIN, topContainersSubtitlePaint);

        //////////////////// TIME CONTAINER /////////////////////
        paint.setColor(mResources.getColor(R.color.tee_time_blue));
        canvas.drawRect(0, timeTop, LEFT_CONTAINER_RIGHT_X, containersBottom, paint);

        // Expects the formatted time to contain a space, as "3:45 PM" splitting into "3:45" and "
        // PM", where the second part keeps the leading space. With no space, indexOf returns -1
        // and substring throws.
        String timeStrTime = timeStr.substring(0, timeStr.indexOf(" "));
        String timeStrAmPm = timeStr.substring(timeStr.indexOf(" "), timeStr.length());
        topContainersTitlePaint.setTextSize(MAIN_LABEL_TEXT_SIZE);
        // Measured at the large size so the smaller AM/PM text starts right after the digits.
        float timeStrWidth = topContainersTitlePaint.measureText(timeStrTime);
        canvas.drawText(timeStrTime, LABEL_MARGIN, timeLabelBaseLine, topContainersTitlePaint);
        topContainersSubtitlePaint.setTextSize(AM_PM_TEXT_SIZE);
        canvas.drawText(timeStrAmPm, LABEL_MARGIN + timeStrWidth, timeLabelBaseLine, topContainersSubtitlePaint);
        topContainersSubtitlePaint.setTextSize(SUBTITLE_TEXT_SIZE);
        canvas.drawText(mResources.getString(R.string.tee_time), VERTICAL_SUBTITLE_MARGIN, timeLabelBaseLine + TIME_SUB_LABEL_VERTICAL_MARGIN, topContainersSubtitlePaint);

        //////////////////// DAY CONTAINER /////////////////////
        paint.setColor(mResources.getColor(R.color.tee_time_green));
        canvas.drawRect(RIGHT_CONTAINERS_LEFT_X, timeTop, BITMAP_WIDTH, dayBottom, paint);

        topContainersTitlePaint.setTextSize(MAIN_LABEL_TEXT_SIZE);
        // Measured width places the date 8 px to the right of the weekday.
        float dayOfWeek_width = topContainersTitlePaint.measureText(dayOfWeekStr);
        canvas.drawText(dayOfWeekStr, RIGHT_CONTAINER_LABEL_X, dayLabelTop + DATE_LABEL_VERTICAL_MARGIN, topContainersTitlePaint);
        topContainersSubtitlePaint.setTextSize(SUBTITLE_TEXT_SIZE);
        canvas.drawText(dateStr, RIGHT_CONTAINER_LABEL_X + HORIZONTAL_SUBTITLE_MARGIN + dayOfWeek_width, dayLabelTop + DATE_SUB_LABEL_VERTICAL_MARGIN, topContainersSubtitlePaint);

        //////////////////// GOLFERS CONTAINER ////////////
        paint.setColor(mResources.getColor(R.color.tee_time_red));
        canvas.drawRect(RIGHT_CONTAINERS_LEFT_X, golfersTop, BITMAP_WIDTH, containersBottom, paint);

        topContainersTitlePaint.setTextSize(MAIN_LABEL_TEXT_SIZE);
        // The count is drawn as its decimal string, and its width places the golfers label 8 px
        // further right.
        float golfers_width = topContainersTitlePaint.measureText("" + mGolferCount);
        canvas.drawText("" + mGolferCount, RIGHT_CONTAINER_LABEL_X, golfersLabelTop + GOLFERS_LABEL_VERTICAL_MARGIN, topContainersTitlePaint);
        topContainersSubtitlePaint.setTextSize(SUBTITLE_TEXT_SIZE);
        canvas.drawText(mResources.getString(R.string.golfers), RIGHT_CONTAINER_LABEL_X + golfers_width + HORIZONTAL_SUBTITLE_MARGIN, golfersLabelTop + GOLFERS_SUB_LABEL_VERTICAL_MARGIN, topContainersSubtitlePaint);

        ///////////// Bottom Golfshot logo //////////////
        paint.setColor(mResources.getColor(R.color.caddie_lighter_grey));
        int bottomLogoBottom = bottomLogoTop + halfContainersHeight;
        canvas.drawRect(0, bottomLogoTop, BITMAP_WIDTH, bottomLogoBottom, paint);
        Drawable logo = mResources.getDrawable(R.drawable.ic_logo);
        // Example: a logo of 100 x 40 with H/2 = 200 gives scale 5, width 500 and x bounds
        // 60..560. The top is lowered by 3 px, so the logo is drawn slightly shorter than its
        // scaled height.
        float scale = (float) halfContainersHeight / logo.getIntrinsicHeight();
        int width = (int) (logo.getIntrinsicWidth() * scale);
        logo.setBounds(BITMAP_WIDTH / 2 - width / 2, bottomLogoTop + LOGO_VERTICAL_MARGIN, BITMAP_WIDTH / 2 + width / 2, bottomLogoBottom);
        logo.draw(canvas);
    }
}
