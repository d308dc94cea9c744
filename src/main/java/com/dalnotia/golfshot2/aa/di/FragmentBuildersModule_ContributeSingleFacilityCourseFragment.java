package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityCourseFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the SingleFacilityCourseFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeSingleFacilityCourseFragment {
  private FragmentBuildersModule_ContributeSingleFacilityCourseFragment() {}

  @Subcomponent
  public interface SingleFacilityCourseFragmentSubcomponent extends AndroidInjector<SingleFacilityCourseFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SingleFacilityCourseFragment> {}
  }
}
