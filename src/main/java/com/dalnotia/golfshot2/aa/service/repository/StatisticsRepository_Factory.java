/*
 * Dagger factory that builds a StatisticsRepository from three providers, taking a fresh
 * AppExecutors, Context and RoundDao value from them on each get call.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class StatisticsRepository_Factory implements Factory<StatisticsRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RoundDao> roundDaoProvider;

  public StatisticsRepository_Factory(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<RoundDao> roundDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.roundDaoProvider = roundDaoProvider;
  }

  /**
   * Builds the factory by storing the providers; nothing is resolved until get is called.
   */
  public static StatisticsRepository_Factory create(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<RoundDao> roundDaoProvider) {
    return new StatisticsRepository_Factory(appExecutorsProvider, contextProvider, roundDaoProvider);
  }

  /**
   * Constructs directly from ready values and bypasses the providers; the argument order matches
   * the StatisticsRepository constructor.
   */
  public static StatisticsRepository newInstance(AppExecutors appExecutors, Context context, RoundDao roundDao) {
    return new StatisticsRepository(appExecutors, context, roundDao);
  }

  @Override
  public StatisticsRepository get() {
    // Each call returns a new StatisticsRepository, so any sharing of the RoundDao depends on what
    // roundDaoProvider returns.
    return new StatisticsRepository(appExecutorsProvider.get(), contextProvider.get(), roundDaoProvider.get());
  }
}
