/*
 * Serves golf course data from the local course table to observers and builds a list of facilities
 * with their distance from a given location. Both LiveData getters first check a timestamp in the
 * default SharedPreferences. When more than an hour has passed, they ask CourseDownloadService for
 * modified courses, and then they wrap a DAO query in a LocalResource. The distance list is built
 * off the main thread by an inner AsyncTask. Its onPostExecute publishes the list to
 * sortedByDistanceCoursesLiveData and then notifies the registered listener. Callers observe that
 * LiveData through getMutableSortedFacilitiesLiveData and start a rebuild with
 * getSortedByDistanceFacilities.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.text.format.DateUtils;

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
import java.util.Date;
import java.util.List;

public class FacilitiesRepository {

    /**
     * RecentFacilitiesRepository uses the same key string, so both classes read and write one
     * timestamp, and a download requested through either one resets the hour for both.
     */
    public static final String COURSES_LAST_UPDATE_KEY = "courses_last_update";
    public static final long COURSES_REFRESH_INTERVAL = DateUtils.HOUR_IN_MILLIS;

    private AppExecutors appExecutors;
    private Context context;
    private CoursesDao coursesDao;
    private OnSortingFacilitiesListener onSortingFacilitiesListener;
    /**
     * Both getters hand out this one instance, so observers keep receiving each later result of
     * the task.
     */
    MutableLiveData<List<Facility>> sortedByDistanceCoursesLiveData = new MutableLiveData<>();
    private Location mLastKnownLocation;

    public FacilitiesRepository(final AppExecutors appExecutors, final Context context, final CoursesDao coursesDao) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.coursesDao = coursesDao;
    }

    public LiveData<Resource<List<CoursesEntity>>> getCourses() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        final Date coursesLastUpdate = new Date();
        // A missing value reads as 0, so on first run the elapsed time equals the whole current
        // epoch time and a download is always requested.
        coursesLastUpdate.setTime(pref.getLong(COURSES_LAST_UPDATE_KEY, 0));
        long currentTime = System.currentTimeMillis();

        // The test is strictly greater. With 10:00 stored, calls at 10:30 or at exactly 11:00 skip
        // the download, while a call at 11:00 plus one millisecond triggers it.
        if (currentTime - coursesLastUpdate.getTime() > COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            // The time is stored right after the request without waiting for its outcome, so later
            // calls within the hour do not ask again; commit writes synchronously on the calling
            // thread.
            pref.edit()
                    .putLong(COURSES_LAST_UPDATE_KEY, currentTime)
                    .commit();
        }

        return new LocalResource<List<CoursesEntity>>() {
            @NonNull
            @Override
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                return coursesDao.getAll();
            }
        }.getAsLiveData();
    }

    /**
     * Uses the same throttle and key as getCourses, so a download triggered here also suppresses
     * one there for the next hour.
     */
    public LiveData<Resource<List<CoursesEntity>>> getRecentCoursesLiveData() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        final Date coursesLastUpdate = new Date();
        coursesLastUpdate.setTime(pref.getLong(COURSES_LAST_UPDATE_KEY, 0));
        long currentTime = System.currentTimeMillis();

        if (currentTime - coursesLastUpdate.getTime() > COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            pref.edit()
                    .putLong(COURSES_LAST_UPDATE_KEY, currentTime)
                    .commit();
        }

        return new LocalResource<List<CoursesEntity>>() {
            @NonNull
            @Override
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                return coursesDao.getRecentCoursesLiveData();
            }
        }.getAsLiveData();
    }

    public void getSortedByDistanceFacilities(Location location) {
        // Nothing is returned here; the built list arrives later in
        // sortedByDistanceCoursesLiveData.
        new SortFacilityByDistanceTask(coursesDao, location).execute();
    }

    public LiveData<List<Facility>> getSortedCourses(List<Facility> facilities) {
        // setValue must run on the main thread; the task calls this from onPostExecute, which
        // AsyncTask runs there.
        sortedByDistanceCoursesLiveData.setValue(facilities);
        return sortedByDistanceCoursesLiveData;
    }

    public LiveData<List<Facility>> getMutableSortedFacilitiesLiveData() {
       return sortedByDistanceCoursesLiveData;
    }

    public interface OnSortingFacilitiesListener {
        void onSortingCoursesByDistanceCompleted();
    }
    public void setOnSortingFacilitiesListener(OnSortingFacilitiesListener onSortingFacilitiesListener) {
        this.onSortingFacilitiesListener = onSortingFacilitiesListener;
    }
    /**
     * Non-static so that onPostExecute can reach the enclosing repository's LiveData and listener;
     * the private constructor leaves creation to getSortedByDistanceFacilities.
     */
    public class SortFacilityByDistanceTask extends AsyncTask<List<Facility>, Void, List<Facility>> {

        private CoursesDao coursesDao;
        List<CoursesEntity> courses;
        Location mLastKnownLocation;

        private SortFacilityByDistanceTask(CoursesDao coursesDao, Location location) {
            this.coursesDao = coursesDao;
            this.mLastKnownLocation = location;
        }

        @Override
        protected List<Facility> doInBackground(List<Facility>... lists) {
            List<CoursesEntity> courses = coursesDao.getAllDistinctFacilities();
            Float distance;
            List<Facility> facilities = new ArrayList();
            // Without a location the loop is skipped and an empty, non-null list is returned,
            // which replaces the observed list.
            if (mLastKnownLocation != null) {
                for (CoursesEntity entity : courses) {
                    float[] results = new float[1];
                    // distanceBetween writes the distance in meters into results[0]; for example,
                    // two points 0.01 degrees of latitude apart give roughly 1112.
                    Location.distanceBetween(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(), entity.latitude, entity.longitude, results);
                    distance = results[0];
                    facilities.add(new Facility(entity.uniqueId,
                            entity.name,
                            entity.facilityName,
                            entity.holeCount,
                            entity.city,
                            entity.state,
                            entity.country,
                            entity.courseImageUrl,
                            distance,
                            entity.rating,
                            entity.ratingCount,
                            entity.hardestHole,
                            entity.paceOfPlay));
                }
                // Facility's own compareTo decides the order, and sorting happens only when a
                // location was given.
                Collections.sort(facilities);
            }

            return facilities;
        }

        @Override
        protected void onPostExecute(List<Facility> facilityList) {
            super.onPostExecute(facilityList);
            // The LiveData is set before the listener fires, so a listener reading
            // getMutableSortedFacilitiesLiveData sees the new list.
            getSortedCourses(facilityList);
            if(onSortingFacilitiesListener != null) onSortingFacilitiesListener.onSortingCoursesByDistanceCompleted();
        }
    }
}
