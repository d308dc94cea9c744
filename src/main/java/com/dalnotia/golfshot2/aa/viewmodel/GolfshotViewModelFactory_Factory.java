/*
 * Supplies GolfshotViewModelFactory objects through Dagger's Factory interface. get fetches a
 * ViewModelSubComponent from the single provider and hands it to newInstance, which calls the
 * constructor; create and newInstance are static entry points for building with providers or with
 * a ready component.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import com.dalnotia.golfshot2.aa.di.ViewModelSubComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GolfshotViewModelFactory_Factory implements Factory {
  private final Provider viewModelSubComponentProvider;

  public GolfshotViewModelFactory_Factory(
      Provider viewModelSubComponentProvider) {
    this.viewModelSubComponentProvider = viewModelSubComponentProvider;
  }

  @Override
  public GolfshotViewModelFactory get() {
    // A new GolfshotViewModelFactory is made on every call; the provider alone decides whether the
    // sub-component is shared.
    return newInstance((ViewModelSubComponent) viewModelSubComponentProvider.get());
  }

  public static GolfshotViewModelFactory_Factory create(
      Provider viewModelSubComponentProvider) {
    return new GolfshotViewModelFactory_Factory(viewModelSubComponentProvider);
  }

  public static GolfshotViewModelFactory newInstance(
      ViewModelSubComponent viewModelSubComponent) {
    return new GolfshotViewModelFactory(viewModelSubComponent);
  }
}
