/*
 * Hands the photos of one round group to the screen as LiveData of Resource. The DAO query is
 * given to an anonymous LocalResource as its loadFromDb hook, and getAsLiveData returns what the
 * screen observes. Each call builds a new LocalResource, so each call gives a new LiveData.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.service.util.LocalResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import java.util.List;

/**
 * Serves the photos of a round group from the local database.
 */
public class RoundImagesRepository {

    private RoundDao roundDao;
    private AppExecutors appExecutors;
    private Context context;

    public RoundImagesRepository(AppExecutors appExecutors, Context context, RoundDao roundDao) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.roundDao = roundDao;
    }

    public LiveData<Resource<List<RoundPhotosEntity>>> getRoundPhotosByRoundGroupId(final String roundGroupId) {
        return new LocalResource<List<RoundPhotosEntity>>() {
            @Override
            @NonNull
            protected LiveData<List<RoundPhotosEntity>> loadFromDb() {
                // roundGroupId is final so the anonymous class can capture it; the query always
                // uses the id given to the call that built this LocalResource.
                return roundDao.getRoundPhotosLD(roundGroupId);
            }
        }.getAsLiveData();
    }
}
