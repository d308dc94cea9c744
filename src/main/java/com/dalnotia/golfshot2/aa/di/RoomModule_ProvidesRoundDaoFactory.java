/*
 * Dagger factory that supplies a RoundDao: get() draws the database from its provider and passes
 * it with the held RoomModule to the static providesRoundDao, which calls the module method.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesRoundDaoFactory implements Factory<RoundDao> {
  private final RoomModule module;

  private final Provider<GolfshotDatabase> golfshotDatabaseProvider;

  public RoomModule_ProvidesRoundDaoFactory(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    this.module = module;
    this.golfshotDatabaseProvider = golfshotDatabaseProvider;
  }

  @Override
  public RoundDao get() {
    // The provider is read on every call and the factory caches nothing, so reuse depends on the
    // provider's scope.
    return providesRoundDao(module, golfshotDatabaseProvider.get());
  }

  public static RoomModule_ProvidesRoundDaoFactory create(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    return new RoomModule_ProvidesRoundDaoFactory(module, golfshotDatabaseProvider);
  }

  public static RoundDao providesRoundDao(RoomModule instance, GolfshotDatabase golfshotDatabase) {
    // checkNotNullFromProvides throws if the module method returns null, because a non-nullable
    // provides binding may not yield null.
    return Preconditions.checkNotNullFromProvides(instance.providesRoundDao(golfshotDatabase));
  }
}
