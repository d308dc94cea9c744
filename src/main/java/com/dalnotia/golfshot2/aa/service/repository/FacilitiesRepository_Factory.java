/*
 * Builds FacilitiesRepository instances for Dagger from providers of its three constructor
 * arguments.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FacilitiesRepository_Factory implements Factory<FacilitiesRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoursesDao> coursesDaoProvider;

  public FacilitiesRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<CoursesDao> coursesDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.coursesDaoProvider = coursesDaoProvider;
  }

  @Override
  public FacilitiesRepository get() {
    // Each call pulls fresh values from all three providers and constructs a new repository; any
    // reuse depends on how those providers are scoped.
    return newInstance(appExecutorsProvider.get(), contextProvider.get(), coursesDaoProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static FacilitiesRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<CoursesDao> coursesDaoProvider) {
    return new FacilitiesRepository_Factory(appExecutorsProvider, contextProvider, coursesDaoProvider);
  }

  /**
   * Builds a repository directly from values that are already resolved, and get delegates here so
   * both paths construct it the same way.
   */
  public static FacilitiesRepository newInstance(AppExecutors appExecutors, Context context,
      CoursesDao coursesDao) {
    return new FacilitiesRepository(appExecutors, context, coursesDao);
  }
}
