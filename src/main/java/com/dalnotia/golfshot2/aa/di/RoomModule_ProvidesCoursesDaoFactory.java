/*
 * Dagger's provider for RoomModule.providesCoursesDao: get() asks its provider for the
 * GolfshotDatabase, passes it to the module method and fails if the DAO returned is null.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesCoursesDaoFactory implements Factory<CoursesDao> {
  private final RoomModule module;

  private final Provider<GolfshotDatabase> golfshotDatabaseProvider;

  public RoomModule_ProvidesCoursesDaoFactory(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    this.module = module;
    this.golfshotDatabaseProvider = golfshotDatabaseProvider;
  }

  @Override
  public CoursesDao get() {
    // The database provider is resolved on every call, so the DAO comes from whatever database
    // that provider returns; nothing is kept between calls in this class.
    return providesCoursesDao(module, golfshotDatabaseProvider.get());
  }

  public static RoomModule_ProvidesCoursesDaoFactory create(RoomModule module, Provider<GolfshotDatabase> golfshotDatabaseProvider) {
    return new RoomModule_ProvidesCoursesDaoFactory(module, golfshotDatabaseProvider);
  }

  public static CoursesDao providesCoursesDao(RoomModule instance, GolfshotDatabase golfshotDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.providesCoursesDao(golfshotDatabase));
  }
}
