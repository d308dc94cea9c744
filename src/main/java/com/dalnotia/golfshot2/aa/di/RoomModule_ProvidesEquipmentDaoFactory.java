/*
 * Dagger's provider for RoomModule.providesEquipmentDao: each get() obtains the GolfshotDatabase
 * from its provider, lets the module method take the DAO from it, and rejects a null return.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesEquipmentDaoFactory implements Factory<EquipmentDao> {
  private final RoomModule module;

  private final Provider<GolfshotDatabase> golfshotDatabaseProvider;

  public RoomModule_ProvidesEquipmentDaoFactory(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    this.module = module;
    this.golfshotDatabaseProvider = golfshotDatabaseProvider;
  }

  @Override
  public EquipmentDao get() {
    return providesEquipmentDao(module, golfshotDatabaseProvider.get());
  }

  public static RoomModule_ProvidesEquipmentDaoFactory create(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    return new RoomModule_ProvidesEquipmentDaoFactory(module, golfshotDatabaseProvider);
  }

  /**
   * Static so component code can call the module directly with a database it has already resolved;
   * checkNotNullFromProvides throws rather than letting a null DAO into the graph.
   */
  public static EquipmentDao providesEquipmentDao(RoomModule instance, GolfshotDatabase golfshotDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.providesEquipmentDao(golfshotDatabase));
  }
}
