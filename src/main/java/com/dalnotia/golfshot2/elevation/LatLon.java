package com.dalnotia.golfshot2.elevation;

/**
 * A position in degrees of latitude and longitude.
 */
public class LatLon {

    public double degLat;
    public double degLon;

    public LatLon(double degLat, double degLon) {
        this.degLat = degLat;
        this.degLon = degLon;
    }
}
