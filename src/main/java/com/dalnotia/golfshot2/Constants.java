package com.dalnotia.golfshot2;

/**
 * App-wide keys of outside services.
 */
public final class Constants {

	/**
	 * Project token of the analytics service. The analytics library is a stand-in (see the README),
	 * so the app carries no token of a real project.
	 */
	private static final String MIXPANEL_KEY = "";

	private Constants() {
	}

	public static String mixpanelKey() {
		return MIXPANEL_KEY;
	}
}
