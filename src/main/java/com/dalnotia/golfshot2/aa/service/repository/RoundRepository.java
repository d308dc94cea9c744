/*
 * Serves round data as LiveData of Resource values read from the local RoundDao. Before each read
 * it asks RoundBackgroundService to download the round group list when the stored refresh time in
 * default shared preferences is more than an hour old. All three public methods take the same two
 * steps: check the timestamp under ROUNDS_LAST_UPDATE_KEY, then build a LocalResource whose
 * loadFromDb returns one DAO query. No method here writes that timestamp, so every call requests
 * the download until the timestamp is updated.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.entity.GeneralQueryResult;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.aa.service.util.LocalResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import java.util.Date;
import java.util.List;

public class RoundRepository {

    private RoundDao roundDao;
    private AppExecutors appExecutors;
    private Context context;
    /**
     * Preference key holding the last refresh time in epoch milliseconds. StatisticsRepository's
     * key holds the same string, so both classes read one shared entry.
     */
    public static final String ROUNDS_LAST_UPDATE_KEY = "rounds_last_update";
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000, which fits in int arithmetic before
     * being widened to long.
     */
    public static final long ROUNDS_REFRESH_INTERVAL = 60 * 60 * 1000;

    public RoundRepository(AppExecutors appExecutors, Context context, RoundDao roundDao) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.roundDao = roundDao;
    }

    public LiveData<Resource<List<RoundEntity>>> getRounds() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        // A missing key reads as 0, so on first use the difference is the whole current epoch
        // time, far above the interval, and a download is requested.
        lastUpdated.setTime(prefs.getLong(ROUNDS_LAST_UPDATE_KEY, 0));
        // Ask the background service for a fresh round list once the cached one is older than the interval
        if (System.currentTimeMillis() - lastUpdated.getTime() > ROUNDS_REFRESH_INTERVAL) {

            RoundBackgroundService.downloadRoundGroupList(context, false);
        }

        // The anonymous LocalResource supplies only the DAO query, and getAsLiveData hands its
        // results to observers as Resource values.
        return new LocalResource<List<RoundEntity>>() {
            @Override
            @NonNull
            protected LiveData<List<RoundEntity>> loadFromDb() {
                return roundDao.getAllRoundInfo();
            }
        }.getAsLiveData();


    }
    public LiveData<Resource<GeneralQueryResult>> getLastRoundInfo() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(ROUNDS_LAST_UPDATE_KEY, 0));
        // Same staleness check as getRounds: a stored time 90 minutes old gives 5,400,000 >
        // 3,600,000 and triggers the download.
        if (System.currentTimeMillis() - lastUpdated.getTime() > ROUNDS_REFRESH_INTERVAL) {

            RoundBackgroundService.downloadRoundGroupList(context, false);
        }

        return new LocalResource<GeneralQueryResult>() {
            @Override
            @NonNull
            protected LiveData<GeneralQueryResult> loadFromDb() {
                return roundDao.getLastRoundInfo();
            }
        }.getAsLiveData();


    }

    public LiveData<Resource<List<GeneralQueryResult>>> getAllRoundsInfo() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(ROUNDS_LAST_UPDATE_KEY, 0));
        if (System.currentTimeMillis() - lastUpdated.getTime() > ROUNDS_REFRESH_INTERVAL) {
            RoundBackgroundService.downloadRoundGroupList(context, false);
        }

        return new LocalResource<List<GeneralQueryResult>>() {
            @Override
            @NonNull
            protected LiveData<List<GeneralQueryResult>> loadFromDb() {
                return roundDao.getAllRoundsInfo();
            }
        }.getAsLiveData();


    }

}
