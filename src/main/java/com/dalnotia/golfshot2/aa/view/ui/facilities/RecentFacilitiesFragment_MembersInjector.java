package com.dalnotia.golfshot2.aa.view.ui.facilities;

import androidx.lifecycle.ViewModelProvider;

import i7.a_2;

/**
 * Assigns the view model factory to RecentFacilitiesFragment before onActivityCreated reads it.
 */
public final class RecentFacilitiesFragment_MembersInjector implements a_2<RecentFacilitiesFragment> {
  private final o8.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RecentFacilitiesFragment_MembersInjector(o8.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a_2<RecentFacilitiesFragment> create(o8.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RecentFacilitiesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RecentFacilitiesFragment instance) {
    // Asks the provider for a factory each time members are injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the field must stay non-private and in this
   * package.
   */
  public static void injectViewModelFactory(RecentFacilitiesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
