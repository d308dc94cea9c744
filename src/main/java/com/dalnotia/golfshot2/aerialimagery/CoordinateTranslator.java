package com.dalnotia.golfshot2.aerialimagery;

import android.graphics.Matrix;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;

/**
 * Turns coordinates into pixels of a hole image and back. The image's top left corner lies at
 * origin, each pixel covers metersPerPixel meters and the image's up points along bearing. With a
 * matrix, the pixels are those of a view that shows the image through that matrix.
 */
public class CoordinateTranslator {

    public final CoordD origin;
    public final float metersPerPixel;
    public final float bearing;

    public CoordinateTranslator(CoordD origin, float metersPerPixel, float bearing) {
        this.origin = origin;
        this.metersPerPixel = metersPerPixel;
        this.bearing = bearing;
    }

    public PointI getPointForCoord(CoordD coord) {
        return GIS.getPointFromCoord(coord, origin, metersPerPixel, bearing);
    }

    public PointI getPointForCoord(CoordD coord, Matrix matrix) {
        PointI point = getPointForCoord(coord);
        float[] points = new float[]{point.x, point.y};
        matrix.mapPoints(points);
        return new PointI(Math.round(points[0]), Math.round(points[1]));
    }

    public CoordD getCoordForPoint(PointI point) {
        return GIS.getCoordFromPoint(point, origin, metersPerPixel, bearing);
    }

    public CoordD getCoordForPoint(PointI point, Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] points = new float[]{point.x, point.y};
        inverse.mapPoints(points);
        return getCoordForPoint(new PointI(Math.round(points[0]), Math.round(points[1])));
    }
}
