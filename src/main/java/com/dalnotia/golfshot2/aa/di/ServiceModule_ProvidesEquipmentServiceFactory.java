/*
 * Dagger factory that supplies the EquipmentService by calling providesEquipmentService on the
 * held ServiceModule.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.service.EquipmentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesEquipmentServiceFactory implements Factory<EquipmentService> {
  private final ServiceModule module;

  public ServiceModule_ProvidesEquipmentServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public EquipmentService get() {
    // Every call goes back to the module; this factory keeps no instance of its own.
    return providesEquipmentService(module);
  }

  public static ServiceModule_ProvidesEquipmentServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvidesEquipmentServiceFactory(module);
  }

  public static EquipmentService providesEquipmentService(ServiceModule instance) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesEquipmentService());
  }
}
