/*
 * Passes round and fairway statistics from a StatisticsRepository to the UI. Both getters return
 * the repository's LiveData of RoundStatisticsEntity lists unchanged, so any shaping of the data
 * happens in the repository.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity;
import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.List;

public class HomeStatisticsViewModel extends AndroidViewModel {
    private StatisticsRepository statisticsRepository;

    public HomeStatisticsViewModel(@NonNull Application application, @NonNull StatisticsRepository statisticsRepository) {
        super(application);
        this.statisticsRepository = statisticsRepository;
        init();
    }

    public LiveData<Resource<List<RoundStatisticsEntity>>> getRoundDataStatisticsObservable() {
        // Same element type as the fairway getter but a separate repository query, so the two
        // lists can differ.
        return statisticsRepository.getRoundDataStatistics();
    }

    public LiveData<Resource<List<RoundStatisticsEntity>>> getFairwayStatisticsObservable() {
        // Returns the repository result directly; this ViewModel adds no filtering.
        return statisticsRepository.getFairwayData();
    }

    public void init() {
      ;
    }
}
