/*
 * Dagger's provider for RoomModule.providesNewsDao: get() resolves the GolfshotDatabase through
 * its provider, passes it to the module method, and checks that the NewsDao it gets back is not
 * null.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;
import com.dalnotia.golfshot2.aa.db.dao.NewsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesNewsDaoFactory implements Factory<NewsDao> {
  private final RoomModule module;

  private final Provider<GolfshotDatabase> golfshotDatabaseProvider;

  public RoomModule_ProvidesNewsDaoFactory(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    this.module = module;
    this.golfshotDatabaseProvider = golfshotDatabaseProvider;
  }

  @Override
  public NewsDao get() {
    return providesNewsDao(module, golfshotDatabaseProvider.get());
  }

  /**
   * create() and the constructor only store the module and provider, so no database is touched
   * until get() runs.
   */
  public static RoomModule_ProvidesNewsDaoFactory create(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    return new RoomModule_ProvidesNewsDaoFactory(module, golfshotDatabaseProvider);
  }

  public static NewsDao providesNewsDao(RoomModule instance, GolfshotDatabase golfshotDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.providesNewsDao(golfshotDatabase));
  }
}
