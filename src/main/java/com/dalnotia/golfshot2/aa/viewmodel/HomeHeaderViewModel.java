/*
 * Relays course data from a CoursesRepository to the home header. The getters return repository
 * LiveData as is: the distance-sorted facilities, all courses, or the courses of one facility.
 * getSortedByDistanceCourses starts a distance sort in the repository and returns nothing, so its
 * outcome is read only through getSortedCoursesObservable.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.setup.Facility;

import java.util.List;

public class HomeHeaderViewModel extends AndroidViewModel {
    /**
     * Public and assigned once in the constructor; all observers of this ViewModel share its
     * LiveData.
     */
    public CoursesRepository coursesRepository;

    public HomeHeaderViewModel(@NonNull Application application, @NonNull CoursesRepository coursesRepository) {
        super(application);
        this.coursesRepository = coursesRepository;
        init();
    }

    /**
     * Observers for courses
     */
    public LiveData<List<Facility>> getSortedCoursesObservable() {
        return coursesRepository.getMutableSortedFacilitiesLiveData();
    }

    public LiveData<Resource<List<CoursesEntity>>> getCoursesObservable() {
        return coursesRepository.getCourses();
    }

    public LiveData<Resource<List<CoursesEntity>>> getFacilityCoursesObservable(String siteId, String footPrint) {
        // siteId and footPrint go to the repository unchanged, and each call asks the repository
        // again rather than reusing an earlier result.
        return coursesRepository.getAllFacilityCourses(siteId, footPrint);
    }

    public void getSortedByDistanceCourses(Location location) {
        // Only the location is passed on; no validation happens here.
        coursesRepository.getSortedByDistanceFacilities(location);
    }

    public void init() {
      ;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


}
