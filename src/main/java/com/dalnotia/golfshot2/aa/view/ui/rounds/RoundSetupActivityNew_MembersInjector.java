package com.dalnotia.golfshot2.aa.view.ui.rounds;

import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import i7.a_2;

/**
 * Supplies the dispatching Android injector to RoundSetupActivityNew through the base activity's
 * injector helper.
 */
public final class RoundSetupActivityNew_MembersInjector implements a_2 {
  private final o8.a_2 dispatchingAndroidInjectorProvider;

  public RoundSetupActivityNew_MembersInjector(
      o8.a_2 dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static a_2 create(
      o8.a_2 dispatchingAndroidInjectorProvider) {
    return new RoundSetupActivityNew_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  /**
   * Casts the instance, so any other type throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((RoundSetupActivityNew) instance);
  }

  public void injectMembers(RoundSetupActivityNew instance) {
    // The provider's get() is called on every injection, not cached in this class.
    InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
        (DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
  }
}
