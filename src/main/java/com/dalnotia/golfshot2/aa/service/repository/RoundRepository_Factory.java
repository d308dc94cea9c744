/*
 * Dagger factory that builds a RoundRepository from three providers, taking a fresh AppExecutors,
 * Context and RoundDao value from them on each get call.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class RoundRepository_Factory implements Factory<RoundRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RoundDao> roundDaoProvider;

  public RoundRepository_Factory(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<RoundDao> roundDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.roundDaoProvider = roundDaoProvider;
  }

  /**
   * Builds the factory by storing the providers; nothing is resolved until get is called.
   */
  public static RoundRepository_Factory create(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<RoundDao> roundDaoProvider) {
    return new RoundRepository_Factory(appExecutorsProvider, contextProvider, roundDaoProvider);
  }

  /**
   * Constructs directly from ready values and bypasses the providers; the argument order matches
   * the RoundRepository constructor.
   */
  public static RoundRepository newInstance(AppExecutors appExecutors, Context context, RoundDao roundDao) {
    return new RoundRepository(appExecutors, context, roundDao);
  }

  @Override
  public RoundRepository get() {
    // Each call returns a new RoundRepository, so whether instances share their dependencies
    // depends on what the providers return.
    return new RoundRepository(appExecutorsProvider.get(), contextProvider.get(), roundDaoProvider.get());
  }
}
