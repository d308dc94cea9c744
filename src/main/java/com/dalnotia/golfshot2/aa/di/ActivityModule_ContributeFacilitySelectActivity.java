package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the FacilitySelectActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeFacilitySelectActivity {
  private ActivityModule_ContributeFacilitySelectActivity() {}

  @Subcomponent
  public interface FacilitySelectActivitySubcomponent extends AndroidInjector<FacilitySelectActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FacilitySelectActivity> {}
  }
}
