/*
 * Builds the list of layup distances for a hole on a loader's background thread. It merges the
 * user's stored custom layups with distances taken from layup clubs, then sorts them. Each source
 * is gated by feature flags passed to the constructor plus app settings. Every distance is
 * converted to meters before it goes into a Layup. The finished list is kept in mLayups, so only
 * the first start runs loadInBackground and later starts hand back the cached list.
 */
package com.dalnotia.golfshot2.round.pointofinterest;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.UserLayups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is responsible for loading the layups as an asynchronous task. It gets the layups from
 * the local content provider and from the clubs.
 */
public class LayupLoader extends AsyncTaskLoader<List<Layup>> {

    private boolean mHasProFeatures;
    private boolean mHasPlusFeatures;
    private boolean mUseClubRecommendations;

    /**
     * Null until the first background load finishes, then the result that later starts redeliver;
     * nothing resets it, so changed settings or clubs need a new loader.
     */
    private List<Layup> mLayups = null;
    private List<StatisticsClub> mClubs;

    public LayupLoader(Context context, boolean hasPro, boolean hasPlus, boolean useClubRecommendations, List<StatisticsClub> clubs) {
        super(context);
        mHasProFeatures = hasPro;
        mHasPlusFeatures = hasPlus;
        mUseClubRecommendations = useClubRecommendations;
        mClubs = clubs;
    }

    @Override
    protected void onStartLoading() {
        if (mLayups == null) {
            forceLoad();
        } else {
            deliverResult(mLayups);
        }
    }

    @Override
    public List<Layup> loadInBackground() {
        List<Layup> layups = new ArrayList<>();

        boolean useMetric = AppSettings.isMetric(AppSettings.getValue(getContext(), "distanceUnit"));
        // Get the setting for custom layups, but we only use them if a pro level or plus is logged in.
        boolean useCustomLayups = AppSettings.yesNoStringToBoolean(AppSettings
                .getValue(getContext(), "useCustomLayups"));

        // Get custom layups table.
        if (mHasProFeatures || mHasPlusFeatures) {
            if (useCustomLayups) {
                Cursor cursor = getContext().getContentResolver().query(UserLayups.getContentUri(), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int layupColumn = cursor.getColumnIndex("layup");
                        do {
                            int layup = cursor.getInt(layupColumn);
                            double distance = layup;
                            // Stored layups count as meters for metric users and as yards
                            // otherwise, then are converted so every Layup distance is in meters.
                            // The label keeps the raw number, so a yard user's 150 shows as "150"
                            // while its distance is the meter equivalent.
                            if (!useMetric) {
                                distance = ConversionUtils.yardsToMeters(distance);
                            }
                            Layup l = new Layup(String.valueOf(layup), distance);
                            layups.add(l);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }

        // Get layup recommendations derived from clubs.

        if (mClubs != null && mHasProFeatures && mUseClubRecommendations) {
            // Grab distances from clubs.
            for (StatisticsClub club : mClubs) {
                if (ClubUtility.isClubKeyALayupClub(club.getClubId())) {
                    // Check constraints are met.
                    double distance;
                    // The manual distance is used when the club is set to use it or has no
                    // recorded shots (count zero or less). It is in the user's unit, while the
                    // automatic distance is always yards.
                    if (club.useManualDistance() || club.getShotCount() <= 0) {

                        if (useMetric) {
                            distance = club.getManualDistance();
                        } else {
                            distance = ConversionUtils.yardsToMeters(club.getManualDistance());
                        }

                    } else {
                        // Stats club automatic distances are always in yards.
                        distance = ConversionUtils.yardsToMeters(club.getAutomaticDistance());
                    }

                    String clubKey = club.getClubId();

                    Layup l = new Layup(clubKey, distance);
                    layups.add(l);
                }
            }
        }

        // Custom and club layups are sorted together by Layup's own ordering, so the two sources
        // are mixed in the result rather than grouped.
        Collections.sort(layups);

        mLayups = layups;
        return mLayups;
    }
}
