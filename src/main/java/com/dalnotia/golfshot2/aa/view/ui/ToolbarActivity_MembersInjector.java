/*
 * Sets the injected fields of a ToolbarActivity from two providers. injectMembers first passes the
 * dispatching injector to the base class's injector, then writes the round service directly. Each
 * injectMembers call asks each provider once. The create factory and the constructor only keep the
 * providers and set nothing.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of ToolbarActivity: the dispatching injector of its base class and
 * the round service.
 */
@SuppressWarnings("unused")
public final class ToolbarActivity_MembersInjector implements MembersInjector {
	private final Provider dispatchingAndroidInjectorProvider;

	private final Provider roundServiceProvider;

	public ToolbarActivity_MembersInjector(
		Provider dispatchingAndroidInjectorProvider,
		Provider roundServiceProvider) {
		this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
		this.roundServiceProvider = roundServiceProvider;
	}

	public static MembersInjector create(
		Provider dispatchingAndroidInjectorProvider,
		Provider roundServiceProvider) {
		return new ToolbarActivity_MembersInjector(dispatchingAndroidInjectorProvider, roundServiceProvider);
	}

	public void injectMembers(Object instance) {
		// The untyped entry point casts and delegates, so an instance that is not a
		// ToolbarActivity throws ClassCastException here.
		injectMembers((ToolbarActivity) instance);
	}

	public void injectMembers(ToolbarActivity instance) {
		InjectableBaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance,
			(DispatchingAndroidInjector) dispatchingAndroidInjectorProvider.get());
		injectRoundService(instance, (RoundBackgroundService) roundServiceProvider.get());
	}

	/**
	 * Public and static, so the field can be set from a given value without a provider; it writes
	 * the field directly.
	 */
	public static void injectRoundService(ToolbarActivity instance, RoundBackgroundService roundService) {
		instance.roundService = roundService;
	}
}
