/*
 * Produces HomeStatisticsViewModel instances for Dagger's Factory interface: get draws an
 * Application and a StatisticsRepository from its providers and passes them to newInstance, which
 * runs the constructor. create wraps providers in a factory, and newInstance builds from objects
 * already held.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeStatisticsViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider statisticsRepositoryProvider;

  public HomeStatisticsViewModel_Factory(Provider applicationProvider,
      Provider statisticsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
  }

  @Override
  public HomeStatisticsViewModel get() {
    // Every call asks both providers again and builds a new ViewModel; a cast throws
    // ClassCastException when a provider yields an unexpected type.
    return newInstance((Application) applicationProvider.get(), (StatisticsRepository) statisticsRepositoryProvider.get());
  }

  public static HomeStatisticsViewModel_Factory create(
      Provider applicationProvider,
      Provider statisticsRepositoryProvider) {
    return new HomeStatisticsViewModel_Factory(applicationProvider, statisticsRepositoryProvider);
  }

  public static HomeStatisticsViewModel newInstance(Application application,
      StatisticsRepository statisticsRepository) {
    return new HomeStatisticsViewModel(application, statisticsRepository);
  }
}
