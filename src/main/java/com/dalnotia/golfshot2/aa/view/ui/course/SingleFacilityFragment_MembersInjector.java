package com.dalnotia.golfshot2.aa.view.ui.course;

import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.service.CoursesService;

import i7.a_2;

/**
 * Fills the injected fields of SingleFacilityFragment from the two providers. A new value is
 * fetched from each provider on every call.
 */
public final class SingleFacilityFragment_MembersInjector
    implements a_2 {
  private final o8.a_2 viewModelFactoryProvider;

  private final o8.a_2 coursesServiceProvider;

  public SingleFacilityFragment_MembersInjector(
      o8.a_2 viewModelFactoryProvider,
      o8.a_2 coursesServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.coursesServiceProvider = coursesServiceProvider;
  }

  public static a_2 create(
      o8.a_2 viewModelFactoryProvider,
      o8.a_2 coursesServiceProvider) {
    return new SingleFacilityFragment_MembersInjector(viewModelFactoryProvider, coursesServiceProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((SingleFacilityFragment) instance);
  }

  /**
   * Must run before onActivityCreated, which uses viewModelFactory. The casts fail if a provider
   * returns a different type.
   */
  public void injectMembers(SingleFacilityFragment instance) {
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
    injectCoursesService(instance, (CoursesService) coursesServiceProvider.get());
  }

  public static void injectViewModelFactory(
      SingleFacilityFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectCoursesService(
      SingleFacilityFragment instance, CoursesService coursesService) {
    instance.coursesService = coursesService;
  }
}
