package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the NearbyFacilitiesFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeNearbyFacilitiesFragment {
  private FragmentBuildersModule_ContributeNearbyFacilitiesFragment() {}

  @Subcomponent
  public interface NearbyFacilitiesFragmentSubcomponent extends AndroidInjector<NearbyFacilitiesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NearbyFacilitiesFragment> {}
  }
}
