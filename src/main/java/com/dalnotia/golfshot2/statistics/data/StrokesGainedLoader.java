package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;

/**
 * Loads each round's strokes gained with the round's facility, courses and date, for the strokes
 * gained page and its list of rounds.
 */
public class StrokesGainedLoader extends StrokesGainedStatisticsLoader {

    private static final String[] STROKES_GAINED_PROJECTION = {
            "strokes_gained_calculations._id",
            "rounds_group.facility_name",
            "rounds_group.start_time",
            "rounds_group.front_course_name",
            "rounds_group.back_course_name",
            "rounds.round_group_id",
            "rounds.unique_id AS round_id",
            "off_the_tee",
            "approach_the_green",
            "around_the_green",
            "on_the_green",
            "tee_to_green"
    };

    public StrokesGainedLoader(Context context, int limit, String frontCourseId, String backCourseId,
            long startDate, long endDate) {
        super(context, limit, STROKES_GAINED_PROJECTION, frontCourseId, backCourseId, startDate, endDate);
    }
}
