package com.dalnotia.golfshot2.elevation;

import com.dalnotia.golfshot2.common.math3D.CC3Vector;

/**
 * A box around its center along three axes, reaching out by the extents along each.
 */
public class SZ3DOrientedBoundingBox {

    public CC3Vector center;
    public CC3Vector xAxis;
    public CC3Vector yAxis;
    public CC3Vector zAxis;
    public CC3Vector extents;

    public SZ3DOrientedBoundingBox(CC3Vector center, CC3Vector xAxis, CC3Vector yAxis, CC3Vector zAxis, CC3Vector extents) {
        this.center = center;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
        this.extents = extents;
    }
}
