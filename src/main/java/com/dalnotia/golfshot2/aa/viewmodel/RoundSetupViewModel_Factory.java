/*
 * Supplies RoundSetupViewModel instances for Dagger, either lazily from two providers or directly
 * through newInstance.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.RoundSetupRepository;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class RoundSetupViewModel_Factory implements Factory {
  /**
   * The fields are raw Provider types, so get casts each value, and a wrong type fails there with
   * ClassCastException.
   */
  private final Provider applicationProvider;

  private final Provider roundSetupRepositoryProvider;

  public RoundSetupViewModel_Factory(Provider applicationProvider,
      Provider roundSetupRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.roundSetupRepositoryProvider = roundSetupRepositoryProvider;
  }

  @Override
  public RoundSetupViewModel get() {
    // The providers are asked on every get, which gives a new view model per call.
    return new RoundSetupViewModel((Application) applicationProvider.get(),
        (RoundSetupRepository) roundSetupRepositoryProvider.get());
  }

  /**
   * Wraps the providers without calling them; they are first used at get.
   */
  public static RoundSetupViewModel_Factory create(Provider applicationProvider,
      Provider roundSetupRepositoryProvider) {
    return new RoundSetupViewModel_Factory(applicationProvider, roundSetupRepositoryProvider);
  }

  public static RoundSetupViewModel newInstance(Application application,
      RoundSetupRepository roundSetupRepository) {
    return new RoundSetupViewModel(application, roundSetupRepository);
  }
}
