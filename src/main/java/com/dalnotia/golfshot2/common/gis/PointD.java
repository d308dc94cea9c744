package com.dalnotia.golfshot2.common.gis;

/**
 * A point with double precision coordinates.
 */
public class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
