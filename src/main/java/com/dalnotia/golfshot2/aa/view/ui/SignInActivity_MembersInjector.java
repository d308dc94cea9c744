/*
 * Injects a SignInActivity through dagger's MembersInjector. The untyped injectMembers casts its
 * argument to SignInActivity and delegates to the typed one. That method fetches a
 * DispatchingAndroidInjector from the stored Provider on each call and hands it to
 * InjectableBaseActivity_MembersInjector to set on the instance.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class SignInActivity_MembersInjector implements MembersInjector {
  private final Provider dispatchingAndroidInjectorProvider;

  public SignInActivity_MembersInjector(Provider dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector create(
      Provider dispatchingAndroidInjectorProvider) {
    return new SignInActivity_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    injectMembers((SignInActivity)instance);
  }

  public void injectMembers(SignInActivity instance) {
    InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, (DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
  }
}
