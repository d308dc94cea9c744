/*
 * Turns fairway columns from a StatisticsLoader query into summary figures. The constructor hands
 * FAIRWAY_PROJECTION and the caller's limit, course ids and date range to the superclass
 * unchanged. calculateAuxilaryData totals attempts, hits, left misses and right misses over every
 * row. It then stores the attempt total and three fractions between 0 and 1 in a Bundle under the
 * EXTRA_ keys.
 */
package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

public class FairwaysLoader extends StatisticsLoader {

    public static final String EXTRA_ATTEMPTS = "fairway_attempts";
    public static final String EXTRA_FAIRWAY_HIT_PERCENTAGE = "fairway_hit_percentage";
    public static final String EXTRA_FAIRWAY_LEFT_PERCENTAGE = "fairway_left_percentage";
    public static final String EXTRA_FAIRWAY_RIGHT_PERCENTAGE = "fairway_right_percentage";

    public FairwaysLoader(Context context, int limit, String frontCourseId, String backCourseId,
            long startDate, long endDate) {
        super(context, limit, RoundStatistics.FAIRWAY_PROJECTION, frontCourseId, backCourseId,
                startDate, endDate);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        // Stays null when there is no cursor, so callers get null extras rather than zeros.
        Bundle extras = null;
        if (cursor != null) {
            int attempts = 0;
            int success = 0;
            int left = 0;
            int right = 0;
            // An empty cursor skips the loop and leaves every total at 0.
            if (cursor.moveToFirst()) {
                int attemptsColumn = cursor.getColumnIndex(RoundStatistics.FAIRWAY_ATTEMPTS);
                int successColumn = cursor.getColumnIndex(RoundStatistics.FAIRWAY_HIT);
                int leftColumn = cursor.getColumnIndex(RoundStatistics.FAIRWAY_LEFT);
                int rightColumn = cursor.getColumnIndex(RoundStatistics.FAIRWAY_RIGHT);
                do {
                    attempts += cursor.getInt(attemptsColumn);
                    success += cursor.getInt(successColumn);
                    left += cursor.getInt(leftColumn);
                    right += cursor.getInt(rightColumn);
                } while (cursor.moveToNext());
            }
            // Rewinds the cursor to its first row, because the summing loop has walked it past the
            // last one.
            cursor.moveToFirst();
            // Float division by zero gives NaN or infinity rather than throwing, so the ratios are
            // computed first and the hit ratio is set to 0 below when there were no attempts.
            float fairways = (float) success / attempts;
            float fairwayLeft = (float) left / attempts;
            float fairwayRight = (float) right / attempts;
            if (attempts == 0) {
                fairways = 0;
            }
            /**
             * Compute the left/right percentages (base the percentage off of
             * the percentage not hit).
             */
            float fairwayLeftPercentage;
            // Left and right share the missed fraction in proportion to each other. For example,
            // 10 attempts with 6 hits, 1 left and 1 right leave 0.4 missed, split 0.2 and 0.2. A
            // NaN from zero attempts fails the > 0 test and gives 0.
            if (fairwayLeft > 0) {
                fairwayLeftPercentage = fairwayLeft / (fairwayLeft + fairwayRight) * (1.0f - fairways);
            } else {
                fairwayLeftPercentage = 0;
            }
            float fairwayRightPercentage;
            if (fairwayRight > 0) {
                fairwayRightPercentage = fairwayRight / (fairwayLeft + fairwayRight) * (1.0f - fairways);
            } else {
                fairwayRightPercentage = 0;
            }
            extras = new Bundle();
            extras.putInt(EXTRA_ATTEMPTS, attempts);
            extras.putFloat(EXTRA_FAIRWAY_HIT_PERCENTAGE, fairways);
            extras.putFloat(EXTRA_FAIRWAY_LEFT_PERCENTAGE, fairwayLeftPercentage);
            extras.putFloat(EXTRA_FAIRWAY_RIGHT_PERCENTAGE, fairwayRightPercentage);
        }
        return extras;
    }

}
