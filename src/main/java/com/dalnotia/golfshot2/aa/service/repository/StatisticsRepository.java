/*
 * Serves round statistics and round lists from RoundDao as LiveData of Resource values, with each
 * method wrapping one DAO query in a LocalResource. The three statistics getters read the stored
 * refresh time but request no download. Only getRounds compares that time with the one-hour
 * interval and asks RoundBackgroundService for the round group list. The refresh key holds the
 * same string as RoundRepository's, so both classes judge staleness from one preference entry.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity;
import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.aa.service.util.LocalResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import java.util.Date;
import java.util.List;

public class StatisticsRepository {

    private RoundDao roundDao;
    private AppExecutors appExecutors;
    private Context context;
    /**
     * Same value as RoundRepository.ROUNDS_LAST_UPDATE_KEY, so the two classes read and depend on
     * one timestamp.
     */
    public static final String STATISTICS_LAST_UPDATE_KEY = "rounds_last_update";
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final long STATISTICS_REFRESH_INTERVAL = 60 * 60 * 1000;

    public StatisticsRepository(AppExecutors appExecutors, Context context, RoundDao roundDao) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.roundDao = roundDao;
    }

    public LiveData<Resource<List<RoundStatisticsEntity>>> getFairwayData() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(STATISTICS_LAST_UPDATE_KEY, 0));
        long now = System.currentTimeMillis();

        // Returns what getRoundFairwayStatisticsInfo emits, without any refresh check.
        return new LocalResource<List<RoundStatisticsEntity>>() {
            @Override
            @NonNull
            protected LiveData<List<RoundStatisticsEntity>> loadFromDb() {
                return roundDao.getRoundFairwayStatisticsInfo();
            }
        }.getAsLiveData();
    }


    public LiveData<Resource<List<RoundStatisticsEntity>>> getRoundDataStatistics() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(STATISTICS_LAST_UPDATE_KEY, 0));
        long now = System.currentTimeMillis();

        // Same pattern as getFairwayData, over the grouped round statistics query.
        return new LocalResource<List<RoundStatisticsEntity>>() {
            @Override
            @NonNull
            protected LiveData<List<RoundStatisticsEntity>> loadFromDb() {
                return roundDao.getRoundsGroupRoundStatisticsLive();
            }
        }.getAsLiveData();
    }

    public LiveData<Resource<List<StrokesGainedCalculationsEntity>>> getStrokesGainedDataStatistics() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(STATISTICS_LAST_UPDATE_KEY, 0));
        long now = System.currentTimeMillis();

        // Same pattern over the strokes gained query, whose elements are
        // StrokesGainedCalculationsEntity rather than RoundStatisticsEntity.
        return new LocalResource<List<StrokesGainedCalculationsEntity>>() {
            @Override
            @NonNull
            protected LiveData<List<StrokesGainedCalculationsEntity>> loadFromDb() {
                return roundDao.getStrokesGainedStatisticsLive();
            }
        }.getAsLiveData();
    }


    public LiveData<Resource<List<RoundEntity>>> getRounds() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(STATISTICS_LAST_UPDATE_KEY, 0));
        // The only refresh check in this class: with the key unset it reads 0, the difference
        // exceeds 3,600,000, and RoundBackgroundService is asked for the round group list.
        if (System.currentTimeMillis() - lastUpdated.getTime() > STATISTICS_REFRESH_INTERVAL) {

            RoundBackgroundService.downloadRoundGroupList(context, false);
        }

        return new LocalResource<List<RoundEntity>>() {
            @Override
            @NonNull
            protected LiveData<List<RoundEntity>> loadFromDb() {
                // Same query as RoundRepository.getRounds, so both methods return the same rows.
                return roundDao.getAllRoundInfo();
            }
        }.getAsLiveData();

    }
}
