/*
 * Dagger factory that supplies the NewsService by calling providesNewsService on the held
 * ServiceModule.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.service.NewsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesNewsServiceFactory implements Factory<NewsService> {
  private final ServiceModule module;

  public ServiceModule_ProvidesNewsServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public NewsService get() {
    // Every call goes back to the module; no instance is kept here.
    return providesNewsService(module);
  }

  public static ServiceModule_ProvidesNewsServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvidesNewsServiceFactory(module);
  }

  public static NewsService providesNewsService(ServiceModule instance) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsService());
  }
}
