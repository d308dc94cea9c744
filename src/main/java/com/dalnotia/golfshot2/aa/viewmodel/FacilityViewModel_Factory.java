/*
 * Builds FacilityViewModel instances for Dagger's Factory interface. get pulls an Application and
 * a FacilitiesRepository from the two providers and passes them to newInstance, which calls the
 * constructor. create wraps the providers in a factory, and newInstance builds the ViewModel from
 * objects the caller already holds.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacilityViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider facilitiesRepositoryProvider;

  public FacilityViewModel_Factory(Provider applicationProvider,
      Provider facilitiesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.facilitiesRepositoryProvider = facilitiesRepositoryProvider;
  }

  @Override
  public FacilityViewModel get() {
    // Each call asks both providers again and returns a new ViewModel; a cast throws
    // ClassCastException if a provider yields another type.
    return newInstance((Application) applicationProvider.get(), (FacilitiesRepository) facilitiesRepositoryProvider.get());
  }

  public static FacilityViewModel_Factory create(
      Provider applicationProvider,
      Provider facilitiesRepositoryProvider) {
    return new FacilityViewModel_Factory(applicationProvider, facilitiesRepositoryProvider);
  }

  public static FacilityViewModel newInstance(Application application,
      FacilitiesRepository facilitiesRepository) {
    return new FacilityViewModel(application, facilitiesRepository);
  }
}
