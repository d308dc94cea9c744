package com.dalnotia.golfshot2.aa.view.ui.course;

import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import i7.a_2;

/**
 * Injects the dispatching Android injector into SingleFacilityActivity through the
 * InjectableBaseActivity injector.
 */
public final class SingleFacilityActivity_MembersInjector implements a_2 {
    private final o8.a_2 dispatchingAndroidInjectorProvider;

    public SingleFacilityActivity_MembersInjector(o8.a_2 dispatchingAndroidInjectorProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    }

    public static a_2 create(o8.a_2 dispatchingAndroidInjectorProvider) {
        return new SingleFacilityActivity_MembersInjector(dispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(Object obj) {
        // The untyped entry casts its argument, so any other type throws ClassCastException.
        injectMembers((SingleFacilityActivity) obj);
    }

    public void injectMembers(SingleFacilityActivity singleFacilityActivity) {
        // The value is fetched from the provider on every injection and cast to
        // DispatchingAndroidInjector.
        InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(singleFacilityActivity, (DispatchingAndroidInjector) this.dispatchingAndroidInjectorProvider.get());
    }
}
