/*
 * Supplies MapFragment's viewModelFactory field from a provider. Each injectMembers call fetches a
 * value from the provider, casts it to ViewModelProvider.Factory and writes it straight into the
 * fragment's field. The Object overload only casts the instance and delegates.
 */
package com.dalnotia.golfshot2.round;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapFragment_MembersInjector implements MembersInjector {
    private final Provider viewModelFactoryProvider;

    public MapFragment_MembersInjector(Provider viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector create(Provider viewModelFactoryProvider) {
        return new MapFragment_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactory(MapFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(Object instance) {
        // An instance that is not a MapFragment fails this cast with a ClassCastException.
        injectMembers((MapFragment) instance);
    }

    public void injectMembers(MapFragment instance) {
        injectViewModelFactory(instance, (ViewModelProvider.Factory)viewModelFactoryProvider.get());
    }
}
