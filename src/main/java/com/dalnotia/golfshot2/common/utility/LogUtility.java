package com.dalnotia.golfshot2.common.utility;

import android.util.Log;

/**
 * Logging helper shared by the phone and the watch app. Messages go to the Android log; a null
 * message is logged as "null" rather than failing.
 */
public final class LogUtility {

	/**
	 * Only static helpers exist, so the class cannot be instantiated.
	 */
	private LogUtility() {
	}

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void w(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
