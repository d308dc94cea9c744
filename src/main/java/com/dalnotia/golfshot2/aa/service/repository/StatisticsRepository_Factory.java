package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import listener.DeleteClickListener;
import provider.DispatchingInjectorProvider;

/**
 * Builds StatisticsRepository from three providers. Every get() call yields a separate instance;
 * this factory holds no shared one.
 */
public final class StatisticsRepository_Factory implements DeleteClickListener<StatisticsRepository> {
  private final DispatchingInjectorProvider<AppExecutors> appExecutorsProvider;

  private final DispatchingInjectorProvider<Context> contextProvider;

  private final DispatchingInjectorProvider<RoundDao> roundDaoProvider;

  public StatisticsRepository_Factory(DispatchingInjectorProvider<AppExecutors> appExecutorsProvider, DispatchingInjectorProvider<Context> contextProvider, DispatchingInjectorProvider<RoundDao> roundDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.roundDaoProvider = roundDaoProvider;
  }

  public static StatisticsRepository_Factory create(DispatchingInjectorProvider<AppExecutors> appExecutorsProvider, DispatchingInjectorProvider<Context> contextProvider, DispatchingInjectorProvider<RoundDao> roundDaoProvider) {
    return new StatisticsRepository_Factory(appExecutorsProvider, contextProvider, roundDaoProvider);
  }

  /**
   * Constructs a repository directly from supplied dependencies, skipping the providers entirely.
   */
  public static StatisticsRepository newInstance(AppExecutors appExecutors, Context context, RoundDao roundDao) {
    return new StatisticsRepository(appExecutors, context, roundDao);
  }

  @Override
  public StatisticsRepository get() {
    // All three providers are asked again on each call, following the constructor's parameter
    // order.
    return new StatisticsRepository(appExecutorsProvider.get(), contextProvider.get(), roundDaoProvider.get());
  }
}
