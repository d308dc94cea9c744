package com.dalnotia.golfshot2.aa.view.ui;

import dagger.android.DispatchingAndroidInjector;

import inject.ActivityMembersInjector;
import provider.DispatchingInjectorProvider;

public final class SignInActivity_MembersInjector implements ActivityMembersInjector {
  private final DispatchingInjectorProvider dispatchingAndroidInjectorProvider;

  public SignInActivity_MembersInjector(DispatchingInjectorProvider dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static ActivityMembersInjector create(
      DispatchingInjectorProvider dispatchingAndroidInjectorProvider) {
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
