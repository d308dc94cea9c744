package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the ToolbarActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeToolbarActivity {
  private ActivityModule_ContributeToolbarActivity() {}

  @Subcomponent
  public interface ToolbarActivitySubcomponent extends AndroidInjector<ToolbarActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ToolbarActivity> {}
  }
}
