/*
 * Hands a RecentFacilitiesFragment its view-model factory: injectMembers takes one factory from
 * the held Provider and passes it to the static injectViewModelFactory, which writes the
 * fragment's package-visible viewModelFactory field.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class RecentFacilitiesFragment_MembersInjector implements MembersInjector<RecentFacilitiesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RecentFacilitiesFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RecentFacilitiesFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RecentFacilitiesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RecentFacilitiesFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(RecentFacilitiesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // RecentFacilitiesFragment passes this field to ViewModelProviders.of in onActivityCreated, so
    // injection has to run before that callback.
    instance.viewModelFactory = viewModelFactory;
  }
}
