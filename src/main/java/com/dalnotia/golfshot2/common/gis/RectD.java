package com.dalnotia.golfshot2.common.gis;

/**
 * A rectangle with double precision origin (top-left) and size.
 */
public class RectD {
    public double x;
    public double y;
    public double width;
    public double height;

    public RectD(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
