/*
 * Dagger factory that supplies the AccountService by calling providesAccountService on the held
 * ServiceModule.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.service.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesAccountServiceFactory implements Factory<AccountService> {
  private final ServiceModule module;

  public ServiceModule_ProvidesAccountServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public AccountService get() {
    // Every call goes back to the module; this factory keeps no instance itself.
    return providesAccountService(module);
  }

  public static ServiceModule_ProvidesAccountServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvidesAccountServiceFactory(module);
  }

  public static AccountService providesAccountService(ServiceModule instance) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesAccountService());
  }
}
