/*
 * Produces HomeHeaderViewModel instances via Dagger's Factory: get takes an Application and a
 * CoursesRepository from the providers and calls newInstance, which invokes the constructor.
 * create builds the factory from providers, and newInstance takes ready objects.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeHeaderViewModel_Factory implements Factory {
  private final Provider applicationProvider;

  private final Provider coursesRepositoryProvider;

  public HomeHeaderViewModel_Factory(Provider applicationProvider,
      Provider coursesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  @Override
  public HomeHeaderViewModel get() {
    // Every call queries both providers and builds a new ViewModel; a provider of the wrong type
    // fails at the cast.
    return newInstance((Application) applicationProvider.get(), (CoursesRepository) coursesRepositoryProvider.get());
  }

  public static HomeHeaderViewModel_Factory create(
      Provider applicationProvider,
      Provider coursesRepositoryProvider) {
    return new HomeHeaderViewModel_Factory(applicationProvider, coursesRepositoryProvider);
  }

  public static HomeHeaderViewModel newInstance(Application application,
      CoursesRepository coursesRepository) {
    return new HomeHeaderViewModel(application, coursesRepository);
  }
}
