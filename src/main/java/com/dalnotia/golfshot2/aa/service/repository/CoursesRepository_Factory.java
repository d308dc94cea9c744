/*
 * Dagger factory for CoursesRepository: create() stores the three providers, get() draws one value
 * from each and hands them to newInstance, which calls the public constructor.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new CoursesRepository and reads every provider once per
 * call.
 */
public final class CoursesRepository_Factory implements Factory<CoursesRepository> {
  /**
   * The provider order here, in create() and in newInstance follows the constructor: executors,
   * context, then DAO.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoursesDao> coursesDaoProvider;

  public CoursesRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<CoursesDao> coursesDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.coursesDaoProvider = coursesDaoProvider;
  }

  @Override
  public CoursesRepository get() {
    // Providers are read in argument order, so a provider that builds its value on demand runs
    // before the next one is read.
    return newInstance(appExecutorsProvider.get(), contextProvider.get(), coursesDaoProvider.get());
  }

  /**
   * Static entry point that does nothing beyond the constructor; components built by Dagger can
   * call it without naming the constructor.
   */
  public static CoursesRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<CoursesDao> coursesDaoProvider) {
    return new CoursesRepository_Factory(appExecutorsProvider, contextProvider, coursesDaoProvider);
  }

  /**
   * Builds the repository straight from given instances, bypassing the providers.
   */
  public static CoursesRepository newInstance(AppExecutors appExecutors, Context context,
      CoursesDao coursesDao) {
    // Nothing is cached or scoped here; any sharing of repositories must come from the component
    // that wraps this factory.
    return new CoursesRepository(appExecutors, context, coursesDao);
  }
}
