package com.dalnotia.golfshot2.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Maintains preferences related to admin.
 *
 */
public class AdminPrefs {

	/**
	 * Stored as an int. It is kept across signOut along with the device id.
	 */
	public static final String VERSION_CODE = "admin_version_code";
	public static final String CADDIE_DEBUG_MODE = "admin_caddie_debug_mode";

	/**
	 * Returns the default when the key is absent. A key stored under another type throws
	 * ClassCastException.
	 */
	public static boolean getBooleanValue(Context context, String key, boolean defaultToReturn) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, defaultToReturn);
	}
	    

	/**
	 * The admin switch that draws the tee box used by auto advance, false by default.
	 */
	public static boolean getAutoAdvanceDebugSwitchValue(Context context, String key, boolean defaultToReturn) {
		return getBooleanValue(context, key, defaultToReturn);
	}

	/**
	 * The admin switch that auto advances after every hole, false by default.
	 */
	public static boolean getAutoAdvanceEveryTimeSwitchValue(Context context, String key, boolean defaultToReturn) {
		return getBooleanValue(context, key, defaultToReturn);
	}

}
