package com.dalnotia.golfshot.subscriptions;

/**
 * Defines shared preference keys for use with the subscription system.
 *
 */
public class SubscriptionPrefs {

	/** The shared preference key to store whether or not to use free mode. */
	public static final String USE_FREE_MODE = "use_free_mode";
}
