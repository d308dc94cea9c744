/*
 * Dagger factory that builds a RoundSetupRepository from three providers, taking a fresh
 * AppExecutors, Context and CoursesDao value from them on each get call.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class RoundSetupRepository_Factory implements Factory<RoundSetupRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoursesDao> coursesDaoProvider;

  public RoundSetupRepository_Factory(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<CoursesDao> coursesDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.coursesDaoProvider = coursesDaoProvider;
  }

  /**
   * Builds the factory by storing the providers; nothing is resolved until get is called.
   */
  public static RoundSetupRepository_Factory create(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<CoursesDao> coursesDaoProvider) {
    return new RoundSetupRepository_Factory(appExecutorsProvider, contextProvider, coursesDaoProvider);
  }

  /**
   * Constructs directly from ready values and bypasses the providers; the argument order matches
   * the RoundSetupRepository constructor.
   */
  public static RoundSetupRepository newInstance(AppExecutors appExecutors, Context context, CoursesDao coursesDao) {
    return new RoundSetupRepository(appExecutors, context, coursesDao);
  }

  @Override
  public RoundSetupRepository get() {
    // Each call returns a new RoundSetupRepository, so instances share the course refresh
    // timestamp only through shared preferences, not through this factory.
    return new RoundSetupRepository(appExecutorsProvider.get(), contextProvider.get(), coursesDaoProvider.get());
  }
}
