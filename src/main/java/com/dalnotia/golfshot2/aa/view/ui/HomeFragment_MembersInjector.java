package com.dalnotia.golfshot2.aa.view.ui;

import androidx.lifecycle.ViewModelProvider;

import com.dalnotia.golfshot2.aa.service.CoursesService;
import dagger.MembersInjector;
import javax.inject.Provider;


/**
 * Fills the injected fields of HomeFragment from the two providers. A new value is fetched from
 * each provider on every call.
 */
public final class HomeFragment_MembersInjector
    implements MembersInjector {
  private final Provider viewModelFactoryProvider;

  private final Provider coursesServiceProvider;

  public HomeFragment_MembersInjector(
      Provider viewModelFactoryProvider,
      Provider coursesServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.coursesServiceProvider = coursesServiceProvider;
  }

  public static MembersInjector create(
      Provider viewModelFactoryProvider,
      Provider coursesServiceProvider) {
    return new HomeFragment_MembersInjector(viewModelFactoryProvider, coursesServiceProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((HomeFragment) instance);
  }

  public void injectMembers(HomeFragment instance) {
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
    injectCoursesService(instance, (CoursesService) coursesServiceProvider.get());
  }

  public static void injectViewModelFactory(
      HomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectCoursesService(
      HomeFragment instance, CoursesService coursesService) {
    instance.coursesService = coursesService;
  }
}
