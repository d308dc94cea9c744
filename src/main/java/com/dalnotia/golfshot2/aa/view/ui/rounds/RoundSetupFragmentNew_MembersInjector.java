package com.dalnotia.golfshot2.aa.view.ui.rounds;

import androidx.lifecycle.ViewModelProvider;

import i7.a_2;

/**
 * Sets the view model factory field on RoundSetupFragmentNew.
 */
public final class RoundSetupFragmentNew_MembersInjector implements a_2 {
  private final o8.a_2 viewModelFactoryProvider;

  public RoundSetupFragmentNew_MembersInjector(
      o8.a_2 viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a_2 create(
      o8.a_2 viewModelFactoryProvider) {
    return new RoundSetupFragmentNew_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(RoundSetupFragmentNew instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, so it must stay non-private and visible in this package.
    instance.viewModelFactory = viewModelFactory;
  }

  public void injectMembers(Object instance) {
    injectMembers((RoundSetupFragmentNew) instance);
  }

  public void injectMembers(RoundSetupFragmentNew instance) {
    // The provider's get() is called once per injected fragment; casting the instance throws on
    // the wrong type.
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
  }
}
