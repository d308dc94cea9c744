package com.dalnotia.golfshot2.aa.view.ui.facilities;

import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import injection.ActivityMembersInjector;

import providers.DispatchingInjectorProvider;

@SuppressWarnings("unused")
public final class FacilitySelectActivity_MembersInjector implements ActivityMembersInjector {
	private final DispatchingInjectorProvider dispatchingAndroidInjectorProvider;

	public FacilitySelectActivity_MembersInjector(
		DispatchingInjectorProvider dispatchingAndroidInjectorProvider) {
		this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
	}

	public static ActivityMembersInjector create(
		DispatchingInjectorProvider dispatchingAndroidInjectorProvider) {
		return new FacilitySelectActivity_MembersInjector(dispatchingAndroidInjectorProvider);
	}

	public void injectMembers(Object instance) {
		// The untyped entry point casts its argument. Any other type throws ClassCastException.
		injectMembers((FacilitySelectActivity) instance);
	}

	public void injectMembers(FacilitySelectActivity instance) {
		InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
			(DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
	}
}
