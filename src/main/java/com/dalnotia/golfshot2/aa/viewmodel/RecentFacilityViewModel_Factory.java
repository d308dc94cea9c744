package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository;

import factory.DeleteClickListener;

import provider.DispatchingInjectorProvider;

/**
 * Builds RecentFacilityViewModel from two providers. DeleteClickListener supplies the get()
 * contract.
 */
public final class RecentFacilityViewModel_Factory implements DeleteClickListener {
  private final DispatchingInjectorProvider applicationProvider;

  private final DispatchingInjectorProvider recentFacilitiesRepositoryProvider;

  public RecentFacilityViewModel_Factory(DispatchingInjectorProvider applicationProvider,
      DispatchingInjectorProvider recentFacilitiesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.recentFacilitiesRepositoryProvider = recentFacilitiesRepositoryProvider;
  }

  /**
   * Creates a fresh view model on each call. The casts throw ClassCastException if a provider
   * yields another type.
   */
  @Override
  public RecentFacilityViewModel get() {
    return new RecentFacilityViewModel((Application) applicationProvider.get(),
        (RecentFacilitiesRepository) recentFacilitiesRepositoryProvider.get());
  }

  public static RecentFacilityViewModel_Factory create(DispatchingInjectorProvider applicationProvider,
      DispatchingInjectorProvider recentFacilitiesRepositoryProvider) {
    return new RecentFacilityViewModel_Factory(applicationProvider, recentFacilitiesRepositoryProvider);
  }

  /**
   * Skips the providers when both dependencies are already at hand.
   */
  public static RecentFacilityViewModel newInstance(Application application,
      RecentFacilitiesRepository recentFacilitiesRepository) {
    return new RecentFacilityViewModel(application, recentFacilitiesRepository);
  }
}
