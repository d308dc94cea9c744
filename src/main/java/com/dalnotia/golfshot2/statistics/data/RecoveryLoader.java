/*
 * Computes scramble and sand-save success fractions from rows queried with RECOVERY_PROJECTION.
 * The constructor forwards that projection and the caller's filters to StatisticsLoader.
 * calculateAuxilaryData totals attempts and successes of each kind over all rows. It returns both
 * fractions and the combined attempt count in a Bundle, or null when the cursor is null.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

public class RecoveryLoader extends StatisticsLoader {

    public static final String EXTRA_ATTEMPTS = "attempts";
    public static final String EXTRA_SAND_SAVE_PERCENTAGE = "recover_sand_save_percentage";
    public static final String EXTRA_SCRAMBLE_PERCENTAGE = "scramble_percentage";

    public RecoveryLoader(Context context, int limit, String frontCourseId, String backCourseId,
            long startDate, long endDate) {
        super(context, limit, RoundStatistics.RECOVERY_PROJECTION, frontCourseId, backCourseId,
                startDate, endDate);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        Bundle extras = null;
        if (cursor != null) {
            int attemptsScramble = 0;
            int scrambles = 0;
            int attemptsSandSave = 0;
            int sandSaves = 0;
            // An empty cursor skips the loop, so all four totals stay 0 and both fractions end up
            // 0.
            if (cursor.moveToFirst()) {
                int attemptsColumnScramble = cursor.getColumnIndex(RoundStatistics.SCRAMBLE_ATTEMPTS);
                int successColumnScramble = cursor.getColumnIndex(RoundStatistics.SCRAMBLES);
                int attemptsColumnSandSaves = cursor.getColumnIndex(RoundStatistics.SAND_SAVE_ATTEMPTS);
                int successColumnSandSaves = cursor.getColumnIndex(RoundStatistics.SAND_SAVES);
                do {
                    attemptsScramble += cursor.getInt(attemptsColumnScramble);
                    scrambles += cursor.getInt(successColumnScramble);
                    attemptsSandSave += cursor.getInt(attemptsColumnSandSaves);
                    sandSaves += cursor.getInt(successColumnSandSaves);
                } while (cursor.moveToNext());
            }
            // Returns the cursor to its first row after the loop has moved past the end.
            cursor.moveToFirst();
            // For example, 3 scrambles in 8 attempts give 0.375 and 1 sand save in 4 gives 0.25. A
            // kind with no attempts yields NaN from 0/0, reset to 0 below independently of the
            // other.
            float scramble = (float) scrambles / attemptsScramble;
            float sandSave = (float) sandSaves / attemptsSandSave;
            if (attemptsScramble == 0) {
                scramble = 0;
            }
            if (attemptsSandSave == 0) {
                sandSave = 0;
            }
            extras = new Bundle();
            // Combines both kinds of attempt, so 8 scramble and 4 sand-save attempts report 12.
            extras.putInt(EXTRA_ATTEMPTS, (attemptsScramble + attemptsSandSave));
            extras.putFloat(EXTRA_SCRAMBLE_PERCENTAGE, scramble);
            extras.putFloat(EXTRA_SAND_SAVE_PERCENTAGE, sandSave);
        }
        return extras;
    }

}
