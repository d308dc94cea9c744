/*
 * Makes HomeNewsViewModel objects through Dagger's Factory: get gets an Application and a
 * NewsRepository from the providers and passes them to newInstance, which calls the constructor.
 * create wraps providers, and newInstance builds from ready objects.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.NewsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeNewsViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider newsRepositoryProvider;

  public HomeNewsViewModel_Factory(Provider applicationProvider,
      Provider newsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
  }

  @Override
  public HomeNewsViewModel get() {
    // Each call builds a new ViewModel, which also wires its news mediators to the repository
    // again.
    return newInstance((Application) applicationProvider.get(), (NewsRepository) newsRepositoryProvider.get());
  }

  public static HomeNewsViewModel_Factory create(
      Provider applicationProvider,
      Provider newsRepositoryProvider) {
    return new HomeNewsViewModel_Factory(applicationProvider, newsRepositoryProvider);
  }

  public static HomeNewsViewModel newInstance(Application application,
      NewsRepository newsRepository) {
    return new HomeNewsViewModel(application, newsRepository);
  }
}
