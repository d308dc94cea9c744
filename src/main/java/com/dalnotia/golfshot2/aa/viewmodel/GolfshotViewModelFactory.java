/*
 * Maps view-model classes to creator callables backed by the subcomponent. The map is filled once
 * in the constructor. create first tries an exact class match, then scans for a registered class
 * that can be assigned to the requested one. It then calls that creator, and any exception it
 * throws is wrapped.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.di.ViewModelSubComponent;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesViewModel;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Creates the app's view models through the ViewModelSubComponent, so that each gets its
 * repository from the object graph. A class that is not registered here, or a subclass of one,
 * is created by the first registered class it can be assigned to.
 */
public class GolfshotViewModelFactory implements ViewModelProvider.Factory {
    private final ArrayMap<Class, Callable<? extends ViewModel>> creators;

    public GolfshotViewModelFactory(ViewModelSubComponent viewModelSubComponent) {
        creators = new ArrayMap<>();
        creators.put(FacilityViewModel.class, viewModelSubComponent::facilityViewModel);
        creators.put(HomeEquipmentViewModel.class, viewModelSubComponent::homeEquipmentViewModel);
        creators.put(HomeHeaderViewModel.class, viewModelSubComponent::homeHeaderViewModel);
        creators.put(HomeNewsViewModel.class, viewModelSubComponent::homeNewsViewModel);
        creators.put(HomeRoundsViewModel.class, viewModelSubComponent::homeRoundsViewModel);
        creators.put(HomeSGViewModel.class, viewModelSubComponent::homeSGViewModel);
        creators.put(HomeStatisticsViewModel.class, viewModelSubComponent::homeStatisticsViewModel);
        creators.put(NewsPageViewModel.class, viewModelSubComponent::newsPageViewModel);
        creators.put(RecentFacilityViewModel.class, viewModelSubComponent::recentFacilityViewModel);
        creators.put(RoundImagesViewModel.class, viewModelSubComponent::roundImagesViewModel);
        creators.put(RoundSetupViewModel.class, viewModelSubComponent::roundSetupViewModel);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Callable<? extends ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            for (Map.Entry<Class, Callable<? extends ViewModel>> entry : creators.entrySet()) {
                // The test asks whether the registered class is a subtype of the requested one. A
                // request for a supertype, such as ViewModel itself, therefore gets the first
                // matching entry in the map's iteration order.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null) {
            // Any class that is neither registered nor a supertype of a registered class fails
            // here.
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        try {
            return (T) creator.call();
        } catch (Exception e) {
            // Every exception from the creator, checked or unchecked, is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
