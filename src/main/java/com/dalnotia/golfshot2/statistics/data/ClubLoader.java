package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;

import org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;

/**
 * Loads the tracked shots of the rounds with statistics, one row per shot with its club and
 * direction and the round's date, course and facility, newest round first. The figures are the
 * clubs with their shot statistics (shot count, hit rate and distances).
 */
public class ClubLoader extends StatisticsLoader {

    public static final String EXTRA_CLUB_STATISTICS_ARRAY = "extra_club_statistics_array";

    private static final String[] CLUB_PROJECTION = {
            "club",
            "direction",
            "yardage",
            "start_time",
            "front_course_name",
            "rounds_group.facility_name",
            "round_statistics.round_id"
    };

    private final StatisticsClubsLoader<StatisticsClub> mClubsLoader;

    /**
     * @param includeRetiredClubs whether retired clubs are listed beside the active ones
     */
    public ClubLoader(Context context, int limit, String frontCourseId, String backCourseId,
            long startDate, long endDate, boolean includeRetiredClubs) {
        super(context, Uri.withAppendedPath(StatisticsProvider.CONTENT_URI, StatisticsProvider.CLUB_STATS_DATA_PATH),
                CLUB_PROJECTION, "round_statistics.round_group_id IS NOT NULL", frontCourseId, backCourseId,
                startDate, endDate);
        // The rows are shots, not rounds, so the last rounds are picked by a subquery with the
        // same filter.
        if (limit > 0) {
            String[] selectionArgs = getSelectionArgs();
            setSelection(getSelection() + " AND rounds_group.unique_id IN (SELECT round_group_id FROM rounds_group"
                    + " JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id)"
                    + " WHERE " + getSelection() + " ORDER BY start_time DESC LIMIT ?)");
            setSelectionArgs(ArrayUtils.add(ArrayUtils.addAll(selectionArgs, selectionArgs), String.valueOf(limit)));
        }
        mClubsLoader = new StatisticsClubsLoader<>(context, StatisticsClub.class,
                includeRetiredClubs ? ClubsLoader.TYPE_ALL_CLUB_LOADER : ClubsLoader.TYPE_ACTIVE_CLUB_LOADER);
    }

    @Override
    protected Bundle calculateAuxilaryData(Cursor cursor) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_CLUB_STATISTICS_ARRAY, new ArrayList<>(mClubsLoader.loadInBackground()));
        return extras;
    }
}
