/*
 * Supplies NewsPageViewModel instances for Dagger, either from two providers through get or
 * directly through newInstance.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.NewsRepository;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * The fields are raw Provider types, so get casts each value, and a provider holding the wrong
 * type fails there with ClassCastException.
 */
public final class NewsPageViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider newsRepositoryProvider;

  public NewsPageViewModel_Factory(Provider applicationProvider,
      Provider newsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
  }

  @Override
  public NewsPageViewModel get() {
    // Each call asks both providers again and builds a new view model, whose constructor
    // subscribes to the news feed.
    return new NewsPageViewModel((Application) applicationProvider.get(),
        (NewsRepository) newsRepositoryProvider.get());
  }

  public static NewsPageViewModel_Factory create(Provider applicationProvider,
      Provider newsRepositoryProvider) {
    return new NewsPageViewModel_Factory(applicationProvider, newsRepositoryProvider);
  }

  public static NewsPageViewModel newInstance(Application application,
      NewsRepository newsRepository) {
    return new NewsPageViewModel(application, newsRepository);
  }
}
