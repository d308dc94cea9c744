/*
 * Supplies RecentFacilityViewModel instances for Dagger, either built from providers at each get
 * or built directly from given arguments through newInstance.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds RecentFacilityViewModel from two providers. Factory supplies the get()
 * contract.
 */
public final class RecentFacilityViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider recentFacilitiesRepositoryProvider;

  public RecentFacilityViewModel_Factory(Provider applicationProvider,
      Provider recentFacilitiesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.recentFacilitiesRepositoryProvider = recentFacilitiesRepositoryProvider;
  }

  @Override
  public RecentFacilityViewModel get() {
    // Both providers are asked again on every call, so each get yields a new view model. The
    // values are cast because the fields are raw Provider types, so a wrong type throws
    // ClassCastException here.
    return new RecentFacilityViewModel((Application) applicationProvider.get(),
        (RecentFacilitiesRepository) recentFacilitiesRepositoryProvider.get());
  }

  public static RecentFacilityViewModel_Factory create(Provider applicationProvider,
      Provider recentFacilitiesRepositoryProvider) {
    return new RecentFacilityViewModel_Factory(applicationProvider, recentFacilitiesRepositoryProvider);
  }

  /**
   * Skips the providers and constructs the view model straight from the given arguments.
   */
  public static RecentFacilityViewModel newInstance(Application application,
      RecentFacilitiesRepository recentFacilitiesRepository) {
    return new RecentFacilityViewModel(application, recentFacilitiesRepository);
  }
}
