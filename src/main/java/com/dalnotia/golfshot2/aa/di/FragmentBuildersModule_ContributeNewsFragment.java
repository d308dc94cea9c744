package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.news.NewsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the NewsFragment subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of FragmentBuildersModule.
 */
public abstract class FragmentBuildersModule_ContributeNewsFragment {
  private FragmentBuildersModule_ContributeNewsFragment() {}

  @Subcomponent
  public interface NewsFragmentSubcomponent extends AndroidInjector<NewsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NewsFragment> {}
  }
}
