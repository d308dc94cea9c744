package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the SingleFacilityActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeSingleFacilityActivity {
  private ActivityModule_ContributeSingleFacilityActivity() {}

  @Subcomponent
  public interface SingleFacilityActivitySubcomponent extends AndroidInjector<SingleFacilityActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SingleFacilityActivity> {}
  }
}
