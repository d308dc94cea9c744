/*
 * Dagger factory that supplies the CoursesService by calling providesCoursesService on the held
 * ServiceModule.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.service.CoursesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesCoursesServiceFactory implements Factory<CoursesService> {
  private final ServiceModule module;

  public ServiceModule_ProvidesCoursesServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public CoursesService get() {
    // Every call goes back to the module; this factory keeps no instance itself.
    return providesCoursesService(module);
  }

  public static ServiceModule_ProvidesCoursesServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvidesCoursesServiceFactory(module);
  }

  public static CoursesService providesCoursesService(ServiceModule instance) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesCoursesService());
  }
}
