/*
 * Shared constants: one string key and four mode codes numbered 0 through 3, each distinct so
 * callers can compare them directly.
 */
package com.dalnotia.golfshot2.setup;

/**
 * Constants.
 */
public class RoundSetupPrefs {

    public static final String FACILITY_SELECT_MODE = "facility_select_mode";

    public static final int NEARBY_MODE = 0;
    public static final int RECENT_MODE = 1;
    public static final int FAVORITE_MODE = 2;
    public static final int BROWSE_MODE = 3;
}
