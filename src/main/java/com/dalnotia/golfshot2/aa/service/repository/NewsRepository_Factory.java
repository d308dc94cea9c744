/*
 * Builds NewsRepository instances for Dagger from four providers, one for each constructor
 * argument, passed in the constructor's order.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.NewsDao;
import com.dalnotia.golfshot2.aa.service.NewsService;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewsRepository_Factory implements Factory<NewsRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NewsDao> newsDaoProvider;

  private final Provider<NewsService> newsServiceProvider;

  public NewsRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<NewsDao> newsDaoProvider,
      Provider<NewsService> newsServiceProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.newsDaoProvider = newsDaoProvider;
    this.newsServiceProvider = newsServiceProvider;
  }

  @Override
  public NewsRepository get() {
    // Resolves all four providers on every call and constructs a new repository each time, so any
    // sharing comes from how the providers are scoped.
    return newInstance(appExecutorsProvider.get(), contextProvider.get(), newsDaoProvider.get(), newsServiceProvider.get());
  }

  /**
   * Only wraps the providers; no dependency is resolved here.
   */
  public static NewsRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<NewsDao> newsDaoProvider,
      Provider<NewsService> newsServiceProvider) {
    return new NewsRepository_Factory(appExecutorsProvider, contextProvider, newsDaoProvider, newsServiceProvider);
  }

  /**
   * Constructs directly from values that are already resolved, and get delegates here so both
   * paths build the repository the same way.
   */
  public static NewsRepository newInstance(AppExecutors appExecutors, Context context,
      NewsDao newsDao, NewsService newsService) {
    return new NewsRepository(appExecutors, context, newsDao, newsService);
  }
}
