/*
 * Computes the average score on par-3, par-4 and par-5 holes from rows queried with
 * PARS_PROJECTION. The constructor forwards that projection and the caller's filters to
 * StatisticsLoader. calculateAuxilaryData sums each par's hole count and score over all rows. It
 * divides each score by its count and returns the three averages and the combined hole count in a
 * Bundle, or null when the cursor is null.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

public class ParsLoader extends StatisticsLoader {

    public static final String EXTRA_ATTEMPTS = "attempts";
    public static final String EXTRA_PAR_3_AVERAGE = "par_3_average";
    public static final String EXTRA_PAR_4_AVERAGE = "par_4_average";
    public static final String EXTRA_PAR_5_AVERAGE = "par_5_average";

    public ParsLoader(Context context, int limit, String frontCourseId, String backCourseId,
            long startDate, long endDate) {
        super(context, limit, RoundStatistics.PARS_PROJECTION, frontCourseId, backCourseId,
                startDate, endDate);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        Bundle extras = null;
        if (cursor != null) {
            int par3Attempts = 0;
            int par3Success = 0;
            int par4Attempts = 0;
            int par4Success = 0;
            int par5Attempts = 0;
            int par5Success = 0;
            // Rows are read only when the cursor has at least one, so an empty cursor leaves every
            // total at 0.
            if (cursor.moveToFirst()) {
                int par3AttemptsColumn = cursor.getColumnIndex(RoundStatistics.PAR_3_COUNT);
                int par3SuccessColumn = cursor.getColumnIndex(RoundStatistics.PAR_3_SCORE);
                int par4AttemptsColumn = cursor.getColumnIndex(RoundStatistics.PAR_4_COUNT);
                int par4SuccessColumn = cursor.getColumnIndex(RoundStatistics.PAR_4_SCORE);
                int par5AttemptsColumn = cursor.getColumnIndex(RoundStatistics.PAR_5_COUNT);
                int par5SuccessColumn = cursor.getColumnIndex(RoundStatistics.PAR_5_SCORE);
                do {
                    par3Attempts += cursor.getInt(par3AttemptsColumn);
                    par3Success += cursor.getInt(par3SuccessColumn);
                    par4Attempts += cursor.getInt(par4AttemptsColumn);
                    par4Success += cursor.getInt(par4SuccessColumn);
                    par5Attempts += cursor.getInt(par5AttemptsColumn);
                    par5Success += cursor.getInt(par5SuccessColumn);
                } while (cursor.moveToNext());
            }
            // Rewinds the cursor to its first row after the summing loop has moved past the end.
            cursor.moveToFirst();
            // Each average is total score divided by hole count for that par. For example, par-3
            // scores summing to 14 over 4 holes give 3.5. A par with no holes divides 0 by 0 and
            // gives NaN, which the checks below replace with 0 for that par alone.
            float par3Average = (float) par3Success / par3Attempts;
            float par4Average = (float) par4Success / par4Attempts;
            float par5Average = (float) par5Success / par5Attempts;
            if (par3Attempts == 0) {
                par3Average = 0;
            }
            if (par4Attempts == 0) {
                par4Average = 0;
            }
            if (par5Attempts == 0) {
                par5Average = 0;
            }
            extras = new Bundle();
            // Reports the number of par-3, par-4 and par-5 holes combined, for example 4 + 10 + 4
            // = 18.
            extras.putInt(EXTRA_ATTEMPTS, (par3Attempts + par4Attempts + par5Attempts));
            extras.putFloat(EXTRA_PAR_3_AVERAGE, par3Average);
            extras.putFloat(EXTRA_PAR_4_AVERAGE, par4Average);
            extras.putFloat(EXTRA_PAR_5_AVERAGE, par5Average);
        }
        return extras;
    }

}
