package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.SignInActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the SignInActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeSignInActivity {
  private ActivityModule_ContributeSignInActivity() {}

  @Subcomponent
  public interface SignInActivitySubcomponent extends AndroidInjector<SignInActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignInActivity> {}
  }
}
