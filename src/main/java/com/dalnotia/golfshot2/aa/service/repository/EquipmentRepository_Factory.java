/*
 * Dagger factory for EquipmentRepository: create() stores four providers, and get() draws one
 * value from each and hands them to newInstance, which calls the public constructor with them in
 * the same order.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.service.EquipmentService;
import com.dalnotia.golfshot2.aa.util.AppExecutors;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new EquipmentRepository and reads every provider once per
 * call.
 */
public final class EquipmentRepository_Factory implements Factory<EquipmentRepository> {
  /**
   * The four providers keep the order of the EquipmentRepository constructor: executors, context,
   * DAO, then service.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EquipmentDao> equipmentDaoProvider;

  /**
   * Its value comes from ServiceModule's singleton binding when the component wires it that way;
   * the factory itself does not care.
   */
  private final Provider<EquipmentService> equipmentServiceProvider;

  public EquipmentRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<EquipmentDao> equipmentDaoProvider,
      Provider<EquipmentService> equipmentServiceProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.contextProvider = contextProvider;
    this.equipmentDaoProvider = equipmentDaoProvider;
    this.equipmentServiceProvider = equipmentServiceProvider;
  }

  @Override
  public EquipmentRepository get() {
    // Providers are read left to right, once per call, so a provider that builds its value on
    // demand runs before the next one is read.
    return newInstance(appExecutorsProvider.get(), contextProvider.get(), equipmentDaoProvider.get(), equipmentServiceProvider.get());
  }

  /**
   * Static entry point that only calls the constructor, keeping the same four-provider order.
   */
  public static EquipmentRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<Context> contextProvider, Provider<EquipmentDao> equipmentDaoProvider,
      Provider<EquipmentService> equipmentServiceProvider) {
    return new EquipmentRepository_Factory(appExecutorsProvider, contextProvider, equipmentDaoProvider, equipmentServiceProvider);
  }

  /**
   * Builds the repository straight from given instances, bypassing the providers.
   */
  public static EquipmentRepository newInstance(AppExecutors appExecutors, Context context,
      EquipmentDao equipmentDao, EquipmentService equipmentService) {
    // Nothing is cached or scoped here; if the repository must be shared, that comes from the
    // component that wraps this factory, not from newInstance.
    return new EquipmentRepository(appExecutors, context, equipmentDao, equipmentService);
  }
}
