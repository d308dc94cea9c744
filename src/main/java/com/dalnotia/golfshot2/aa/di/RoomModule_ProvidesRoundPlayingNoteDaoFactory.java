/*
 * Dagger factory that supplies a RoundPlayingNoteDao: get() draws the database from its provider
 * and passes it with the held RoomModule to the static providesRoundPlayingNoteDao, which asks the
 * module for the DAO.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesRoundPlayingNoteDaoFactory implements Factory<RoundPlayingNoteDao> {
  private final RoomModule module;

  /**
   * Read again on every get(), so whether each DAO comes from the same database follows that
   * provider's own scope.
   */
  private final Provider<GolfshotDatabase> golfshotDatabaseProvider;

  public RoomModule_ProvidesRoundPlayingNoteDaoFactory(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    this.module = module;
    this.golfshotDatabaseProvider = golfshotDatabaseProvider;
  }

  @Override
  public RoundPlayingNoteDao get() {
    // The factory stores no result, so every call reaches the module method once more.
    return providesRoundPlayingNoteDao(module, golfshotDatabaseProvider.get());
  }

  public static RoomModule_ProvidesRoundPlayingNoteDaoFactory create(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    return new RoomModule_ProvidesRoundPlayingNoteDaoFactory(module, golfshotDatabaseProvider);
  }

  public static RoundPlayingNoteDao providesRoundPlayingNoteDao(RoomModule instance, GolfshotDatabase golfshotDatabase) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesRoundPlayingNoteDao(golfshotDatabase));
  }
}
