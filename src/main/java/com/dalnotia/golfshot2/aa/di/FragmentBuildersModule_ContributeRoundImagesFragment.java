package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.round.holedetails.RoundImagesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the RoundImagesFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeRoundImagesFragment {
  private FragmentBuildersModule_ContributeRoundImagesFragment() {}

  @Subcomponent
  public interface RoundImagesFragmentSubcomponent extends AndroidInjector<RoundImagesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RoundImagesFragment> {}
  }
}
