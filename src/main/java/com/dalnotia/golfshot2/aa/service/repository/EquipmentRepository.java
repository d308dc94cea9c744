/*
 * Wraps the EquipmentDao query in LocalResource so callers observe the user's equipment as a
 * Resource over LiveData, read only from the local database.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.entity.FullEquipment;
import com.dalnotia.golfshot2.aa.service.EquipmentService;
import com.dalnotia.golfshot2.aa.service.util.LocalResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import java.util.List;

/**
 * The user's equipment as the database holds it, joined with the catalogue and the club set.
 */
public class EquipmentRepository {

    private AppExecutors appExecutors;
    private Context context;
    private EquipmentDao equipmentDao;
    private EquipmentService equipmentService;

    public EquipmentRepository(final AppExecutors appExecutors, final Context context, final EquipmentDao equipmentDao,
                               final EquipmentService equipmentService) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.equipmentDao = equipmentDao;
        this.equipmentService = equipmentService;
    }

    /**
     * Each call builds a new LocalResource, so two callers get separate LiveData over the same
     * query; no network call is made here.
     */
    public LiveData<Resource<List<FullEquipment>>> getUserEquipment() {
        return new LocalResource<List<FullEquipment>>() {
            @NonNull
            @Override
            protected LiveData<List<FullEquipment>> loadFromDb() {
                // The list comes back as the DAO returns it; this class neither filters nor orders
                // it.
                return equipmentDao.getEquipment();
            }
        }.getAsLiveData();
    }
}
