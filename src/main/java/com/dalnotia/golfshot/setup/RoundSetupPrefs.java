/*
 * Names the preference key and the three int modes for picking a facility.
 */
package com.dalnotia.golfshot.setup;

public class RoundSetupPrefs {
	
	public static final String FACILITY_SELECT_MODE = "facility_select_mode";
	public static final int RECENT_MODE = 0;
	public static final int NEARBY_MODE = 1;
	public static final int BROWSE_MODE = 2;
	
}
