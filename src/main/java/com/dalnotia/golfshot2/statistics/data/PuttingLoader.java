/*
 * Computes putting averages per hole and per green hit in regulation from rows queried with
 * PUTTING_PROJECTION. The constructor forwards that projection and the filters to
 * StatisticsLoader. calculateAuxilaryData sums the four putt columns over all rows and returns two
 * averages and the hole count in a Bundle, or null for a null cursor.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

public class PuttingLoader extends StatisticsLoader {

    public static final String EXTRA_ATTEMPTS = "attempts";
    public static final String EXTRA_PUTTING_PER_GIR_AVERAGE = "putting_per_gir_average";
    public static final String EXTRA_PUTTING_PER_HOLE_AVERAGE = "putting_per_hole_average";

    public PuttingLoader(Context context, int limit, String frontCourseId, String backCourseId,
                         long startDate, long endDate) {
        super(context, limit, RoundStatistics.PUTTING_PROJECTION, frontCourseId, backCourseId,
                startDate, endDate);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        Bundle extras = null;
        if (cursor != null) {
            int attempts = 0;
            int success = 0;
            int attemptsGir = 0;
            int successGir = 0;
            if (cursor.moveToFirst()) {
                int attemptsColumn = cursor.getColumnIndex(RoundStatistics.PUTT_ATTEMPTS);
                int successColumn = cursor.getColumnIndex(RoundStatistics.PUTTS);
                int attemptsColumnGir = cursor.getColumnIndex(RoundStatistics.PUTT_GIR_ATTEMPTS);
                int successColumnGir = cursor.getColumnIndex(RoundStatistics.PUTTS_GIR);
                do {
                    attempts += cursor.getInt(attemptsColumn);
                    success += cursor.getInt(successColumn);
                    attemptsGir += cursor.getInt(attemptsColumnGir);
                    successGir += cursor.getInt(successColumnGir);
                } while (cursor.moveToNext());
            }
            // Leaves the cursor on its first row again after the loop.
            cursor.moveToFirst();
            // The per-hole average is putts over holes with putt data: 36 putts over 18 holes
            // gives 2.0. The GIR average counts only PUTT_GIR_ATTEMPTS holes: 15 putts over 9
            // gives about 1.67. Each falls back to 0 only when its own count is 0.
            float putting = (float) success / attempts;
            float puttingGir = (float) successGir / attemptsGir;
            if (attempts == 0) {
                putting = 0;
            }
            if (attemptsGir == 0) {
                puttingGir = 0;
            }
            extras = new Bundle();
            // Only the per-hole count is stored as attempts.
            extras.putInt(EXTRA_ATTEMPTS, attempts);
            extras.putFloat(EXTRA_PUTTING_PER_HOLE_AVERAGE, putting);
            extras.putFloat(EXTRA_PUTTING_PER_GIR_AVERAGE, puttingGir);
        }
        return extras;
    }

}
