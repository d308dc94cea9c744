/*
 * Computes the green hit and miss fractions from rows queried with GIR_PROJECTION. The constructor
 * passes that projection and the filters to StatisticsLoader. calculateAuxilaryData totals
 * GIR_ATTEMPTS and GIR_HIT over all rows and returns them with both fractions in a Bundle, or null
 * for a null cursor.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

public class GreensLoader extends StatisticsLoader {

    public static final String EXTRA_ATTEMPTS = "greens_attempts";
    public static final String EXTRA_GREENS_HIT_PERCENTAGE = "greens_hit_percentage";
    public static final String EXTRA_GREENS_MISSED_PERCENTAGE = "greens_missed_percentage";

    public GreensLoader(Context context, int limit, String frontCourseId, String backCourseId,
            long startDate, long endDate) {
        super(context, limit, RoundStatistics.GIR_PROJECTION, frontCourseId, backCourseId,
                startDate, endDate);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        Bundle extras = null;
        if (cursor != null) {
            int attempts = 0;
            int success = 0;
            if (cursor.moveToFirst()) {
                int attemptsColumn = cursor.getColumnIndex(RoundStatistics.GIR_ATTEMPTS);
                int successColumn = cursor.getColumnIndex(RoundStatistics.GIR_HIT);
                do {
                    attempts += cursor.getInt(attemptsColumn);
                    success += cursor.getInt(successColumn);
                } while (cursor.moveToNext());
            }
            // Puts the cursor back on its first row after the loop has run past the last.
            cursor.moveToFirst();
            // For example, 20 attempts with 12 hits give greens 0.6 and misses 0.4, the
            // complement. Zero attempts gives NaN for both, and both are reset to 0 below.
            float greens = (float) success / attempts;
            float misses = (float) (attempts - success) / attempts;
            if (attempts == 0) {
                greens = 0;
                misses = 0;
            }
            extras = new Bundle();
            extras.putInt(EXTRA_ATTEMPTS, attempts);
            extras.putFloat(EXTRA_GREENS_HIT_PERCENTAGE, greens);
            extras.putFloat(EXTRA_GREENS_MISSED_PERCENTAGE, misses);
        }
        return extras;
    }

}
