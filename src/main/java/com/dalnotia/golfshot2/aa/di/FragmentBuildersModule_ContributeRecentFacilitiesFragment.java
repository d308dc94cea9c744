package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the RecentFacilitiesFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeRecentFacilitiesFragment {
  private FragmentBuildersModule_ContributeRecentFacilitiesFragment() {}

  @Subcomponent
  public interface RecentFacilitiesFragmentSubcomponent extends AndroidInjector<RecentFacilitiesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RecentFacilitiesFragment> {}
  }
}
