package com.dalnotia.golfshot2.location;

import android.location.Location;

/**
 * Checks on positions from {@link LocationService}.
 */
public final class LocationUtils {

    /** The largest accuracy radius, in meters, of a position that counts as accurate. */
    static final float ACCURATE_METERS = 20f;

    /**
     * Only static helpers exist, so the class cannot be instantiated.
     */
    private LocationUtils() {
    }

    /**
     * Whether the location holds a fix: not null and not the 0, 0 of a location without one.
     */
    public static boolean isValid(Location location) {
        return location != null && (location.getLatitude() != 0 || location.getLongitude() != 0);
    }

    /**
     * Whether the location holds a fix whose accuracy radius is known and at most
     * {@link #ACCURATE_METERS}.
     */
    public static boolean isAccurate(Location location) {
        return isValid(location) && location.hasAccuracy() && location.getAccuracy() <= ACCURATE_METERS;
    }
}
