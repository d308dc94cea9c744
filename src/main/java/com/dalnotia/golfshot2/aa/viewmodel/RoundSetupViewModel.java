/*
 * Gives round setup access to course data. Three lookups forward their arguments to the repository
 * and return its LiveData of Resource-wrapped course lists unchanged. The view model keeps no
 * state besides the repository and caches nothing, and its init and onCleared add no work, so each
 * call reaches the repository again.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.repository.RoundSetupRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.List;

public class RoundSetupViewModel extends AndroidViewModel {

    /**
     * Public, so callers can reach the repository directly as well.
     */
    public RoundSetupRepository roundSetupRepository;

    public RoundSetupViewModel(@NonNull Application application, @NonNull RoundSetupRepository roundSetupRepository) {
        super(application);

        // Round setup repository
        this.roundSetupRepository = roundSetupRepository;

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
     * Unlike the front lookup, this one also passes a hole count, which the repository receives
     * unchanged.
     */
    public LiveData<Resource<List<CoursesEntity>>> getBackCoursesObservable(String facilityId,
                                                                            String countryCode,
                                                                            String provider,
                                                                            String coordinateSystemId,
                                                                            int numberHoles) {
        return roundSetupRepository.getBackCourses(facilityId, countryCode, provider,
                coordinateSystemId, numberHoles);
    }

    /**
     * Needs only the facility and coordinate system ids, not the country code or provider.
     */
    public LiveData<Resource<List<CoursesEntity>>> getCourseInformationObservable(String facilityId,
                                                                                  String coordinateSystemId) {
        return roundSetupRepository.getCourseInformation(facilityId, coordinateSystemId);
    }

    public LiveData<Resource<List<CoursesEntity>>> getFrontCoursesObservable(String facilityId,
                                                                             String countryCode,
                                                                             String provider,
                                                                             String coordinateSystemId) {
        // Calling this twice asks the repository twice. Whether the same LiveData comes back
        // depends on the repository.
        return roundSetupRepository.getFrontCourses(facilityId, countryCode, provider, coordinateSystemId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
