/*
 * Queries the strokes gained rows through a provider path that carries the round limit, narrowed
 * by the filter that StatisticsLoader appends. Then, on the loader's thread, it sums each category
 * over the loaded rows and stores the row count and the per-round averages in the bundle read
 * through getAuxiliaryData. Every row counts as one round.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Loads the strokes gained of the rounds that have them, newest first. The figures are the
 * averages per round of the strokes gained off the tee, on the approach, around the green, on the
 * green and from tee to green.
 */
public class StrokesGainedStatisticsLoader extends StatisticsLoader {

    public static final String EXTRA_ROUND_COUNT = "extra_round_count";
    public static final String EXTRA_OFF_THE_TEE = "extra_off_the_tee";
    public static final String EXTRA_APPROACH_THE_GREEN = "extra_approach_the_green";
    public static final String EXTRA_AROUND_THE_GREEN = "extra_around_the_green";
    public static final String EXTRA_ON_THE_GREEN = "extra_on_the_green";
    public static final String EXTRA_TEE_TO_GREEN = "extra_tee_to_green";

    public StrokesGainedStatisticsLoader(Context context, int limit, String[] projection, String frontCourseId,
            String backCourseId, long startDate, long endDate) {
        // A negative limit is clamped to 0 in the path, so a limit of -5 gives a path ending in
        // /0.
        super(context, Uri.withAppendedPath(StatisticsProvider.CONTENT_URI,
                        StatisticsProvider.STROKES_GAINED_STATS_DATA_PATH + "/" + Math.max(limit, 0)),
                projection, "rounds_group.unique_id IS NOT NULL", frontCourseId, backCourseId, startDate, endDate);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        // Stays null when the cursor is null, so callers of getAuxiliaryData can get a null bundle
        // even after a load.
        Bundle extras = null;
        if (cursor != null) {
            int rounds = 0;
            double offTheTee = 0;
            double approachTheGreen = 0;
            double aroundTheGreen = 0;
            double onTheGreen = 0;
            double teeToGreen = 0;
            if (cursor.moveToFirst()) {
                // The column indexes are looked up once, before the loop, because every row has
                // the same columns.
                int offTheTeeColumn = cursor.getColumnIndex("off_the_tee");
                int approachTheGreenColumn = cursor.getColumnIndex("approach_the_green");
                int aroundTheGreenColumn = cursor.getColumnIndex("around_the_green");
                int onTheGreenColumn = cursor.getColumnIndex("on_the_green");
                int teeToGreenColumn = cursor.getColumnIndex("tee_to_green");
                do {
                    rounds++;
                    offTheTee += cursor.getDouble(offTheTeeColumn);
                    approachTheGreen += cursor.getDouble(approachTheGreenColumn);
                    aroundTheGreen += cursor.getDouble(aroundTheGreenColumn);
                    onTheGreen += cursor.getDouble(onTheGreenColumn);
                    teeToGreen += cursor.getDouble(teeToGreenColumn);
                } while (cursor.moveToNext());
            }
            // Rewinds the cursor after the sums so whoever reads it starts on the first row; on an
            // empty cursor this just returns false.
            cursor.moveToFirst();
            extras = new Bundle();
            extras.putInt(EXTRA_ROUND_COUNT, rounds);
            // With no rounds every average stays 0.
            if (rounds != 0) {
                // Each average is the column's sum divided by the row count: off_the_tee values of
                // 1.5 and -0.5 give 1.0 / 2 = 0.5.
                extras.putDouble(EXTRA_OFF_THE_TEE, offTheTee / rounds);
                extras.putDouble(EXTRA_APPROACH_THE_GREEN, approachTheGreen / rounds);
                extras.putDouble(EXTRA_AROUND_THE_GREEN, aroundTheGreen / rounds);
                extras.putDouble(EXTRA_ON_THE_GREEN, onTheGreen / rounds);
                extras.putDouble(EXTRA_TEE_TO_GREEN, teeToGreen / rounds);
            }
        }
        return extras;
    }
}
