package com.dalnotia.golfshot2.statistics.data;

import android.net.Uri;

/**
 * The course_hole_statistics table: the statistics of the holes of a course that the web service
 * worked out (FindCourseHoleStats), kept by course_id and hole_number.
 */
public class CourseHoleStatistics {

    public static final String TABLE_NAME = "course_hole_statistics";

    /**
     * Returns the Uri of the course_hole_statistics table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(StatisticsProvider.CONTENT_URI, StatisticsProvider.COURSE_HOLE_STATS_DATA_PATH);
    }
}
