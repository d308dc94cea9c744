/*
 * Converts between hour-based time frames, seconds since midnight and list indices, and builds the
 * display strings used to pick a frame. TimeFrame values run from 0 for all day, then 1 to 24 for
 * each hour, so a frame's value is both its hour and its position in getFullValueList. fromSeconds
 * rounds up to a whole hour and maps through fromIndex, while getTimeInSecondsSinceMidnight goes
 * the other way. getDisplayValues lists a frame and all later ones, getFullValueList lists all 25,
 * and getString formats one; these string helpers read resources through the given Context.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.content.Context;

import androidx.annotation.IntDef;

import com.dalnotia.golfshot2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Utility class to convert from various time values to a specific time frame used by the tee times
 * search results.
 */
public final class TimeFrameUtils {

    private TimeFrameUtils() {

        // Prevent instantiation
    }

    /**
     * Rounds up to the next whole hour: 3,601 seconds gives ceil(1.0003) = 2, which is AM_2, while
     * exactly 3,600 gives AM_1. Zero gives ALL_DAY, and both 86,399 and 86,400 give 24, which is
     * AM_12. Anything above 86,400, and any negative value, lands on ALL_DAY through fromIndex.
     */
    @TimeFrame
    public static int fromSeconds(int seconds) {

        // The double divisions keep the fraction so Math.ceil can round it up; integer division
        // would truncate before rounding.
        return fromIndex((int) Math.ceil(seconds / 60d / 60d));
    }

    /**
     * Each TimeFrame constant equals its index, so indices 0 to 24 map to themselves.
     */
    @TimeFrame
    public static int fromIndex(int index) {
        @TimeFrame int time;
        switch(index) {
            // default is grouped with case 0, so an out-of-range index such as 25 or -1 returns
            // ALL_DAY rather than leaving time unset.
            default:
            case 0:
                time = TimeFrame.ALL_DAY;
                break;
            case 1:
                time = TimeFrame.AM_1;
                break;
            case 2:
                time = TimeFrame.AM_2;
                break;
            case 3:
                time = TimeFrame.AM_3;
                break;
            case 4:
                time = TimeFrame.AM_4;
                break;
            case 5:
                time = TimeFrame.AM_5;
                break;
            case 6:
                time = TimeFrame.AM_6;
                break;
            case 7:
                time = TimeFrame.AM_7;
                break;
            case 8:
                time = TimeFrame.AM_8;
                break;
            case 9:
                time = TimeFrame.AM_9;
                break;
            case 10:
                time = TimeFrame.AM_10;
                break;
            case 11:
                time = TimeFrame.AM_11;
                break;
            case 12:
                time = TimeFrame.PM_12;
                break;
            case 13:
                time = TimeFrame.PM_1;
                break;
            case 14:
                time = TimeFrame.PM_2;
                break;
            case 15:
                time = TimeFrame.PM_3;
                break;
            case 16:
                time = TimeFrame.PM_4;
                break;
            case 17:
                time = TimeFrame.PM_5;
                break;
            case 18:
                time = TimeFrame.PM_6;
                break;
            case 19:
                time = TimeFrame.PM_7;
                break;
            case 20:
                time = TimeFrame.PM_8;
                break;
            case 21:
                time = TimeFrame.PM_9;
                break;
            case 22:
                time = TimeFrame.PM_10;
                break;
            case 23:
                time = TimeFrame.PM_11;
                break;
            case 24:
                time = TimeFrame.AM_12;
                break;
        }
        return time;
    }

    /**
     * Returns the hour times 3,600: PM_1 (13) gives 46,800 and ALL_DAY (0) gives 0. AM_12 is 24,
     * and 24 hours would be 86,400, one second past the end of the day, so that case returns
     * 86,399; fromSeconds maps 86,399 back to AM_12. The argument is not checked, so a value
     * outside 0 to 24 is still multiplied.
     */
    public static int getTimeInSecondsSinceMidnight(@TimeFrame int time) {

        if(time == TimeFrame.AM_12) {

            // Use 11:59:59 PM
            return time * 60 * 60 - 1;
        }

        return time * 60 * 60;
    }

    /**
     * Returns the strings for timeFrame and every later frame, in order. Example: PM_10 gives
     * three entries (the PM strings for 10 and 11, then the AM string for 12), and ALL_DAY gives
     * all 25. A value outside the constants reaches default and returns an empty array.
     */
    public static String[] getDisplayValues(Context context, @TimeFrame int timeFrame) {

        ArrayList<String> values = new ArrayList<>();

        // Each case falls through, collecting the given time frame and every later one
        switch(timeFrame) {
            case TimeFrame.ALL_DAY:
                values.add(context.getString(R.string.all_day));
            case TimeFrame.AM_1:
                values.add(context.getString(R.string.time_am, 1));
            case TimeFrame.AM_2:
                values.add(context.getString(R.string.time_am, 2));
            case TimeFrame.AM_3:
                values.add(context.getString(R.string.time_am, 3));
            case TimeFrame.AM_4:
                values.add(context.getString(R.string.time_am, 4));
            case TimeFrame.AM_5:
                values.add(context.getString(R.string.time_am, 5));
            case TimeFrame.AM_6:
                values.add(context.getString(R.string.time_am, 6));
            case TimeFrame.AM_7:
                values.add(context.getString(R.string.time_am, 7));
            case TimeFrame.AM_8:
                values.add(context.getString(R.string.time_am, 8));
            case TimeFrame.AM_9:
                values.add(context.getString(R.string.time_am, 9));
            case TimeFrame.AM_10:
                values.add(context.getString(R.string.time_am, 10));
            case TimeFrame.AM_11:
                values.add(context.getString(R.string.time_am, 11));
            case TimeFrame.PM_12:
                values.add(context.getString(R.string.time_pm, 12));
            case TimeFrame.PM_1:
                values.add(context.getString(R.string.time_pm, 1));
            case TimeFrame.PM_2:
                values.add(context.getString(R.string.time_pm, 2));
            case TimeFrame.PM_3:
                values.add(context.getString(R.string.time_pm, 3));
            case TimeFrame.PM_4:
                values.add(context.getString(R.string.time_pm, 4));
            case TimeFrame.PM_5:
                values.add(context.getString(R.string.time_pm, 5));
            case TimeFrame.PM_6:
                values.add(context.getString(R.string.time_pm, 6));
            case TimeFrame.PM_7:
                values.add(context.getString(R.string.time_pm, 7));
            case TimeFrame.PM_8:
                values.add(context.getString(R.string.time_pm, 8));
            case TimeFrame.PM_9:
                values.add(context.getString(R.string.time_pm, 9));
            case TimeFrame.PM_10:
                values.add(context.getString(R.string.time_pm, 10));
            case TimeFrame.PM_11:
                values.add(context.getString(R.string.time_pm, 11));
            // The break after the last frame stops the fall-through before default. Midnight uses
            // time_am with 12, the same as in getString and getFullValueList.
            case TimeFrame.AM_12:
                values.add(context.getString(R.string.time_am, 12));
                break;
            default:
                break;
        }

        // The array is sized to the number of collected values, from 1 to 25, or 0 for an unknown
        // frame.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Number of TimeFrame values, 0 through 24. getFullValueList sizes its array with it, so a
     * constant above 24 would not fit.
     */
    public static final int SIZE = 25;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TimeFrame.ALL_DAY, TimeFrame.AM_1, TimeFrame.AM_2, TimeFrame.AM_3, TimeFrame.AM_4, TimeFrame.AM_5, TimeFrame.AM_6, TimeFrame.AM_7,
            TimeFrame.AM_8, TimeFrame.AM_9, TimeFrame.AM_10, TimeFrame.AM_11, TimeFrame.AM_12, TimeFrame.PM_1, TimeFrame.PM_2,
            TimeFrame.PM_3, TimeFrame.PM_4, TimeFrame.PM_5, TimeFrame.PM_6, TimeFrame.PM_7, TimeFrame.PM_8, TimeFrame.PM_9,
            TimeFrame.PM_10, TimeFrame.PM_11, TimeFrame.PM_12 })
    public @interface TimeFrame {

        // Each constant is the previous one plus one, so the values run from 0 to 24 and match the
        // hour of the day. PM_12 is 12, and AM_12 is 24, the end of the day, not 0.
        public static final int ALL_DAY = 0;
        public static final int AM_1 = ALL_DAY + 1;
        public static final int AM_2 = AM_1 + 1;
        public static final int AM_3 = AM_2 + 1;
        public static final int AM_4 = AM_3 + 1;
        public static final int AM_5 = AM_4 + 1;
        public static final int AM_6 = AM_5 + 1;
        public static final int AM_7 = AM_6 + 1;
        public static final int AM_8 = AM_7 + 1;
        public static final int AM_9 = AM_8 + 1;
        public static final int AM_10 = AM_9 + 1;
        public static final int AM_11 = AM_10 + 1;
        public static final int PM_12 = AM_11 + 1;
        public static final int PM_1 = PM_12 + 1;
        public static final int PM_2 = PM_1 + 1;
        public static final int PM_3 = PM_2 + 1;
        public static final int PM_4 = PM_3 + 1;
        public static final int PM_5 = PM_4 + 1;
        public static final int PM_6 = PM_5 + 1;
        public static final int PM_7 = PM_6 + 1;
        public static final int PM_8 = PM_7 + 1;
        public static final int PM_9 = PM_8 + 1;
        public static final int PM_10 = PM_9 + 1;
        public static final int PM_11 = PM_10 + 1;
        // AM_12 comes last, after PM_11, so lists built from these values end with it.
        public static final int AM_12 = PM_11 + 1;
    }

    /**
     * Fills an array of SIZE entries indexed by constant value, so values[frame] is the string for
     * that frame and the order matches fromIndex. Every slot is set, so no entry is null.
     */
    public static String[] getFullValueList(Context context) {

        String[] values = new String[SIZE];
        values[TimeFrame.ALL_DAY] = context.getString(R.string.all_day);
        values[TimeFrame.AM_1] = context.getString(R.string.time_am, 1);
        values[TimeFrame.AM_2] = context.getString(R.string.time_am, 2);
        values[TimeFrame.AM_3] = context.getString(R.string.time_am, 3);
        values[TimeFrame.AM_4] = context.getString(R.string.time_am, 4);
        values[TimeFrame.AM_5] = context.getString(R.string.time_am, 5);
        values[TimeFrame.AM_6] = context.getString(R.string.time_am, 6);
        values[TimeFrame.AM_7] = context.getString(R.string.time_am, 7);
        values[TimeFrame.AM_8] = context.getString(R.string.time_am, 8);
        values[TimeFrame.AM_9] = context.getString(R.string.time_am, 9);
        values[TimeFrame.AM_10] = context.getString(R.string.time_am, 10);
        values[TimeFrame.AM_11] = context.getString(R.string.time_am, 11);
        values[TimeFrame.PM_12] = context.getString(R.string.time_pm, 12);
        values[TimeFrame.PM_1] = context.getString(R.string.time_pm, 1);
        values[TimeFrame.PM_2] = context.getString(R.string.time_pm, 2);
        values[TimeFrame.PM_3] = context.getString(R.string.time_pm, 3);
        values[TimeFrame.PM_4] = context.getString(R.string.time_pm, 4);
        values[TimeFrame.PM_5] = context.getString(R.string.time_pm, 5);
        values[TimeFrame.PM_6] = context.getString(R.string.time_pm, 6);
        values[TimeFrame.PM_7] = context.getString(R.string.time_pm, 7);
        values[TimeFrame.PM_8] = context.getString(R.string.time_pm, 8);
        values[TimeFrame.PM_9] = context.getString(R.string.time_pm, 9);
        values[TimeFrame.PM_10] = context.getString(R.string.time_pm, 10);
        values[TimeFrame.PM_11] = context.getString(R.string.time_pm, 11);
        values[TimeFrame.AM_12] = context.getString(R.string.time_am, 12);

        return values;
    }

    /**
     * Returns the same string that getFullValueList holds at index timeFrame, or null for any
     * value outside 0 to 24.
     */
    public static String getString(Context context, @TimeFrame int timeFrame) {
        switch(timeFrame) {
            case TimeFrame.ALL_DAY:
                return context.getString(R.string.all_day);
            case TimeFrame.AM_1:
                return context.getString(R.string.time_am, 1);
            case TimeFrame.AM_2:
                return context.getString(R.string.time_am, 2);
            case TimeFrame.AM_3:
                return context.getString(R.string.time_am, 3);
            case TimeFrame.AM_4:
                return context.getString(R.string.time_am, 4);
            case TimeFrame.AM_5:
                return context.getString(R.string.time_am, 5);
            case TimeFrame.AM_6:
                return context.getString(R.string.time_am, 6);
            case TimeFrame.AM_7:
                return context.getString(R.string.time_am, 7);
            case TimeFrame.AM_8:
                return context.getString(R.string.time_am, 8);
            case TimeFrame.AM_9:
                return context.getString(R.string.time_am, 9);
            case TimeFrame.AM_10:
                return context.getString(R.string.time_am, 10);
            case TimeFrame.AM_11:
                return context.getString(R.string.time_am, 11);
            case TimeFrame.PM_12:
                return context.getString(R.string.time_pm, 12);
            case TimeFrame.PM_1:
                return context.getString(R.string.time_pm, 1);
            case TimeFrame.PM_2:
                return context.getString(R.string.time_pm, 2);
            case TimeFrame.PM_3:
                return context.getString(R.string.time_pm, 3);
            case TimeFrame.PM_4:
                return context.getString(R.string.time_pm, 4);
            case TimeFrame.PM_5:
                return context.getString(R.string.time_pm, 5);
            case TimeFrame.PM_6:
                return context.getString(R.string.time_pm, 6);
            case TimeFrame.PM_7:
                return context.getString(R.string.time_pm, 7);
            case TimeFrame.PM_8:
                return context.getString(R.string.time_pm, 8);
            case TimeFrame.PM_9:
                return context.getString(R.string.time_pm, 9);
            case TimeFrame.PM_10:
                return context.getString(R.string.time_pm, 10);
            case TimeFrame.PM_11:
                return context.getString(R.string.time_pm, 11);
            case TimeFrame.AM_12:
                return context.getString(R.string.time_am, 12);
            // Unlike fromIndex, an unknown value here is not turned into ALL_DAY; the caller
            // receives null.
            default:
                return null;
        }
    }
}
