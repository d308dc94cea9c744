/*
 * Loads three sets of averages for one hole on a background thread and returns them as an array.
 * Slot 0 holds the golfer's own averages, built from the first row of the golfer's hole statistics
 * by dividing totals by attempts. Slots 1 and 2 both come from the first row of the course's hole
 * statistics: the "handicap_" columns fill slot 1 and the plain columns fill slot 2. A slot stays
 * null when its cursor is null or empty. Inside a slot, missing data is -1, and length is never
 * set, so it stays -1.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.app.Golfshot;

/**
 * Loads a hole's averages, in this order: the golfer's own (from the hole statistics of the
 * golfer's rounds), golfers of a similar handicap and all golfers (both from the course's hole
 * statistics that the service sent). An entry without data stays null.
 */
public class HoleDetailsStatsLoader extends AsyncTaskLoader<HoleDetailsStats[]> {

    /**
     * All inputs are fixed at construction. Another hole or golfer needs a new loader.
     */
    private final String mCourseId;
    private final int mHole;
    private final String mFacilityName;
    private final String mCourseName;
    private final String mGolferId;

    public HoleDetailsStatsLoader(Context context, String courseId, int hole, String facilityName,
                                  String courseName, String golferId) {
        super(context);
        mCourseId = courseId;
        mHole = hole;
        mFacilityName = facilityName;
        mCourseName = courseName;
        mGolferId = golferId;
    }

    @Override
    protected void onStartLoading() {
        // No result is kept between starts, so each start recomputes all three slots.
        forceLoad();
    }

    @Override
    public HoleDetailsStats[] loadInBackground() {
        Golfshot app = Golfshot.getInstance();
        // The slots have fixed meanings: 0 is the golfer, 1 is a similar handicap, 2 is all
        // golfers. Callers index by position.
        HoleDetailsStats[] stats = new HoleDetailsStats[3];

        // Only the first row is read, and the cursor is closed whether or not it had a row.
        Cursor own = app.roundDao.getHoleStatisticsByFacilityNameAndCourseNameAndGolferIdAndHoleNumber(
                mFacilityName, mCourseName, mGolferId, mHole);
        if (own != null) {
            if (own.moveToFirst()) {
                HoleDetailsStats mine = new HoleDetailsStats();
                // For example, strokes 45 over stroke_attempts 10 gives 4.5. Zero attempts gives
                // -1.
                mine.strokeAverage = average(own, "strokes", "stroke_attempts");
                mine.puttAverage = average(own, "putts", "putt_attempts");
                mine.girHitAverage = average(own, "greens_hit", "greens_attempts");
                mine.fairwayHitAverage = average(own, "fairway_hits", "fairway_attempts");
                // Left and right misses are divided by fairway_attempts, like hits. With 2 left of
                // 8 attempts, the value is 0.25.
                mine.fairwayLeftAverage = average(own, "fairway_hits_left", "fairway_attempts");
                mine.fairwayRightAverage = average(own, "fairway_hits_right", "fairway_attempts");
                stats[0] = mine;
            }
            own.close();
        }

        // One course row feeds both slots 1 and 2, so both exist or neither does.
        Cursor course = app.roundDao.getCourseHoleStatisticsByCourseIdAndHoleNumber(mCourseId, mHole);
        if (course != null) {
            if (course.moveToFirst()) {
                HoleDetailsStats similar = new HoleDetailsStats();
                // Each column is checked on its own. A NULL in one column gives -1 for that field
                // while the others keep their values.
                similar.strokeAverage = value(course, "handicap_score");
                similar.puttAverage = value(course, "handicap_putts");
                similar.girHitAverage = value(course, "handicap_gir");
                similar.fairwayHitAverage = value(course, "handicap_fairway_hit");
                similar.fairwayLeftAverage = value(course, "handicap_fairway_left");
                similar.fairwayRightAverage = value(course, "handicap_fairway_right");
                stats[1] = similar;

                HoleDetailsStats all = new HoleDetailsStats();
                all.strokeAverage = value(course, "score");
                all.puttAverage = value(course, "putts");
                all.girHitAverage = value(course, "gir");
                all.fairwayHitAverage = value(course, "fairway_hit");
                all.fairwayLeftAverage = value(course, "fairway_left");
                all.fairwayRightAverage = value(course, "fairway_right");
                stats[2] = all;
            }
            course.close();
        }
        return stats;
    }

    /**
     * The total divided by the attempts, or -1 without attempts.
     */
    private static double average(Cursor cursor, String total, String attempts) {
        // Guards the division. Any attempts count of 0 or less returns -1 instead of dividing.
        int count = cursor.getInt(cursor.getColumnIndexOrThrow(attempts));
        return count > 0 ? cursor.getDouble(cursor.getColumnIndexOrThrow(total)) / count : -1;
    }

    private static double value(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // isNull keeps a stored 0 apart from a missing value. A stored 0 stays 0, and only NULL
        // becomes -1.
        return cursor.isNull(index) ? -1 : cursor.getDouble(index);
    }
}
