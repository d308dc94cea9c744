/*
 * Dagger members injector for FacilitySelectActivity: it holds a provider, and on each
 * injectMembers call it takes a DispatchingAndroidInjector from that provider and passes it to the
 * base activity's injector.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("unused")
public final class FacilitySelectActivity_MembersInjector implements MembersInjector {
	private final Provider dispatchingAndroidInjectorProvider;

	public FacilitySelectActivity_MembersInjector(
		Provider dispatchingAndroidInjectorProvider) {
		this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
	}

	public static MembersInjector create(
		Provider dispatchingAndroidInjectorProvider) {
		return new FacilitySelectActivity_MembersInjector(dispatchingAndroidInjectorProvider);
	}

	public void injectMembers(Object instance) {
		// Untyped entry point; anything other than a FacilitySelectActivity fails the cast.
		injectMembers((FacilitySelectActivity) instance);
	}

	public void injectMembers(FacilitySelectActivity instance) {
		// The provider is asked anew on each injection, not once when the injector is built.
		InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
			(DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
	}
}
