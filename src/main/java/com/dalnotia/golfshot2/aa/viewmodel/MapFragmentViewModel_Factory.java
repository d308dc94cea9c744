/*
 * Builds MapFragmentViewModel instances for Dagger from a single Application provider, with create
 * and newInstance as static entry points.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapFragmentViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  public MapFragmentViewModel_Factory(Provider applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MapFragmentViewModel get() {
    // Queries the provider and creates a new ViewModel on every call.
    return newInstance((Application) applicationProvider.get());
  }

  public static MapFragmentViewModel_Factory create(
      Provider applicationProvider) {
    return new MapFragmentViewModel_Factory(applicationProvider);
  }

  public static MapFragmentViewModel newInstance(Application application) {
    return new MapFragmentViewModel(application);
  }
}
