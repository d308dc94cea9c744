package com.dalnotia.golfshot.caddie;

import com.dalnotia.golfshot.aerialimagery.CoordD;

/**
 * Target area recommended by the caddie engine, given as a center with inner and outer radii.
 * Note that the member variables are public ones.
 */
public class CaddieTargetRecommendation {
    public CoordD center;
    public float outerRadius;
    public float innerRadius;
}
