package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the RoundSetupFragmentNew subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeRoundSetupFragmentNew {
  private FragmentBuildersModule_ContributeRoundSetupFragmentNew() {}

  @Subcomponent
  public interface RoundSetupFragmentNewSubcomponent extends AndroidInjector<RoundSetupFragmentNew> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RoundSetupFragmentNew> {}
  }
}
