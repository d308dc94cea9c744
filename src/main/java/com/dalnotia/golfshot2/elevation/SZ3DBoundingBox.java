package com.dalnotia.golfshot2.elevation;

import com.dalnotia.golfshot2.common.math3D.CC3Vector;

/**
 * An axis-aligned box between its minimum and maximum corners.
 */
public class SZ3DBoundingBox {

    public CC3Vector minimum;
    public CC3Vector maximum;

    public SZ3DBoundingBox(CC3Vector minimum, CC3Vector maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
