package com.dalnotia.golfshot2.common.gis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The distances the play screen and the caddie rest on. */
public class GISTest {

    @Test
    public void distanceBetweenTwoCoordinatesFollowsTheEarthsCurve() {
        // One minute of latitude is one nautical mile.
        assertEquals(1853.2, GIS.getDistance(new CoordD(45.0, -122.0), new CoordD(45.0 + 1.0 / 60, -122.0)), 1.0);
        // A degree of longitude shrinks with the cosine of the latitude.
        assertEquals(111195 * Math.cos(Math.toRadians(60)), GIS.getDistance(new CoordD(60.0, 10.0), new CoordD(60.0, 11.0)), 50);
        assertEquals(0.0, GIS.getDistance(new CoordD(45.0, -122.0), null), 0.0);
    }
}
