/*
 * Named constants pair release labels with integer version codes that rise by one per release, and
 * getCurrentVersionCode reads the installed package's code so callers can compare against them.
 */
package com.dalnotia.golfshot2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionCodes {

	public static final int VERSION_1_0_0 = 15;
	public static final int VERSION_1_0_1 = 16;
	public static final int VRESION_1_0_2 = 17;
	public static final int VERSION_1_0_3 = 18;
	public static final int VERSION_1_0_4 = 19;
	public static final int VERSION_1_0_5 = 20;
	public static final int VERSION_1_0_6 = 21;
	public static final int VERSION_1_0_7 = 22;
	public static final int VERSION_1_0_7B = 23;
	public static final int VERSION_1_0_8 = 24;
	public static final int VERSION_1_0_9 = 25;
	public static final int VERSION_1_0_10 = 26;

	/**
	 * Asks the package manager about this context's own package; a NameNotFoundException is
	 * rethrown unchecked, so callers need no catch.
	 */
	public static int getCurrentVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

}
