/*
 * Creates HomeSGViewModel objects via Dagger's Factory: get fetches an Application and a
 * StatisticsRepository from the two providers and forwards them to newInstance, which invokes the
 * constructor. create builds a factory from providers, and newInstance builds from ready objects.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.StatisticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeSGViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider statisticsRepositoryProvider;

  public HomeSGViewModel_Factory(Provider applicationProvider,
      Provider statisticsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
  }

  @Override
  public HomeSGViewModel get() {
    // Each call queries both providers and returns a new ViewModel; a provider of the wrong type
    // fails at the cast.
    return newInstance((Application) applicationProvider.get(), (StatisticsRepository) statisticsRepositoryProvider.get());
  }

  public static HomeSGViewModel_Factory create(
      Provider applicationProvider,
      Provider statisticsRepositoryProvider) {
    return new HomeSGViewModel_Factory(applicationProvider, statisticsRepositoryProvider);
  }

  public static HomeSGViewModel newInstance(Application application,
      StatisticsRepository statisticsRepository) {
    return new HomeSGViewModel(application, statisticsRepository);
  }
}
