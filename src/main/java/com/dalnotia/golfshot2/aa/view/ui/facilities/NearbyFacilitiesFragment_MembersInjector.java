package com.dalnotia.golfshot2.aa.view.ui.facilities;

import androidx.lifecycle.ViewModelProvider;

import i7.a_2;

/**
 * Assigns the view model factory to NearbyFacilitiesFragment, one instance at a time.
 */
public final class NearbyFacilitiesFragment_MembersInjector implements a_2<NearbyFacilitiesFragment> {
  private final o8.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NearbyFacilitiesFragment_MembersInjector(o8.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a_2<NearbyFacilitiesFragment> create(o8.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NearbyFacilitiesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NearbyFacilitiesFragment instance) {
    // Asks the provider for a factory each time members are injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the field must stay non-private and in this
   * package.
   */
  public static void injectViewModelFactory(NearbyFacilitiesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
