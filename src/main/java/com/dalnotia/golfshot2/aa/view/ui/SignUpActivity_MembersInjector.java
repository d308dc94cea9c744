/*
 * Injects a SignUpActivity by taking a DispatchingAndroidInjector from the provider given at
 * construction and passing it to the InjectableBaseActivity injector, so the activity gets the
 * same field injection as its base class.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class SignUpActivity_MembersInjector implements MembersInjector {
    private final Provider dispatchingAndroidInjectorProvider;

    public SignUpActivity_MembersInjector(
            Provider dispatchingAndroidInjectorProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    }

    public static MembersInjector create(
            Provider dispatchingAndroidInjectorProvider) {
        return new SignUpActivity_MembersInjector(dispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        // The untyped entry point casts to SignUpActivity, so passing any other type throws
        // ClassCastException.
        injectMembers((SignUpActivity) instance);
    }

    public void injectMembers(SignUpActivity instance) {
        InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
                (DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
    }
}
