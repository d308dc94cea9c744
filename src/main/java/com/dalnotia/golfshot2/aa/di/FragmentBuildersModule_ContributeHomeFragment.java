package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.HomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the HomeFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeHomeFragment {
  private FragmentBuildersModule_ContributeHomeFragment() {}

  @Subcomponent
  public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeFragment> {}
  }
}
