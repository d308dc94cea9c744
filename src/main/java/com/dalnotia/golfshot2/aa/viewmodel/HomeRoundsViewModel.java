/*
 * Offers round summaries from a RoundRepository to the UI: one getter returns all rounds and
 * another the last round, both as repository LiveData returned unchanged.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.GeneralQueryResult;
import com.dalnotia.golfshot2.aa.service.repository.RoundRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.List;

public class HomeRoundsViewModel extends AndroidViewModel {
    private RoundRepository roundRepository;

    public HomeRoundsViewModel(@NonNull Application application, @NonNull RoundRepository roundRepository) {
        super(application);
        this.roundRepository = roundRepository;
        init();
    }

    /**
     * Returns the repository's LiveData directly, with no mapping or caching here.
     */
    public LiveData<Resource<List<GeneralQueryResult>>> getAllRoundInfoObservable() {
        return roundRepository.getAllRoundsInfo();
    }

    /**
     * Holds one GeneralQueryResult rather than a list, wrapped in Resource like the full list.
     */
    public LiveData<Resource<GeneralQueryResult>> getLastRoundInfoObservable() {
        return roundRepository.getLastRoundInfo();
    }

    public void init() {
        ;
    }
}
