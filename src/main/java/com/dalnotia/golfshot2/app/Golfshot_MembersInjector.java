/*
 * Fills the dependency fields of a Golfshot instance for Dagger. Six providers are held, one per
 * field. injectMembers calls get on each provider in a fixed order and stores the result through
 * the matching static inject method. Those static methods can also set a single field on their
 * own. Because the providers are raw types, each value is cast to its field type, so a provider of
 * the wrong type fails with a ClassCastException during injection.
 */
package com.dalnotia.golfshot2.app;

import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;


/**
 * The interface is used raw, so the Object overload of injectMembers casts its argument, and
 * anything that is not a Golfshot throws a ClassCastException.
 */
public final class Golfshot_MembersInjector implements MembersInjector {
  private final Provider dispatchingAndroidInjectorProvider;

  private final Provider equipmentDaoProvider;

  private final Provider roundDaoProvider;

  private final Provider coursesDaoProvider;

  private final Provider roundPlayingNoteDaoProvider;

  private final Provider viewModelFactoryProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public Golfshot_MembersInjector(
      Provider dispatchingAndroidInjectorProvider,
      Provider equipmentDaoProvider,
      Provider roundDaoProvider,
      Provider coursesDaoProvider,
      Provider roundPlayingNoteDaoProvider,
      Provider viewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.equipmentDaoProvider = equipmentDaoProvider;
    this.roundDaoProvider = roundDaoProvider;
    this.coursesDaoProvider = coursesDaoProvider;
    this.roundPlayingNoteDaoProvider = roundPlayingNoteDaoProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the injector as a raw
   * MembersInjector.
   */
  public static MembersInjector create(
      Provider dispatchingAndroidInjectorProvider,
      Provider equipmentDaoProvider,
      Provider roundDaoProvider,
      Provider coursesDaoProvider,
      Provider roundPlayingNoteDaoProvider,
      Provider viewModelFactoryProvider) {
    return new Golfshot_MembersInjector(dispatchingAndroidInjectorProvider, equipmentDaoProvider, roundDaoProvider, coursesDaoProvider, roundPlayingNoteDaoProvider, viewModelFactoryProvider);
  }

  /**
   * Writes the field directly, so the Golfshot fields it sets must be visible within this package.
   */
  public static void injectCoursesDao(Golfshot instance, CoursesDao coursesDao) {
    instance.coursesDao = coursesDao;
  }

  public static void injectDispatchingAndroidInjector(Golfshot instance,
      DispatchingAndroidInjector dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectEquipmentDao(Golfshot instance, EquipmentDao equipmentDao) {
    instance.equipmentDao = equipmentDao;
  }

  public static void injectRoundDao(Golfshot instance, RoundDao roundDao) {
    instance.roundDao = roundDao;
  }

  public static void injectRoundPlayingNoteDao(Golfshot instance,
      RoundPlayingNoteDao roundPlayingNoteDao) {
    instance.roundPlayingNoteDao = roundPlayingNoteDao;
  }

  public static void injectViewModelFactory(Golfshot instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(Object instance) {
    injectMembers((Golfshot) instance);
  }

  /**
   * Each call fetches a fresh value from every provider, so injecting twice calls get twice per
   * field.
   */
  public void injectMembers(Golfshot instance) {
    injectDispatchingAndroidInjector(instance,
        (DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
    injectEquipmentDao(instance, (EquipmentDao) equipmentDaoProvider.get());
    injectRoundDao(instance, (RoundDao) roundDaoProvider.get());
    injectCoursesDao(instance, (CoursesDao) coursesDaoProvider.get());
    injectRoundPlayingNoteDao(instance, (RoundPlayingNoteDao) roundPlayingNoteDaoProvider.get());
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
  }
}
