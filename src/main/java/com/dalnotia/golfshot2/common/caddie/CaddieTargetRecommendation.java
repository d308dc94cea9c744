package com.dalnotia.golfshot2.common.caddie;

import com.dalnotia.golfshot2.common.gis.CoordD;

/**
 * Target area recommended by the caddie engine, given as a center with inner and outer radii.
 * Note that the member variables are public ones.
 */
public class CaddieTargetRecommendation {
    public CoordD center;
    public float outerRadius;
    public float innerRadius;
}
