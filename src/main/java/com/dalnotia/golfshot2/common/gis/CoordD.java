package com.dalnotia.golfshot2.common.gis;

/**
 * A geographic coordinate: latitude and longitude in degrees.
 */
public class CoordD {
    /**
     * Latitude, in degrees.
     */
    public double latitude;

    /**
     * Longitude, in degrees.
     */
    public double longitude;

    public CoordD(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Whether this is the empty coordinate 0, 0, which stands for no position.
     */
    public boolean isEmpty() {
        return latitude == 0 && longitude == 0;
    }

    /**
     * Returns a new coordinate with the same latitude and longitude.
     */
    public CoordD copy() {
        return new CoordD(latitude, longitude);
    }
}
