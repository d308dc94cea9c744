package com.dalnotia.golfshot2.common.gis;

/**
 * A point with integer coordinates, such as a pixel position on a view.
 */
public class PointI {
    public int x;
    public int y;

    public PointI() {
    }

    public PointI(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
