/*
 * Fills the two injected fields of SingleFacilityFragment from providers. injectMembers assigns
 * the view model factory first and then the courses service, getting each value from its provider
 * at injection time.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.service.CoursesService;
import dagger.MembersInjector;
import javax.inject.Provider;


/**
 * Works with raw Provider types, so each value is cast to its field's type when assigned; a
 * provider of the wrong type fails with ClassCastException.
 */
public final class SingleFacilityFragment_MembersInjector
    implements MembersInjector {
  private final Provider viewModelFactoryProvider;

  private final Provider coursesServiceProvider;

  public SingleFacilityFragment_MembersInjector(
      Provider viewModelFactoryProvider,
      Provider coursesServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.coursesServiceProvider = coursesServiceProvider;
  }

  public static MembersInjector create(
      Provider viewModelFactoryProvider,
      Provider coursesServiceProvider) {
    return new SingleFacilityFragment_MembersInjector(viewModelFactoryProvider, coursesServiceProvider);
  }

  public void injectMembers(Object instance) {
    // The untyped entry point casts to SingleFacilityFragment and delegates to the typed overload.
    injectMembers((SingleFacilityFragment) instance);
  }

  public void injectMembers(SingleFacilityFragment instance) {
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
    injectCoursesService(instance, (CoursesService) coursesServiceProvider.get());
  }

  public static void injectViewModelFactory(
      SingleFacilityFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, which works because the field is package-private and this class
    // is in the same package.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectCoursesService(
      SingleFacilityFragment instance, CoursesService coursesService) {
    instance.coursesService = coursesService;
  }
}
