/*
 * Gives RoundImagesFragment its view model factory. create or the constructor keeps the provider,
 * and each injectMembers call asks that provider for a factory and passes it to
 * injectViewModelFactory.
 */
package com.dalnotia.golfshot2.round.holedetails;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets RoundImagesFragment's view model factory from a provider. The field is written directly, so it must
 * not be private.
 */
public final class RoundImagesFragment_MembersInjector implements MembersInjector {
    private final Provider viewModelFactoryProvider;

    public RoundImagesFragment_MembersInjector(Provider viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector create(Provider viewModelFactoryProvider) {
        return new RoundImagesFragment_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactory(RoundImagesFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(Object instance) {
        // Passing anything other than a RoundImagesFragment fails here with a ClassCastException.
        injectMembers((RoundImagesFragment) instance);
    }

    public void injectMembers(RoundImagesFragment instance) {
        // The provider's result is cast to ViewModelProvider.Factory, so a provider of another
        // type fails at injection time.
        injectViewModelFactory(instance, (ViewModelProvider.Factory)viewModelFactoryProvider.get());
    }
}
