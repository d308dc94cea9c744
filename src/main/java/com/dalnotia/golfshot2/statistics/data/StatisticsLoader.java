package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Loads the statistics rows of the finished rounds, newest first, narrowed by the statistics
 * filter: the last rounds, a course pairing and a date range. A limit below 1, an empty course id
 * and a date of -1 leave that part of the filter out. Besides the cursor each loader works out a
 * bundle of figures from the rows it loaded, read through getAuxiliaryData.
 */
public abstract class StatisticsLoader extends CursorLoader {

    private Bundle mAuxiliaryData;

    private boolean mStatisticsDataExists;

    /**
     * Loads the round statistics rows of the round groups that have them.
     */
    public StatisticsLoader(Context context, int limit, String[] projection, String frontCourseId,
            String backCourseId, long startDate, long endDate) {
        this(context, RoundStatistics.getCategoryUri(Math.max(limit, 0)), projection,
                "round_statistics.round_group_id IS NOT NULL", frontCourseId, backCourseId, startDate, endDate);
    }

    /**
     * Loads the rows of the uri that match the selection and the filter. The filter names the
     * columns of rounds_group, so the uri's tables must hold it.
     */
    protected StatisticsLoader(Context context, Uri uri, String[] projection, String selection,
            String frontCourseId, String backCourseId, long startDate, long endDate) {
        super(context, uri, projection, null, null, null);

        // Deleted rounds are left out of the statistics.
        selection += " AND rounds_group.deleted=?";
        String[] selectionArgs = { String.valueOf(0) };
        if (StringUtils.isNotEmpty(frontCourseId)) {
            selection += " AND rounds_group.front_course_id=?";
            selectionArgs = ArrayUtils.add(selectionArgs, frontCourseId);
        }
        if (StringUtils.isNotEmpty(backCourseId)) {
            selection += " AND rounds_group.back_course_id=?";
            selectionArgs = ArrayUtils.add(selectionArgs, backCourseId);
        }
        // The dates are the first and last moment of the range, in milliseconds like start_time.
        if (startDate != -1) {
            selection += " AND rounds_group.start_time>=?";
            selectionArgs = ArrayUtils.add(selectionArgs, String.valueOf(startDate));
        }
        if (endDate != -1) {
            selection += " AND rounds_group.start_time<=?";
            selectionArgs = ArrayUtils.add(selectionArgs, String.valueOf(endDate));
        }
        setSelection(selection);
        setSelectionArgs(selectionArgs);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        mStatisticsDataExists = cursor != null && cursor.getCount() > 0;
        mAuxiliaryData = calculateAuxilaryData(cursor);
        return cursor;
    }

    /**
     * Works out the loader's figures from the loaded rows. Runs on the loader's thread and leaves
     * the cursor on its first row.
     */
    protected abstract Bundle calculateAuxilaryData(Cursor cursor);

    /**
     * The figures worked out from the last load, or null before the first load.
     */
    public Bundle getAuxiliaryData() {
        return mAuxiliaryData;
    }

    /**
     * Whether the last load found any statistics rows at all.
     */
    public boolean getStatisticsDataExists() {
        return mStatisticsDataExists;
    }
}
