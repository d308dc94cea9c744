/*
 * Dagger members injector that assigns NewsFragment's viewModelFactory field. The untyped overload
 * casts and forwards to the typed one, which takes a factory from the provider and passes it to
 * the static setter.
 */
package com.dalnotia.golfshot2.news;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected view model factory of NewsFragment. A new value is fetched from the provider
 * on every call.
 */
public final class NewsFragment_MembersInjector implements MembersInjector {
  private final Provider viewModelFactoryProvider;

  public NewsFragment_MembersInjector(Provider viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector create(Provider viewModelFactoryProvider) {
    return new NewsFragment_MembersInjector(viewModelFactoryProvider);
  }

  public void injectMembers(Object instance) {
    // A non-NewsFragment instance fails this cast with ClassCastException.
    injectMembers((NewsFragment) instance);
  }

  public void injectMembers(NewsFragment instance) {
    injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(NewsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // The direct write works because the field is package-private and this class shares its
    // package.
    instance.viewModelFactory = viewModelFactory;
  }
}
