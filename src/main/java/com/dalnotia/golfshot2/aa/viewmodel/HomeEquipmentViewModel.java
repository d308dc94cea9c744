/*
 * Gives the UI the user's equipment list as a LiveData of Resource values, read from an
 * EquipmentRepository passed to the constructor.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.FullEquipment;
import com.dalnotia.golfshot2.aa.service.repository.EquipmentRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.List;

public class HomeEquipmentViewModel extends AndroidViewModel {
    /**
     * Set only in the constructor and never replaced.
     */
    private EquipmentRepository equipmentRepository;

    public HomeEquipmentViewModel(@NonNull Application application, @NonNull EquipmentRepository equipmentRepository) {
        super(application);
        this.equipmentRepository = equipmentRepository;
        init();
    }

    public LiveData<Resource<List<FullEquipment>>> getEquipmentObservable() {
        // Returns whatever the repository returns; this ViewModel neither caches nor maps the
        // list.
        return equipmentRepository.getUserEquipment();
    }

    public void init() {

    }
}
