package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the SingleFacilityFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeSingleFacilityFragment {
  private FragmentBuildersModule_ContributeSingleFacilityFragment() {}

  @Subcomponent
  public interface SingleFacilityFragmentSubcomponent extends AndroidInjector<SingleFacilityFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SingleFacilityFragment> {}
  }
}
