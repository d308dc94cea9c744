package com.dalnotia.golfshot2.elevation;

/**
 * An elevation at a position of a hole, with its squared distance to the point being looked up
 * while the nearest points are sorted.
 */
public class SZDataPoint {

    public int holeNumber;
    public double elevation;
    public double latitude;
    public double longitude;
    public double distanceToPoint;

    public SZDataPoint(double elevation, double latitude, double longitude) {
        this.elevation = elevation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public SZDataPoint(int holeNumber, double elevation, double latitude, double longitude, double distanceToPoint) {
        this(elevation, latitude, longitude);
        this.holeNumber = holeNumber;
        this.distanceToPoint = distanceToPoint;
    }
}
