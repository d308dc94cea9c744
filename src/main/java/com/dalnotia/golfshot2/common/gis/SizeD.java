package com.dalnotia.golfshot2.common.gis;

/**
 * A width and height with double precision.
 */
public class SizeD {
    public double width;
    public double height;

    public SizeD(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
