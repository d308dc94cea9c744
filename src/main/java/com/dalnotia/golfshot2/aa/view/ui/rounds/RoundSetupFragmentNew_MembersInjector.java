/*
 * Performs Dagger member injection for RoundSetupFragmentNew, setting its
 * ViewModelProvider.Factory from the provider on each call.
 */
package com.dalnotia.golfshot2.aa.view.ui.rounds;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class RoundSetupFragmentNew_MembersInjector implements MembersInjector {
  private final Provider viewModelFactoryProvider;

  public RoundSetupFragmentNew_MembersInjector(
      Provider viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector create(
      Provider viewModelFactoryProvider) {
    return new RoundSetupFragmentNew_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(RoundSetupFragmentNew instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so viewModelFactory on RoundSetupFragmentNew must stay visible to
    // this package.
    instance.viewModelFactory = viewModelFactory;
  }

  public void injectMembers(Object instance) {
    // Casts and forwards, so passing any other type throws ClassCastException.
    injectMembers((RoundSetupFragmentNew) instance);
  }

  public void injectMembers(RoundSetupFragmentNew instance) {
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
  }
}
