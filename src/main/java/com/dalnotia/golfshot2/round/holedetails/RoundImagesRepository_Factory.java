/*
 * Lets the dependency graph build RoundImagesRepository. The constructor keeps one provider per
 * constructor argument, and create wraps them. get pulls one value from each provider in the
 * constructor's order: executors, context, then DAO. newInstance builds a repository straight from
 * ready values, with no providers involved.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds RoundImagesRepository from three providers. get() makes a new instance on every call.
 */
public final class RoundImagesRepository_Factory implements Factory<RoundImagesRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RoundDao> roundDaoProvider;

  public RoundImagesRepository_Factory(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<RoundDao> roundDaoProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.roundDaoProvider = roundDaoProvider;
  }

  public static RoundImagesRepository_Factory create(Provider<AppExecutors> appExecutorsProvider, Provider<Context> contextProvider, Provider<RoundDao> roundDaoProvider) {
    return new RoundImagesRepository_Factory(appExecutorsProvider, contextProvider, roundDaoProvider);
  }

  public static RoundImagesRepository newInstance(AppExecutors appExecutors, Context context, RoundDao roundDao) {
    return new RoundImagesRepository(appExecutors, context, roundDao);
  }

  @Override
  public RoundImagesRepository get() {
    // Each provider's get runs on every call, so whether the executors, context and DAO are shared
    // between repositories depends on how those providers are scoped.
    return new RoundImagesRepository(appExecutorsProvider.get(), contextProvider.get(), roundDaoProvider.get());
  }
}
