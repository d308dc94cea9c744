/*
 * Serves golf course lists from the local CoursesDao as LiveData of Resource values. Before each
 * query it asks CourseDownloadService to download modified courses when the last request is more
 * than an hour old. Every public method runs the same steps: read COURSES_LAST_UPDATE_KEY from
 * default shared preferences, compare it with the current time, request the download and store the
 * current time on expiry, then return a LocalResource over one DAO query. Because the four methods
 * share one key, a refresh triggered by any of them suppresses the download in the others for the
 * next hour.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.util.LocalResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import com.dalnotia.golfshot2.courses.CourseDownloadService;

import java.util.Date;
import java.util.List;

public class RoundSetupRepository {

    private CoursesDao coursesDao;
    private AppExecutors appExecutors;
    private Context context;
    public static final String COURSES_LAST_UPDATE_KEY = "courses_last_update";
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final long COURSES_REFRESH_INTERVAL = 60 * 60 * 1000;

    public RoundSetupRepository(AppExecutors appExecutors, Context context, CoursesDao coursesDao) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.coursesDao = coursesDao;
    }

    public LiveData<Resource<List<CoursesEntity>>> getCourseInformation(String state, String country) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(COURSES_LAST_UPDATE_KEY, 0));
        // Captured once so that the comparison and the stored timestamp use the same instant.
        long now = System.currentTimeMillis();
        // Download modified courses at most once per interval and remember when it was requested
        if (now - lastUpdated.getTime() > COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            // Storing now right after the request means a call 30 minutes later sees 1,800,000 <
            // 3,600,000 and skips, whatever the outcome of the download. commit writes
            // synchronously before the method continues.
            prefs.edit().putLong(COURSES_LAST_UPDATE_KEY, now).commit();
        }

        return new LocalResource<List<CoursesEntity>>() {

            @Override
            @NonNull
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                // state and country are captured by the anonymous class, so the query uses the
                // values passed to this call.
                return coursesDao.getCourseInformation(state, country);
            }
        }.getAsLiveData();
    }

    public LiveData<Resource<List<CoursesEntity>>> getCourses() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(COURSES_LAST_UPDATE_KEY, 0));
        long now = System.currentTimeMillis();
        if (now - lastUpdated.getTime() > COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            prefs.edit().putLong(COURSES_LAST_UPDATE_KEY, now).commit();
        }

        return new LocalResource<List<CoursesEntity>>() {

            @Override
            @NonNull
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                // Unfiltered query over every stored course.
                return coursesDao.getAll();
            }
        }.getAsLiveData();
    }

    public LiveData<Resource<List<CoursesEntity>>> getFrontCourses(String facilityId, String holeSelected, String city, String state) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(COURSES_LAST_UPDATE_KEY, 0));
        long now = System.currentTimeMillis();
        if (now - lastUpdated.getTime() > COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            prefs.edit().putLong(COURSES_LAST_UPDATE_KEY, now).commit();
        }


        return new LocalResource<List<CoursesEntity>>() {

            @Override
            @NonNull
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                // Passes all four filters straight to the DAO, where the matching rules of its
                // query apply.
                return coursesDao.getFrontCourses(facilityId, holeSelected, city, state);
            }
        }.getAsLiveData();

    }

    /**
     * Same refresh step as getFrontCourses, and it also forwards startingHole to the DAO query.
     */
    public LiveData<Resource<List<CoursesEntity>>> getBackCourses(String facilityId, String holeSelected, String city, String state, int startingHole) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        Date lastUpdated = new Date();
        lastUpdated.setTime(prefs.getLong(COURSES_LAST_UPDATE_KEY, 0));
        long now = System.currentTimeMillis();
        if (now - lastUpdated.getTime() > COURSES_REFRESH_INTERVAL) {
            CourseDownloadService.downloadModifiedCourses(context);
            prefs.edit().putLong(COURSES_LAST_UPDATE_KEY, now).commit();

        }

        return new LocalResource<List<CoursesEntity>>() {

            @Override
            @NonNull
            protected LiveData<List<CoursesEntity>> loadFromDb() {
                return coursesDao.getBackCourses(facilityId, holeSelected, city, state, startingHole);
            }
        }.getAsLiveData();

    }
}
