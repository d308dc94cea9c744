/*
 * Performs Dagger member injection for RoundSetupActivityNew. Its only member is the
 * DispatchingAndroidInjector declared on InjectableBaseActivity, so the work is handed to that
 * class's injector with a value taken from the provider on each call.
 */
package com.dalnotia.golfshot2.aa.view.ui.rounds;

import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class RoundSetupActivityNew_MembersInjector implements MembersInjector {
  private final Provider dispatchingAndroidInjectorProvider;

  public RoundSetupActivityNew_MembersInjector(
      Provider dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector create(
      Provider dispatchingAndroidInjectorProvider) {
    return new RoundSetupActivityNew_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  public void injectMembers(Object instance) {
    // The untyped interface method casts and forwards, so passing any other type throws
    // ClassCastException.
    injectMembers((RoundSetupActivityNew) instance);
  }

  public void injectMembers(RoundSetupActivityNew instance) {
    // Provider.get runs on every injection, so the provider alone decides whether instances are
    // shared.
    InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
        (DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
  }
}
