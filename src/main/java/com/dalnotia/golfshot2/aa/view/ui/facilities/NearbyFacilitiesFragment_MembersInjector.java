/*
 * Hands a NearbyFacilitiesFragment its view-model factory: injectMembers takes one factory from
 * the held Provider and passes it to the static injectViewModelFactory, which writes the
 * fragment's package-visible viewModelFactory field.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class NearbyFacilitiesFragment_MembersInjector implements MembersInjector<NearbyFacilitiesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NearbyFacilitiesFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NearbyFacilitiesFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NearbyFacilitiesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NearbyFacilitiesFragment instance) {
    // The Provider is asked again on every call, so whether fragments share one factory depends on
    // how that Provider is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(NearbyFacilitiesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
