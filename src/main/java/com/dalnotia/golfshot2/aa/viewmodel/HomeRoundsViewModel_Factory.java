/*
 * Builds HomeRoundsViewModel instances for Dagger: get obtains an Application and a
 * RoundRepository from its providers and calls newInstance, which runs the constructor. create
 * makes a factory from providers, and newInstance accepts objects already in hand.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.RoundRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRoundsViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider roundRepositoryProvider;

  public HomeRoundsViewModel_Factory(Provider applicationProvider,
      Provider roundRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.roundRepositoryProvider = roundRepositoryProvider;
  }

  @Override
  public HomeRoundsViewModel get() {
    // Both providers are asked on every call, so each get returns a new ViewModel; the casts throw
    // if a provider yields another type.
    return newInstance((Application) applicationProvider.get(), (RoundRepository) roundRepositoryProvider.get());
  }

  public static HomeRoundsViewModel_Factory create(
      Provider applicationProvider,
      Provider roundRepositoryProvider) {
    return new HomeRoundsViewModel_Factory(applicationProvider, roundRepositoryProvider);
  }

  public static HomeRoundsViewModel newInstance(Application application,
      RoundRepository roundRepository) {
    return new HomeRoundsViewModel(application, roundRepository);
  }
}
