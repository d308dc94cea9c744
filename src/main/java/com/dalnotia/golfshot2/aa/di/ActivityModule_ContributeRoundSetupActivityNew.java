package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the RoundSetupActivityNew subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeRoundSetupActivityNew {
  private ActivityModule_ContributeRoundSetupActivityNew() {}

  @Subcomponent
  public interface RoundSetupActivityNewSubcomponent extends AndroidInjector<RoundSetupActivityNew> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RoundSetupActivityNew> {}
  }
}
