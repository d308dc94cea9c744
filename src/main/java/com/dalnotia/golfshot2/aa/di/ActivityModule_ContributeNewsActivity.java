package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.news.NewsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Holder of the NewsActivity subcomponent, in the shape dagger-android generates for a
 * {@code @ContributesAndroidInjector} method of ActivityModule.
 */
public abstract class ActivityModule_ContributeNewsActivity {
  private ActivityModule_ContributeNewsActivity() {}

  @Subcomponent
  public interface NewsActivitySubcomponent extends AndroidInjector<NewsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NewsActivity> {}
  }
}
