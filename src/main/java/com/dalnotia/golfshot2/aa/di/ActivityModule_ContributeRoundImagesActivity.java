package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the RoundImagesActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeRoundImagesActivity {
  private ActivityModule_ContributeRoundImagesActivity() {}

  @Subcomponent
  public interface RoundImagesActivitySubcomponent extends AndroidInjector<RoundImagesActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RoundImagesActivity> {}
  }
}
