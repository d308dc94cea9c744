/*
 * Supplies strokes-gained statistics to the UI by returning a StatisticsRepository's LiveData
 * unchanged, using a repository passed to the constructor.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;
import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.List;

public class HomeSGViewModel extends AndroidViewModel {
    private StatisticsRepository statisticsRepository;

    public HomeSGViewModel(@NonNull Application application, @NonNull StatisticsRepository statisticsRepository) {
        super(application);
        this.statisticsRepository = statisticsRepository;
        init();
    }

    public LiveData<Resource<List<StrokesGainedCalculationsEntity>>> getStrokeGainedStatisticsObservable(){
        // Every observer shares the LiveData the repository returns for this call; nothing is
        // filtered or cached in the ViewModel.
        return statisticsRepository.getStrokesGainedDataStatistics();
    }

    public void init() {
        ;
    }

}
