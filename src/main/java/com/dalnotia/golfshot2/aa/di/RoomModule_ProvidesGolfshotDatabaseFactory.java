/*
 * Dagger's provider for RoomModule.providesGolfshotDatabase: get() takes the Application from its
 * provider and runs the module method, which builds the Room database and opens it for writing
 * before returning it.
 */
package com.dalnotia.golfshot2.aa.di;

import android.app.Application;
import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesGolfshotDatabaseFactory implements Factory<GolfshotDatabase> {
  private final RoomModule module;

  private final Provider<Application> applicationProvider;

  public RoomModule_ProvidesGolfshotDatabaseFactory(RoomModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GolfshotDatabase get() {
    // Nothing is cached here, so each call would build and open another database; the method's
    // Singleton scope is what keeps the graph to one.
    return providesGolfshotDatabase(module, applicationProvider.get());
  }

  public static RoomModule_ProvidesGolfshotDatabaseFactory create(RoomModule module, Provider<Application> applicationProvider) {
    return new RoomModule_ProvidesGolfshotDatabaseFactory(module, applicationProvider);
  }

  public static GolfshotDatabase providesGolfshotDatabase(RoomModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesGolfshotDatabase(application));
  }
}
