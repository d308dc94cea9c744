/*
 * Creates HomeEquipmentViewModel objects for Dagger: get draws an Application and an
 * EquipmentRepository from its providers and forwards them to newInstance, which runs the
 * constructor. create wraps providers in a new factory, and newInstance skips providers entirely.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.EquipmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeEquipmentViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider equipmentRepositoryProvider;

  public HomeEquipmentViewModel_Factory(Provider applicationProvider,
      Provider equipmentRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
  }

  @Override
  public HomeEquipmentViewModel get() {
    // Both providers are queried on each call, so every get yields a new ViewModel; a wrong
    // provider type fails at the cast.
    return newInstance((Application) applicationProvider.get(), (EquipmentRepository) equipmentRepositoryProvider.get());
  }

  public static HomeEquipmentViewModel_Factory create(
      Provider applicationProvider,
      Provider equipmentRepositoryProvider) {
    return new HomeEquipmentViewModel_Factory(applicationProvider, equipmentRepositoryProvider);
  }

  public static HomeEquipmentViewModel newInstance(Application application,
      EquipmentRepository equipmentRepository) {
    return new HomeEquipmentViewModel(application, equipmentRepository);
  }
}
