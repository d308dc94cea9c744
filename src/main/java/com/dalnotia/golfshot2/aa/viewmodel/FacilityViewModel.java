/*
 * Exposes facility data from a FacilitiesRepository to the UI. The two getters hand back the
 * repository's LiveData unchanged. getSortedByDistanceFacilities returns nothing, so callers read
 * results only through those getters.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.setup.Facility;

import java.util.List;

public class FacilityViewModel extends AndroidViewModel {
    /**
     * Public and set once in the constructor. Every getter returns this repository's own LiveData,
     * so all observers of this ViewModel share the same streams.
     */
    public FacilitiesRepository facilitiesRepository;

    public FacilityViewModel(@NonNull Application application, @NonNull FacilitiesRepository facilitiesRepository) {
        super(application);
        this.facilitiesRepository = facilitiesRepository;
        init();
    }

    /**
     * Observers for courses
     */
    public LiveData<List<Facility>> getSortedCoursesObservable() {
        return facilitiesRepository.getMutableSortedFacilitiesLiveData();
    }

    public LiveData<Resource<List<CoursesEntity>>> getRecentCoursesLiveDataObservable() {
        return facilitiesRepository.getRecentCoursesLiveData();
    }

    /**
     * Passes the location straight to the repository with no checks of its own; the sorted list,
     * if any, comes back through getSortedCoursesObservable.
     */
    public void getSortedByDistanceFacilities(Location location) {
        facilitiesRepository.getSortedByDistanceFacilities(location);
    }

    public void init() {
        ;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


}
