/*
 * Dagger members injector for SingleFacilityActivity. It holds a provider, and on each injection
 * it gets a DispatchingAndroidInjector from it and passes it with the activity to the base
 * activity's injector.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class SingleFacilityActivity_MembersInjector implements MembersInjector {
    private final Provider dispatchingAndroidInjectorProvider;

    public SingleFacilityActivity_MembersInjector(Provider dispatchingAndroidInjectorProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    }

    public static MembersInjector create(Provider dispatchingAndroidInjectorProvider) {
        return new SingleFacilityActivity_MembersInjector(dispatchingAndroidInjectorProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        // The untyped entry point casts and delegates, so an instance of any other class throws
        // ClassCastException.
        injectMembers((SingleFacilityActivity) instance);
    }

    public void injectMembers(SingleFacilityActivity singleFacilityActivity) {
        // The provider is asked once per injection, so each activity instance receives whatever
        // the provider returns at that moment.
        InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(singleFacilityActivity, (DispatchingAndroidInjector) this.dispatchingAndroidInjectorProvider.get());
    }
}
