/*
 * Gives callers course data as LiveData: getCourses and getAllFacilityCourses wrap a DAO query in
 * LocalResource, and getCourses may first start CourseDownloadService, keyed on a timestamp in the
 * default shared preferences. The distance sort runs on an AsyncTask that publishes to one
 * long-lived LiveData and then calls the listener, both on the main thread, so callers observe the
 * LiveData or set the listener before calling getSortedByDistanceFacilities.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.util.LocalResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.setup.Facility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Courses for the home screen's header: the stored courses, the courses of one facility, and the
 * facilities ordered by distance, which reach callers through the sorted LiveData and the listener.
 * It shares the download interval and its preference key with FacilitiesRepository.
 */
public class CoursesRepository {

    private AppExecutors appExecutors;
    private Context context;
    private CoursesDao coursesDao;
    /**
     * Read when each sort finishes, not when it starts; may be null.
     */
    private OnSortingFacilitiesListener onSortingFacilitiesListener;
    /**
     * One instance for the repository's life, so an observer attached once receives every later
     * sort result.
     */
    private final MutableLiveData<List<Facility>> sortedByDistanceFacilitiesLiveData = new MutableLiveData<>();

    public CoursesRepository(final AppExecutors appExecutors, final Context context, final CoursesDao coursesDao) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.coursesDao = coursesDao;
    }

    /**
     * Starts a download of modified courses when the last one is older than the interval, then
     * serves the stored courses without waiting for it.
     */
    public LiveData<Resource<List<CoursesEntity>>> getCourses() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, which counts as never updated.
        long lastUpdate = pref.getLong(FacilitiesRepository.COURSES_LAST_UPDATE_KEY, 0);
        long currentTime = System.currentTimeMillis();
        // Strictly greater than: a call made exactly one interval after the last download does not
        // start another.
        if (currentTime - lastUpdate > FacilitiesRepository.COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            // The timestamp is written when the download is started, not when it ends, so a
            // download that fails is not started again until the interval passes. commit() writes
            // before returning, so a call right after this one sees the new value.
            pref.edit()
                    .putLong(FacilitiesRepository.COURSES_LAST_UPDATE_KEY, currentTime)
                    .commit();
        }

        // Returned at once from the DAO query; it does not wait for the download just started.
        return new LocalResource<List<CoursesEntity>>() {
            @NonNull
            @Override
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                return coursesDao.getAll();
            }
        }.getAsLiveData();
    }

    public LiveData<Resource<List<CoursesEntity>>> getAllFacilityCourses(final String facilityName, final String uniqueId) {
        // A new LocalResource per call, so each caller gets its own LiveData over the query for
        // that facility name and unique id.
        return new LocalResource<List<CoursesEntity>>() {
            @NonNull
            @Override
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                return coursesDao.getAllFacilityCourses(facilityName, uniqueId);
            }
        }.getAsLiveData();
    }

    /**
     * The result arrives later through the LiveData and the listener, never from this call.
     */
    public void getSortedByDistanceFacilities(Location location) {
        // execute() runs tasks one after another on AsyncTask's serial executor, so overlapping
        // calls publish their results in the order they were made.
        new SortFacilityByDistanceTask(coursesDao, location).execute();
    }

    public LiveData<List<Facility>> getMutableSortedFacilitiesLiveData() {
        return sortedByDistanceFacilitiesLiveData;
    }

    public interface OnSortingFacilitiesListener {
        void onSortingFacilitiesByDistanceCompleted();
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops the callback.
     */
    public void setOnSortingFacilitiesListener(OnSortingFacilitiesListener onSortingFacilitiesListener) {
        this.onSortingFacilitiesListener = onSortingFacilitiesListener;
    }

    /**
     * An inner class, so on completion it writes to the outer repository's LiveData and listener.
     */
    private class SortFacilityByDistanceTask extends AsyncTask<Void, Void, List<Facility>> {

        private final CoursesDao coursesDao;
        private final Location location;

        private SortFacilityByDistanceTask(CoursesDao coursesDao, Location location) {
            this.coursesDao = coursesDao;
            this.location = location;
        }

        @Override
        protected List<Facility> doInBackground(Void... voids) {
            List<Facility> facilities = new ArrayList<>();
            // Without a location the list stays empty, and observers still receive it.
            if (location != null) {
                for (CoursesEntity entity : coursesDao.getAllDistinctFacilities()) {
                    // distanceBetween writes the distance in meters to results[0]; one slot is
                    // enough because the bearings are not needed.
                    float[] results = new float[1];
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), entity.latitude, entity.longitude, results);
                    facilities.add(new Facility(entity.uniqueId,
                            entity.name,
                            entity.facilityName,
                            entity.holeCount,
                            entity.city,
                            entity.state,
                            entity.country,
                            entity.courseImageUrl,
                            results[0],
                            entity.rating,
                            entity.ratingCount,
                            entity.hardestHole,
                            entity.paceOfPlay));
                }
                // Collections.sort uses Facility's natural order and is stable, so facilities that
                // compare equal keep the order the DAO returned.
                Collections.sort(facilities);
            }
            return facilities;
        }

        @Override
        protected void onPostExecute(List<Facility> facilityList) {
            // Runs on the main thread, where setValue is allowed; observers get the list before
            // the listener is told.
            sortedByDistanceFacilitiesLiveData.setValue(facilityList);
            if (onSortingFacilitiesListener != null) onSortingFacilitiesListener.onSortingFacilitiesByDistanceCompleted();
        }
    }
}
