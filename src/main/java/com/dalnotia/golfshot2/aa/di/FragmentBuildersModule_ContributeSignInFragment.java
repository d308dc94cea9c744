package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.SignInFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the SignInFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeSignInFragment {
  private FragmentBuildersModule_ContributeSignInFragment() {}

  @Subcomponent
  public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignInFragment> {}
  }
}
