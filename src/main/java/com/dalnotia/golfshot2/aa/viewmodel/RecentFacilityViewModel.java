/*
 * Exposes the recent-facilities repository to the UI. Each method forwards to the repository and
 * returns its LiveData unchanged, and the view model keeps no state of its own beyond the
 * repository reference.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.setup.Facility;

import java.util.List;

public class RecentFacilityViewModel extends AndroidViewModel {

    /**
     * Public, so callers can reach the repository directly as well as through the methods below.
     */
    public RecentFacilitiesRepository recentFacilitiesRepository;

    public RecentFacilityViewModel(@NonNull Application application, @NonNull RecentFacilitiesRepository recentFacilitiesRepository) {
        super(application);

        // Recent facilities repository
        this.recentFacilitiesRepository = recentFacilitiesRepository;

        // Initialize the ViewModel components
        init();
    }

    /**
     * If other components (DAO's, Repositories, etc.) need to be initialized, this would be done in
     * this method.
     */
    public void init() {

    }

    /**
     * Hands back the repository's LiveData as is, and each call asks the repository again.
     */
    public LiveData<Resource<List<CoursesEntity>>> getRecentCoursesLiveDataObservable() {
        return recentFacilitiesRepository.getRecentCoursesLiveData();
    }

    /**
     * Returns nothing, so any result has to be read through another observable, such as the one
     * from getSortedCoursesObservable.
     */
    public void getSortedByRecentFacilities(Location location) {
        recentFacilitiesRepository.getSortedByRecentFacilities(location);
    }

    public LiveData<List<Facility>> getSortedCoursesObservable() {
        return recentFacilitiesRepository.getMutableSortedFacilitiesLiveData();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
