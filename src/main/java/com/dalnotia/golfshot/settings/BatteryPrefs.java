package com.dalnotia.golfshot.settings;

/**
 * Stores constants for {@link android.content.SharedPreferences} keys for settings
 * related to battery life.
 */
public class BatteryPrefs {
	/** The key name for the GPS update frequency setting. */
	public static final String GPS_UPDATE_FREQUENCY = "gps_update_frequency";
}
