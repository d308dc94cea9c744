package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.SignUpActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the SignUpActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeSignUpActivity {
  private ActivityModule_ContributeSignUpActivity() {}

  @Subcomponent
  public interface SignUpActivitySubcomponent extends AndroidInjector<SignUpActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignUpActivity> {}
  }
}
