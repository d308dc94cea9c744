package com.dalnotia.golfshot2.common.gis;

import com.dalnotia.golfshot2.common.math3D.CC3Vector;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Geospatial calculations utility.
 * Methods for performing various geographic or spatial calculations.
 */
@SuppressWarnings("ALL")
public final class GIS {
    /**
     * Class name used for logging.
     */
    public static final String TAG = "GIS";

    /**
     * Bearing specifying north or straight ahead, in degrees.
     */
    public static final double NORTH = 0.0d;

    /**
     * Bearing specifying east or 90 degrees to the right, in degrees.
     */
    public static final double EAST = 90.0d;

    /**
     * Bearing specifying south or 180 degrees in front of, in degrees.
     */
    public static final double SOUTH = 180.0d;

    /**
     * Bearing specifying west or 90 degrees to the left, in degrees.
     */
    public static final double WEST = 270.0d;

    /**
     * The radius of the earth, in kilometers.
     */
    public static final double EARTH_RADIUS = 6371.0d;

    /**
     * Number of meters per yard.
     */
    public static final double YARDS_TO_METER = 0.9144d;

    /**
     * Convert degrees to radians.
     * @param deg An angle in degrees.
     * @return The angle in radians.
     */
    public static double rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Convert radians to degrees.
     * @param rad An angle in radians.
     * @return The angle in degrees.
     */
    public static double deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Converts a given depth (derived from Google Maps) to meters
     *
     * @param depth Given depth (width, height, etc) to convert to meters
     */
    public static double convertDepth(double depth) {
        // The input is halved, then yards become meters: 20 gives 10 yards, 9.144 m.
        return ((depth / 2.0d) * YARDS_TO_METER);
    }

    /**
     * Translate a latitude value (degrees) by a desired distance (meters) and bearing (degrees).
     * @param origLat The original latitude (degrees) to translate.
     * @param dist The distance (meters) to translate.
     * @param bearing The angle to translate, in degrees.
     * @return The new latitude.
     */
    public static double translateLatitude(double origLat, double dist, double bearing) {
        origLat = rad(origLat);
        bearing = rad(bearing);
        dist /= 1000.0; // convert to kilometers.
        // Angular distance in radians: 1000 m gives 1 / 6371 ≈ 0.000157 rad, about 0.009° of
        // latitude when heading north.
        double distRatio = dist/EARTH_RADIUS;
        return deg(Math.asin(Math.sin(origLat) * Math.cos(distRatio) + Math.cos(origLat) * Math.sin(distRatio) * Math.cos(bearing)));
    }

    /**
     * Translate a longitude value (degrees) by a desired distance (meters) and bearing (degrees).
     * @param origLon The original longitude (degrees) to translate.
     * @param origLat The original latitude (degrees) of the position.
     * @param dist The distance (meters) to translate.
     * @param bearing The angle to translate, in degrees.
     * @return The new longitude.
     */
    public static double translateLongitude(double origLon, double origLat, double dist, double bearing) {
        origLon = rad(origLon);
        origLat = rad(origLat);
        bearing = rad(bearing);
        dist /= 1000.0;
        double distRatio = dist/EARTH_RADIUS;
        // atan2 gives the longitude change. The +PI, % 2PI, −PI wrap maps into [-PI, PI) only when
        // the sum plus PI is not negative, because Java's % keeps the sign.
        return deg(((origLon+Math.atan2(Math.sin(bearing) * Math.sin(distRatio) * Math.cos(origLat), Math.cos(distRatio) - Math.sin(origLat) * Math.sin(origLat)) + Math.PI) % (2 * Math.PI)) - Math.PI);
    }

    /**
     * Calculate a new {@link CoordD} position given an origin {@link CoordD}, a bearing in degrees and a distance in meters.
     * @param origin The original position to translate.
     * @param bearing The angle to translate, in degrees.
     * @param dist The distance (meters) to translate.
     * @return The new {@link CoordD} position.
     */
    public static CoordD getDestination(CoordD origin, double bearing, double dist) {
        double newLatitude = translateLatitude(origin.latitude, dist, bearing);
        // Longitude is computed from the origin's latitude, independently of the new latitude.
        double newLongitude = translateLongitude(origin.longitude, origin.latitude, dist, bearing);
        return new CoordD(newLatitude, newLongitude);
    }

    /**
     * Calculate the bearing in degrees between two {@link CoordD} positions.
     * @param pos1 The starting position.
     * @param pos2 The ending position.
     * @return The calculated bearing angle, in degrees.
     */
    public static double getDirection(CoordD pos1, CoordD pos2) {
        double direction = 0.0d;
        if (pos1 != null && pos2 != null) {
            double lat1 = rad(pos1.latitude);
            double lon1 = rad(pos1.longitude);
            double lat2 = rad(pos2.latitude);
            double lon2 = rad(pos2.longitude);
            double y = Math.sin(lon2 - lon1) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
            direction = deg( Math.atan2(y, x) );
            // atan2 gives (-180, 180]. Adding 360 to negatives yields [0, 360): -90 becomes 270.
            // Null input gives 0.
            if (direction < 0.0d) {
                direction = 360.0d + direction;
            }
        }
        return direction;
    }

    /**
     * Calculate the direction in degrees between two {@link PointI}s.
     * @param pt1 The source point.
     * @param pt2 The destination point.
     * @return The calculated bearing angle, in degrees.
     */
    public static double getDirection(PointI pt1, PointI pt2) {
        double x = pt2.x - pt1.x;
        double y = pt2.y - pt1.y;
        // Assumes y grows downward: (0,-1) gives 0 (up), (1,0) gives 90 and (-1,0) gives 270. The
        // result is not normalized and spans (-90, 270].
        return (deg(Math.atan2(y, x))) + 90.0d;
    }

    /**
     * Calculate the distance between two {@link CoordD} positions.
     * @param pos1 The starting position.
     * @param pos2 The ending position.
     * @return The distance between the two positions, in meters.
     */
    public static double getDistance(CoordD pos1, CoordD pos2) {
        double dist = 0.0d;
        if (pos1 != null && pos2 != null) {
            double lat1 = rad(pos1.latitude);
            double lat2 = rad(pos2.latitude);
            double dLat = rad(pos2.latitude - pos1.latitude);
            double dLong = rad(pos2.longitude - pos1.longitude);
            double a = Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d) + Math.cos(lat1) * Math.cos(lat2)
                    * Math.sin(dLong / 2.0d) * Math.sin(dLong / 2.0d);
            // Haversine: c is the central angle in radians. Scaling by the radius in km times 1000
            // gives meters. Either position null gives 0.
            double c = 2.0d * Math.asin(Math.sqrt(a));
            dist = GIS.EARTH_RADIUS * c * 1000.0d;
        }
        return dist;
    }

    /**
     * Calculate the distance between two {@link PointI}s.
     * @param pt1 The source point.
     * @param pt2 The destination point.
     * @return The distance between the two points, in pixels.
     */
    public static double getDistance(PointI pt1, PointI pt2) {
        return getDistance(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Calculate the distance between two points specified by (x1,y1) and (x2,y2).
     * @param x1 x-value for the first point.
     * @param y1 y-value for the first point.
     * @param x2 x-value for the second point.
     * @param y2 y-value for the second point.
     * @return The distance between the two positions, in pixels.
     */
    public static double getDistance(int x1, int y1, int x2, int y2) {
        // The subtraction happens in int before widening, so the coordinates must differ by less
        // than the int range.
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Calculate the number of meters per pixel given an {@link int} zoom level and {@link CoordD} position.
     * @param zoom Current zoom level.
     * @param pos Position (latitude/longitude) to check.
     * @return The distance per pixel, in meters.
     */
    public static double getMetersPerPixel(int zoom, CoordD pos) {
        double zoomFactor;
        // 1.193 m/px applies at zoom 17 on the equator, and each zoom step halves or doubles it.
        // Zoom 15 gives 4.772 m/px, or 2.386 at latitude 60°. Java masks shift counts to five
        // bits, so the shift holds only for zoom above -15.
        if (zoom < 17) {
            zoomFactor = 1 << (17 - zoom);
        } else {
            zoomFactor = Math.pow(0.5d, zoom - 17);
        }
        return Math.abs((Math.cos(rad(pos.latitude))) * 1.193d * zoomFactor);
    }

    /**
     * Calculate the number of pixels per meter.
     * @param zoom Current zoom level.
     * @param pos Position (latitude/longitude) to check.
     * @return The number of pixels per meter.
     */
    public static double getPixelsPerMeter(int zoom, CoordD pos) {
        // Near ±90° latitude the cosine approaches 0 and this grows without bound.
        return 1.0d / GIS.getMetersPerPixel(zoom, pos);
    }

    /**
     * Calculate the map center given a center point, tile size and scale.
     * @param centerPoint Current center point of the map.
     * @param tileSizeX Width of the tile.
     * @param tileSizeY Height of the tile.
     * @param zoom Scale applied to the half tile size to get the offset.
     * @return The new position of the center point.
     */
    public static CoordD getCenterForTile(CoordD centerPoint, int tileSizeX, int tileSizeY, double zoom) {
        // tileSizeX/2 is integer division before scaling: 255 with zoom 1.5 gives 127 * 1.5 =
        // 190.5, rounded up to 191.
        int xOffset = (int) Math.ceil(tileSizeX/2 * zoom);
        int yOffset = (int) Math.ceil(tileSizeY/2 * zoom);
        double newLat = translateLatitude(centerPoint.latitude, yOffset, SOUTH);
        // Uses the original latitude, so the east shift ignores the south shift just applied.
        double newLon = translateLongitude(centerPoint.longitude, centerPoint.latitude, xOffset, EAST);
        return new CoordD(newLat, newLon);
    }

    /**
     * Calculate the intersection point of two bearings from two {@link CoordD} positions.
     * @param pos1 The {@link CoordD} position from the first bearing.
     * @param bearing1 The first bearing.
     * @param pos2 The {@link CoordD} position from the second bearing.
     * @param bearing2 The second bearing.
     * @return The point of intersection of the two bearings.
     */
    public static CoordD getIntersection(CoordD pos1, double bearing1, CoordD pos2, double bearing2) {
        double brngA, lat2, lat1, brng13, brng23, dLon, dst12;
        lat1 = rad(pos1.latitude);
        double long1 = rad(pos1.longitude);
        lat2 = rad(pos2.latitude);
        double long2 = rad(pos2.longitude);
        brng13 = rad(bearing1);
        brng23 = rad(bearing2);
        dLon = long2 - long1;
        // a through dst12 compute the haversine angular distance between pos1 and pos2, in
        // radians.
        double a = Math.sin((lat2 - lat1) / 2.0d);
        double b = Math.sin((lat2 - lat1) / 2.0d);
        double c = a * b;
        double d = Math.cos(lat1);
        double e = Math.cos(lat2);
        double f = Math.sin(dLon / 2.0d);
        double g = d * e * f * f;
        a = c + g;
        b = Math.sqrt(a);
        dst12 = 2.0d * Math.asin(b);
        // Coincident points give no triangle, so the intersection is undefined and null is
        // returned.
        if (dst12 == 0.0d) {
            LogUtility.w(TAG, "Distance between points is zero.");
            return null;
        }
        // Initial bearings between the two points. Rounding can push the acos argument just past
        // ±1 and yield NaN, which is taken as 0.
        brngA = Math.acos((Math.sin(lat2) - Math.sin(lat1) * Math.cos(dst12)) / (Math.sin(dst12) * Math.cos(lat1)));
        double brngB = Math.acos((Math.sin(lat1) - Math.sin(lat2) * Math.cos(dst12)) / (Math.sin(dst12) * Math.cos(lat2)));
        if (Double.isNaN(brngA)) {
            brngA = 0.0d;
        }
        if (Double.isNaN(brngB)) {
            brngB = 0.0d;
        }
        // The sign of sin(dLon) tells whether pos2 lies east or west of pos1. That decides which
        // of the two bearings is replaced by its 2PI complement.
        if (Math.sin(dLon) > 0) {
            brngB = ((2 * Math.PI) - brngB);
        } else {
            brngA = ((2* Math.PI) - brngA);
        }
        // alpha1 and alpha2 are the triangle's angles at pos1 and pos2. Java's % keeps the
        // dividend's sign, so the wrap into [-PI, PI) holds only when the value plus PI is not
        // negative.
        double alpha1 = ((brng13 - brngA + Math.PI) % (2 * Math.PI)) - Math.PI;
        double alpha2 = ((brngB - brng23 + Math.PI) % (2 * Math.PI)) - Math.PI;
        // Both angles zero or PI means both bearings run along the great circle through the two
        // points.
        if (Math.sin(alpha1) == 0 && Math.sin(alpha2) == 0) {
            LogUtility.w(TAG, "Infinite number of intersections.");
            return null;
        }
        // Opposite signs mean one bearing turns away from the other, and no single crossing is
        // returned.
        if (Math.sin(alpha1) * Math.sin(alpha2) < 0) {
            LogUtility.w(TAG, "Ambiguos intersections.");
            return null;
        }
        // The angle at the intersection comes from the spherical law of cosines. dst13 is the
        // angular distance from pos1 to it.
        double alpha3 = Math.acos(-Math.cos(alpha1) * Math.cos(alpha2) + Math.sin(alpha1) * Math.sin(alpha2) * Math.cos(dst12));
        double dst13 = Math.atan2(Math.sin(dst12) * Math.sin(alpha1) * Math.sin(alpha2), Math.cos(alpha2) + Math.cos(alpha1) * Math.cos(alpha3));
        lat2 = Math.asin( Math.sin(lat1)*Math.cos(dst13) + Math.cos(lat1)*Math.sin(dst13)*Math.cos(brng13) );
        dLon = Math.atan2(Math.sin(brng13)*Math.sin(dst13)*Math.cos(lat1), Math.cos(dst13)-Math.sin(lat1)*Math.sin(lat2));
        long2 = long1 + dLon;
        // long1 and dLon are each within [-PI, PI], so long2 + 3PI stays positive. The result
        // wraps into [-PI, PI).
        long2 = ((long2 + 3 * Math.PI) % (2 * Math.PI)) - Math.PI;
        return new CoordD(deg(lat2), deg(long2));
    }

    /**
     * Calculate the {@link PointI} position from a {@link CoordD} position given another {@link CoordD} position, a scale (in meters), and a bearing angle.
     * @param pos The {@link CoordD} position to convert to a {@link PointI}.
     * @param origin The origin point to use when translating the {@link PointI} offset.
     * @param scale The amount to scale that offset (by dividing the offset by that scale).
     * @param bearing A bearing angle, in degrees, used for the center of the coordinates.
     * @return The {@link PointI} offset calculated from the given {@link CoordD} position.
     */
    public static PointI getPointFromCoord(CoordD pos, CoordD origin, double scale, double bearing) {
        PointI pt;
        // Offset by 90° so the angle is measured from the screen's reference axis for the given
        // map bearing.
        double centerAngle = (rad(bearing) + (Math.PI / 2.0d));
        double direction = rad( GIS.getDirection( origin, pos ) );
        // 2PI is added before subtracting so the angle usually starts positive. The loop below
        // only reduces it.
        double adjustedAngle = 2.0d * Math.PI + direction - centerAngle;
        while (adjustedAngle > (2.0d * Math.PI)){
            adjustedAngle -= 2.0d * Math.PI;
        }
        double offset = GIS.getDistance( origin, pos );
        // scale is meters per screen unit: 100 m at scale 2 gives 50 units. A zero scale makes the
        // offset infinite.
        offset *= 1.0d / scale;
        double y = (Math.sin(adjustedAngle) * offset);
        // The square root loses the sign of the cosine. The quadrant check below restores it for
        // angles between 90° and 270°.
        double x = (Math.sqrt((offset * offset) - (y * y)));
        int screenX = (int) Math.round(x);
        int screenY = (int) Math.round(y);
        if ((adjustedAngle > (Math.PI / 2.0d)) && (adjustedAngle < (3.0d * Math.PI / 2.0d))) {
            screenX *= -1;
        }
        pt = new PointI(screenX, screenY);
        return pt;
    }

    /**
     * Calculate the {@link CoordD} position from a {@link PointI} position given another {@link CoordD} position, a scale (in meters), and a bearing angle.
     * @param point The {@link PointI} position to convert to a {@link CoordD}.
     * @param centerPos The center point to use when translating the {@link CoordD} position.
     * @param scale The amount to scale that position (by multiplying the offset by that scale).
     * @param bearing A bearing angle, in degrees, used for the center of the coordinates.
     * @return The {@link CoordD} position calculated from the given {@link PointI} offset.
     */
    public static CoordD getCoordFromPoint(PointI point, CoordD centerPos, double scale, double bearing) {
        PointI zeroPoint = new PointI(0, 0);
        double offset = getDistance(zeroPoint, point);
        offset *= scale;
        // This direction is in PointI convention (0 = up, 90 = right). Adding the bearing turns it
        // into a compass bearing. getDestination accepts values outside 0–360 because only trig
        // functions use them.
        double direction = getDirection(zeroPoint, point);
        double globalDirection = direction + bearing;
        return getDestination(centerPos, globalDirection, offset);
    }

    /**
     * Calculate the top-left coordinate of an area of the given size centered on the origin and rotated by the bearing.
     * @param origin The center of the area.
     * @param scale Meters per unit of the size.
     * @param bearing The bearing of the area, in degrees.
     * @param size The size of the area.
     * @return The top-left coordinate of the area.
     */
    public static CoordD getTopLeftCoord(CoordD origin, double scale, double bearing, SizeD size){
        double halfHeight = size.height / 2.0d;
        double halfWidth = size.width / 2.0d;
        // Order matters: the sideways leg starts from the forward-displaced point. For a 200x100
        // size at scale 1 that is 50 m along the bearing, then 100 m to its left.
        origin = getDestination(origin, bearing, halfHeight * scale);
        origin = getDestination(origin, bearing - 90.0d, halfWidth * scale);
        return origin;
    }

    /**
     * Calculate the midpoint between two {@link PointI} points.
     * @param pt1 The first point.
     * @param pt2 The second point.
     * @return The point at the center of those two points.
     */
    public static PointI getMidpoint(PointI pt1, PointI pt2){
        // Integer division truncates toward zero: (1 + 2) / 2 = 1 and (-1 - 2) / 2 = -1.
        int midx = (pt1.x + pt2.x)/2;
        int midy = (pt1.y + pt2.y)/2;
        return new PointI(midx, midy);
    }

    /**
     * Calculate the midpoint between two {@link CoordD}.
     * @param pt1 The first point.
     * @param pt2 The second point.
     * @return The point at the mid point between those two points.
     */
    public static CoordD getMidpoint(CoordD pt1, CoordD pt2) {
        // Half the haversine distance along pt1's initial bearing toward pt2.
        return GIS.getDestination(pt1, GIS.getDirection(pt1, pt2), GIS.getDistance(pt1, pt2)/2.0d);
    }

    /**
     * Return the {@link PointI} coordinate of a point somewhere along the given line segment from pt1 to pt2.
     * @param pt1 The first point.
     * @param pt2 The second point.
     * @param proportion A point along the line (between 0 and 1).
     * @return The point at the given proportion along the line.
     */
    public static PointI getPointOnLine(PointI pt1, PointI pt2, double proportion){
        return getPointOnLine(pt1.x, pt1.y, pt2.x, pt2.y, proportion);
    }

    /**
     * Return the coordinate of a point somewhere along the given line segment from (x1,y1) to (x2,y2).
     * @param x1 x-value for the first point.
     * @param y1 y-value for the first point.
     * @param x2 x-value for the second point.
     * @param y2 y-value for the second point.
     * @param proportion A point along the line (between 0 and 1).
     * @return The coordinate of the point somewhere along the given line.
     */
    public static PointI getPointOnLine(int x1, int y1, int x2, int y2, double proportion){
        // Truncating casts: 0,0 to 10,0 at 0.25 gives 2, not 2.5. Proportions outside 0–1
        // extrapolate, since nothing clamps them.
        return new PointI(x1 + (int) ((x2 - x1) * proportion), y1 + (int) ((y2 - y1) * proportion));
    }

    /**
     * Returns the {@link PointI} position where the given line from pt1 to pt2 intersects with a circle defined by {center, radius}.
     * @param pt1 The starting point.
     * @param pt2 The ending point.
     * @param center The center point for the radius.
     * @param radius The radius, in pixels.
     * @return The {@link PointI} position of the line that intersects with the given circle.
     */
    public static PointI getLineCircleIntersection(PointI pt1, PointI pt2, PointI center, float radius) {
        return getLineCircleIntersection(pt1.x, pt1.y, pt2.x, pt2.y, center.x, center.y, radius);
    }

    /**
     * Returns the {@link PointI} position where the given line from (x1,y1) to (x2,y2) intersects with a circle defined by (cx, cy,
     * radius).
     * @param x1 x-value for the starting point.
     * @param y1 y-value for the starting point.
     * @param x2 x-value for the ending point.
     * @param y2 y-value for the ending point.
     * @param cx x-value for the center point of the radius.
     * @param cy y-value for the center point of the radius.
     * @param radius The radius, in pixels.
     * @return The coordinate of the line intersecting with the given circle.
     */
    public static PointI getLineCircleIntersection(int x1, int y1, int x2, int y2, int cx, int cy, float radius) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double fx = cx - x1;
        double fy = cy - y1;
        // a is zero when pt1 equals pt2. b and the discriminant then become NaN, the < 0 test
        // fails, and the NaN check returns null.
        double a = dx * dx + dy * dy;
        double b = (dx * fx + dy * fy) / a;
        double discriminant = b * b - (fx * fx + fy * fy - radius * radius) / a;
        if(discriminant < 0) {
            // Out of range no collision with line.
            return null;
        }
        // Roots of |P1 + t·d − C|² = r² are t = b ± sqrt(discriminant). The returned point uses t
        // = b − sqrt, the nearer crossing.
        double t1 = -b + Math.sqrt(discriminant);
        // Returns only when that crossing lies at or ahead of pt1, with no limit at pt2. Example:
        // pt1 0,0, pt2 10,0, center 20,0, radius 5 gives 15,0. pt1 inside the circle gives null.
        if(!Double.isNaN(t1) && !(t1 > 0)) {
            // End within range of circle.
            return new PointI((int) (x1 - dx * t1), (int) (y1 - dy * t1));
        }
        return null;
    }

    /**
     * Is the given {@link PointI} point inside the radius defined by {center, radius}?
     * @param pt The {@link PointI} position to check.
     * @param center A {@link PointI} position to use as the center of the radius.
     * @param radius The radius, in pixels.
     * @return True if the point is inside the specified radius.
     */
    public static boolean isPointInCircle(PointI pt, PointI center, float radius) {
        return isPointInCircle(pt.x, pt.y, center.x, center.y, radius);
    }

    /**
     * Is the given point (x, y) inside the circle defined by (centerX,centerY) with the specified radius?
     * @param x x-value of the point to check.
     * @param y y-value of the point to check.
     * @param centerX x-value for the center point of the radius.
     * @param centerY y-value for the center point of the radius.
     * @param radius The radius, in pixels.
     * @return True if the point is inside the specified radius.
     */
    public static boolean isPointInCircle(int x, int y, int centerX, int centerY, float radius) {
        double deltaX = centerX - x;
        double deltaY = centerY - y;
        // The boundary counts as inside. radius * radius is computed in float.
        return ((deltaX * deltaX) + (deltaY * deltaY)) <= (radius * radius);
    }

    /**
     * Returns the {@link PointI} coordinate of the closest point in a circle, defined by {center, radius}, to the specified point.
     * @param distantPt The distant point.
     * @param centerPt The center point for the radius.
     * @param radius The radius, in pixels.
     * @return The point on the circle closest to the distant point.
     */
    public static PointI getClosestPointToCircle(PointI distantPt, PointI centerPt, float radius) {
        return getClosestPointToCircle(distantPt.x, distantPt.y, centerPt.x, centerPt.y, radius);
    }

    /**
     * Returns the {@link PointI} coordinate of the closest point in a circle, defined by (cx, cy, radius), to the specified point (x,y).
     * @param x x-value for the point in space.
     * @param y y-value for the point in space.
     * @param cx x-value for the center point of the radius.
     * @param cy y-value for the center point of the radius.
     * @param radius The radius, in pixels.
     * @return The point on the circle closest to the given point.
     */
    public static PointI getClosestPointToCircle(int x, int y, int cx, int cy, float radius) {
        float dx = x - cx;
        float dy = y - cy;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        float x1 = cx + (dx / length) * radius;
        float y1 = cy + (dy / length) * radius;
        // The casts truncate toward zero. A point on the center makes length 0, the coordinates
        // NaN, and (int) NaN is 0, so the result is 0,0.
        return new PointI((int) x1, (int) y1);
    }

    /**
     * Get the total distance of the given array of segments.
     * @param segments The segments to check.
     * @return The distance in meters (calculated with {@code GIS.getDistance}).
     */
    public static double segmentDistance(CoordD[] segments) {
        double total = 0.0d;
        // Sanity check.
        if (segments == null) return total;
        // A null array or fewer than two points has no length and gives 0.
        if(segments.length < 2) return total;
        // Optimize if only two points.
        if (segments.length == 2) return GIS.getDistance(segments[0], segments[1]);
        // Otherwise loop through all the points.
        for (int i = 0; i < segments.length - 1; ++i) {
            total += GIS.getDistance(segments[i], segments[i+1]);
        }
        return total;
    }

    /**
     * Get the index of the <b>closest point</b> from the given array of segments that falls within the **constraints** of the array.
     * @param segments: The segments array (the constraint) to check.
     * @param point: The point to check against the array.
     * @return The index of the array element closest to the given point.
     */
    public static int closestSegmentIndexToPoint(CoordD point, List<CoordD> segments) {
        // Sanity checks
        if (segments == null) return -1;
        int arrayLength = segments.size();
        if (arrayLength == 0) return -1;
        // A single element is returned without measuring, even for a null point.
        if (arrayLength == 1) return 0;

        int closestIndex = -1;
        // 9.9999999e7 m exceeds any surface distance (half the circumference is about 2.0e7 m), so
        // a non-empty list always gets an index. Strict < keeps the first of equal distances.
        double closestDistance = 9.9999999e7d;
        for (int i = 0; i < arrayLength; ++i) {
            double distance = GIS.getDistance(point, segments.get(i));
            if (distance < closestDistance) {
                closestDistance = distance;
                closestIndex = i;
            }
        }
        return closestIndex;
    }

    /**
     * Get the **closest point** from a given array of segments to a given point.
     * @param segments The segments array to check.
     * @param point The point to check against the array.
     * @return The element closest to the given point.
     */
    public static CoordD closestSegmentToPoint(CoordD point, List<CoordD> segments) {
        int index = GIS.closestSegmentIndexToPoint(point, segments);
        if (index < 0) {
            return null;
        }
        return segments.get(index);
    }

    /**
     * Check if two {@link CoordD} positions are the same, by comparing latitude and longitude.
     * @param firstCoord The first {@link CoordD} to compare.
     * @param secondCoord The second {@link CoordD} to compare.
     * @return True if they are identical.
     */
    public static Boolean isSameSpot(CoordD firstCoord, CoordD secondCoord) {
        if (firstCoord == null || secondCoord == null) return Boolean.FALSE;
        // Exact double equality: positions differing by any rounding count as different spots.
        if (firstCoord.latitude == secondCoord.latitude && firstCoord.longitude == secondCoord.longitude) return Boolean.TRUE;
        return Boolean.FALSE;
    }

    /**
     * - Are you "facing" the point that constitues "pos2"?
     * - This is the "cone in front of car"
     * - Compare the current heading to the direction of the "pos1" from "pos2"
     * - If the two are non-facing, they'll be "180" degrees apart.
     * @param testCoord Position to test.
     * @param origin Origin position for the test/target positions.
     * @param targetCoord Target position to test against.
     * @return True if the testCoord is "facing" the targetCoord.
     */
    public static Boolean isInFrontOfPoint(CoordD testCoord, CoordD origin, CoordD targetCoord) {
        // Sanity check
        if (testCoord == null || origin == null || targetCoord == null) return Boolean.FALSE;
        // Compare the current heading to the direction of the "testCoord" from "relativeCoord".
        // Direction FROM RELATIVE TO CHECKCOORD...
        double targetDirection = GIS.getDirection(origin, targetCoord);
        // Direction TO CHECKCOORD FROM CARCOORD...
        double testDirection = GIS.getDirection(origin, testCoord);
        // Calculate the offset of the testCoord relative to the targetCoord.
        targetDirection = rad(targetDirection);
        testDirection = rad(testDirection);
        testDirection -= targetDirection;
        // Normalize to allow for greater than 180 deg variance.
        testDirection = CC3Vector.normalizeRad((float) testDirection);
        targetDirection = deg(testDirection);
        // Exactly 90° counts as not in front.
        return (Math.abs(targetDirection) < 90.0);
    }

    /**
     * Check if the "checkCoord" is between the two coordinates.
     * @param testCoord Position to test.
     * @param originCoord The first origin position to check.
     * @param targetCoord The second origin position to check.
     * @return True if the "testCoord" is directly between the two coordinates.
     */
    public static Boolean isBetweenPoint(CoordD testCoord, CoordD originCoord, CoordD targetCoord) {
        // True only inside the band bounded by the perpendiculars at both ends: each end must face
        // the test point from the other.
        return GIS.isInFrontOfPoint(testCoord, originCoord, targetCoord) && GIS.isInFrontOfPoint(testCoord, targetCoord, originCoord);
    }

    /**
     * Project the testCoord onto the line made by originCoord and targetCoord.
     * @param testCoord The originating (master) coordinate checking.
     * @param originCoord The first origin coordinate.
     * @param targetCoord The second origin coordinate.
     * @return A {@link CoordD} position at the point in which the testCoord is projected onto the line.
      */
    public static CoordD projectPointOntoLineMadeByPoints(CoordD testCoord, CoordD originCoord, CoordD targetCoord) {
        if (testCoord == null || originCoord == null || targetCoord == null) return null;
        double originToTargetDirection = rad(GIS.getDirection(originCoord, targetCoord));
        double originToTest = rad(GIS.getDirection(originCoord, testCoord));
        // The absolute bearing difference can exceed PI when the two bearings straddle north.
        double angle = Math.abs(originToTest - originToTargetDirection);
        double a = getDistance(originCoord, testCoord);
        // Within 90° the foot lies ahead along the line at a·cos(angle): 100 m at 60° gives 50 m.
        if (angle <= (Math.PI / 2.0d)) {
            double distance = a * Math.cos(angle);
            return getDestination(originCoord, deg(originToTargetDirection), distance);
        } else {
            // Beyond 90° the foot lies behind the origin, so the reversed bearing is used.
            double distance = a * Math.cos(Math.PI - angle);
            originToTargetDirection += Math.PI;
            originToTargetDirection = CC3Vector.normalizeRad((float) originToTargetDirection);
            originToTargetDirection = deg(originToTargetDirection);
            return getDestination(originCoord, originToTargetDirection, distance);
        }
    }

    /**
     * Is the testCoord within the distance furthest from the array of points.
     * @param testCoord Position to test.
     * @param distance The furthest distance to consider.
     * @param segments An array of segments to check against.
     * @return True if the distance from the testCoord is within the maximum distance from the segments array furthest point.
     */
    public static Boolean isWithinDistanceOfSegments(CoordD testCoord, double distance, List<CoordD> segments) {
        if (testCoord == null || segments == null) return Boolean.FALSE;
        // Check all widely-scattered points.
        for (CoordD segmentPoint : segments) {
            // Vertices are tested first, covering points just past a segment's ends where the
            // perpendicular test fails.
            if (GIS.getDistance(segmentPoint, testCoord) <= distance) return Boolean.TRUE;
        }
        if (segments.size() > 1) {
            // Now check each segment.
            for (int i = 0; i <= segments.size() - 2; ++i) {
                CoordD startCoord = segments.get(i);
                CoordD endCoord = segments.get(i+1);
                // A zero-length segment has no direction, so it is skipped.
                if (GIS.isSameSpot(startCoord, endCoord)) {
                    continue;
                }
                Boolean isBetweenPoint = GIS.isBetweenPoint(testCoord, startCoord, endCoord);
                if (isBetweenPoint) {
                    // Only perpendicular distances to segments the point lies between are counted.
                    double distanceToPoint = GIS.getDistance(GIS.projectPointOntoLineMadeByPoints(testCoord, startCoord, endCoord), testCoord);
                    if (distanceToPoint <= distance) {
                        return Boolean.TRUE;
                    }
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Check to see if the testCoord is within "distance" of the rectangular segment drawn between originCoord and
     * targetCoord.
     * @param testCoord Position to test.
     * @param originCoord The origin coordinate to use as a base when testing the test coordinate for inclusion.
     * @param targetCoord The other origin coordinate to use as a base target point against the origin coordinate.
     * @param distance The distance buffer, in meters, to check against. Testing if testCoord is that distance (or less) from the rectangular zone.
     * @return True if the testCoord is in the predefined rectangular zone.
     */
    public static Boolean isInRectangularZone(CoordD testCoord, CoordD originCoord, CoordD targetCoord, double distance) {
        if (originCoord == null || targetCoord == null || originCoord.isEmpty() || targetCoord.isEmpty()) {
            return Boolean.FALSE;
        }
        // If ite's between these points, it also lies in the zone created by the perpendicular of the line between them
        // touching the car as well as the equal line at one other spot.
        Boolean isBetweenPoint = GIS.isBetweenPoint(testCoord, originCoord, targetCoord);
        if (!isBetweenPoint) {
            return Boolean.FALSE;
        }
        // It IS in the right "slice", so check the distance.
        CoordD projectedPoint = GIS.projectPointOntoLineMadeByPoints(testCoord, originCoord, targetCoord);
        // A null testCoord already returned false through isBetweenPoint.
        double distanceFromRectangularTube = GIS.getDistance(projectedPoint, testCoord);
        if (distanceFromRectangularTube <= distance) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Distance within the segment array one travels from the point A to the point B.
     * If there is no segment array provided, then it just returns the linear distance between A & B.
     * @param pointA The first coordinate (e.g. x,y) to use.
     * @param pointB The second coordinate to consider.
     * @param segments A breadcrumb array of coordinates with which to include over then standard linear distances between A and B.
     * @return A distance, in meters.
     */
    public static double distanceFromSegmentPointToSegmentPoint(CoordD pointA, CoordD pointB, List<CoordD> segments) {
        // These the two spots in the same place.
        if (GIS.isSameSpot(pointA, pointB)) {
            return 0.0d;
        }
        // If no array is given, it's just a straight line.
        if (segments == null) {
            return GIS.getDistance(pointA, pointB);
        }
        // If it's a single segment array, also just a straight line.
        if (segments.size() < 2) {
            return GIS.getDistance(pointA, pointB);
        }
        // OK, a proper segment array has been provided.
        double totalDistance = 0.0d;
        // Two phases. First find the segment containing pointA and add A to that segment's end.
        // Then add whole segments until the one containing pointB, and add its start to B.
        Boolean startPointFound = Boolean.FALSE;
        for (int i = 0; i < segments.size() - 1; ++i) {
            CoordD startSegCoord = segments.get(i);
            CoordD endSegCoord = segments.get(i+1);
            // Need to keep looping until this is true.
            if (startPointFound) {
                // Look for the splitting segment again.
                // Both ends of the segments are included because someone will hit one exactly.
                Boolean isBetweenPoint = GIS.isBetweenPoint(pointB, startSegCoord, endSegCoord) || GIS.isSameSpot(pointB, endSegCoord);
                double distanceToSegment = GIS.getDistance(GIS.projectPointOntoLineMadeByPoints(pointB, startSegCoord, endSegCoord), pointB);
                // "On the segment" means between its ends and within 1 m of the line. The same 1 m
                // tolerance is used in every phase.
                if (isBetweenPoint && distanceToSegment < 1.0d) {
                    // This is actually the segment.
                    double lastBit = GIS.getDistance(startSegCoord, pointB);
                    totalDistance += lastBit;
                    return totalDistance;
                } else {
                    // Otherwise.. just add it to the total and keep going
                    totalDistance += GIS.getDistance(startSegCoord, endSegCoord);
                }
            } else {
                // Haven't found it yet... need to.
                Boolean isBetweenPoint = GIS.isBetweenPoint(pointA, startSegCoord, endSegCoord) || GIS.isSameSpot(pointA, startSegCoord);
                double distanceToSegment = GIS.getDistance(GIS.projectPointOntoLineMadeByPoints(pointA, startSegCoord, endSegCoord), pointA);
                if (isBetweenPoint && distanceToSegment < 1.0d) {
                    startPointFound = Boolean.TRUE;
                    // This is actually the segment.
                    // Check to see if the other point is ALSO on it.
                    double lastBit = 0.0d;
                    isBetweenPoint = GIS.isBetweenPoint(pointB, startSegCoord, endSegCoord) || GIS.isSameSpot(pointB, endSegCoord);
                    distanceToSegment = GIS.getDistance(GIS.projectPointOntoLineMadeByPoints(pointB, startSegCoord, endSegCoord), pointB);
                    // When both points share a segment, the straight A–B distance is the answer.
                    if (isBetweenPoint && distanceToSegment < 1.0d) {
                        // Both points are on the same segment
                        lastBit = GIS.getDistance(pointA, pointB);
                        totalDistance += lastBit;
                        return totalDistance;
                    }
                    // Still... last bit.
                    lastBit = GIS.getDistance(pointA, endSegCoord);
                    // If pointA never matches a segment, 0 is returned. If pointB never matches,
                    // the sum runs to the path's end.
                    totalDistance += lastBit;
                }
            }
        }
        return totalDistance;
    }

    /**
     * Find the coordinate in a segment array that is positioned from the given point according to the given distance.
     * @param distance Distance from the point.
     * @param point Coordinate for the point.
     * @param segments Array of coordinates which make up a segment.
     * @return The coordinate in a segment array that is positioned from the given point according to the given distance.
     */
    public static CoordD segmentDestinationWithDistanceFromSegmentPoint(double distance, CoordD point, CoordD[] segments) {
        if (segments == null) {
            return null;
        }
        // If it's a single segment array, also just a straight line.
        if (segments.length < 2) {
            return null;
        }
        Boolean startPointFound = Boolean.FALSE;
        double totalDistance = 0.0d;
        // OK, a proper segment array has been provided.
        CoordD startSegCoord = null, endSegCoord = null;
        for (int i = 0; i < segments.length-1; i++) {
            startSegCoord = segments[i];
            endSegCoord = segments[i+1];
            // A null point means measuring from the first vertex.
            if (point == null) {
                startPointFound = Boolean.TRUE;
                point = startSegCoord;
            }
            // Need to keep looping until this is true.
            if (startPointFound) {
                double segmentTotal = totalDistance + GIS.getDistance(startSegCoord, endSegCoord);
                if (segmentTotal > distance) {
                    double lastBit = distance - totalDistance;
                    CoordD finalPoint = GIS.getDestination(startSegCoord, GIS.getDirection(startSegCoord, endSegCoord), lastBit);
                    return finalPoint;
                }
                totalDistance = segmentTotal;
            } else {
                // Haven't found it yet... need to.
                Boolean isBetweenPoint = GIS.isBetweenPoint(point, startSegCoord, endSegCoord) || GIS.isSameSpot(point, startSegCoord);
                double distanceToSegment = GIS.getDistance(GIS.projectPointOntoLineMadeByPoints(point, startSegCoord, endSegCoord), point);
                if (isBetweenPoint && distanceToSegment < 1.0d) {
                    startPointFound = Boolean.TRUE;
                    // This is actually the segment.
                    totalDistance += GIS.getDistance(point, endSegCoord);
                    if (totalDistance > distance) {
                        // Here the distance is counted from point itself, so the result lies
                        // `distance` from point along the segment.
                        double lastBit = distance;
                        CoordD finalPoint = GIS.getDestination(point, GIS.getDirection(startSegCoord, endSegCoord), lastBit);
                        return finalPoint;
                    }
                }
            }
        }
        // Reached when the distance exceeds the path. The result extrapolates past the last vertex
        // along the last bearing. If point matched no segment, totalDistance is 0 and the full
        // distance is measured from the last vertex.
        return GIS.getDestination(endSegCoord, GIS.getDirection(startSegCoord, endSegCoord), distance - totalDistance);
    }

    /**
     * Find a certain distance along a path. If that distance falls after the end of the segment path array, it returns the other node.
     * @param distance Distance to search along the path.
     * @param baseDistance Starting coordinate that replaces the first node of the path.
     * @param segments Array of points that make up the path.
     * @return A position along the path which is the given distance from a reference point.
     */
    public static CoordD generateCoordForLayup(double distance, List<CoordD> segments, CoordD baseDistance) {
        // Sanity checks
        if (segments == null || segments.size() == 0) return null;
        // Generate a new set of nodes from the starting point and the remaining segment array nodes.
        List<CoordD> nodeArray = new ArrayList<CoordD>();
        // The first path node is replaced by the given coordinate; the remaining nodes keep their
        // order.
        nodeArray.add(baseDistance);
        for (int i = 1; i < segments.size(); ++i) {
            nodeArray.add(segments.get(i));
        }
        // Straight-line mode: the distance is a radius from the given coordinate, not a length
        // along the path.
        return GIS.segmentDestinationWithDistance(distance, nodeArray, Boolean.FALSE);
    }

    /**
     * Return the coordinate at the intersecttion of the segment path and the distance given.
     *
     * @param distance      Distance to search along the path.
     * @param segments      Array of points that make up the path.
     * @param isRemainder   True to measure the distance segment by segment, false to measure it from the first point.
     * @return Coordinate at the intersecttion of the segment path array and the distance given.
     */
    public static CoordD segmentDestinationWithDistance(double distance, List<CoordD> segments, Boolean isRemainder) {
        // Sanity checks
        if (segments == null) return null;
        int arrayLength = segments.size();
        if (arrayLength == 0) return null;
        // A single point is returned as is, whatever the distance.
        if (arrayLength == 1) return segments.get(0);
        CoordD startSegCoord = segments.get(0);
        CoordD endSegCoord = segments.get(arrayLength - 1);
        // Optimize if only two points.
        if (arrayLength == 2){
            // Two points are projected along their bearing without clamping, so a distance longer
            // than the segment lands beyond the second point.
            return GIS.getDestination(startSegCoord, GIS.getDirection(startSegCoord, endSegCoord), distance);
        }

        // Unboxes the Boolean, so a null isRemainder throws. True walks the path subtracting each
        // segment length; false measures straight-line from the first point.
        if (isRemainder) {
            // REMAINDER OF THE DISTANCE
            // Otherwise loop through all the points.
            for (int i = 1; i < arrayLength; ++i) {
                CoordD nextSegCoord = segments.get(i);
                // Try this one.
                double thisDistance = GIS.getDistance(startSegCoord, nextSegCoord);
                // Reference comparison: the last segment extends past its end by whatever distance
                // is left. A vertex object repeated earlier in the list would stop the walk there.
                if (distance < thisDistance || nextSegCoord == endSegCoord) {
                    // return the point
                    return GIS.getDestination(startSegCoord, GIS.getDirection(startSegCoord, nextSegCoord), distance);
                }
                distance -= thisDistance;
                startSegCoord = nextSegCoord;
            }
            // if it falls through here, then it's error.
            return null;
        }

        // ORIGINAL DISTANCE
        // Otherwise loop through all the points.
        CoordD node1 = segments.get(1);
        // In this mode `distance` is a straight-line radius from the first point, not a length
        // along the path. nodeNDistance always holds a straight-line distance from startSegCoord.
        double node1Distance = GIS.getDistance(startSegCoord, node1);
        for (int i = 1; i < arrayLength; ++i) {
            // The last vertex always ends the search at i = arrayLength - 2, so get(i + 1) does
            // not run past the end. This relies on get returning the same reference that was
            // stored in endSegCoord.
            CoordD node2 = segments.get(i + 1);
            if (distance <= node1Distance) {
                // The distance is on the first segment, even before the first point... return the point.
                return GIS.getDestination(startSegCoord, GIS.getDirection(startSegCoord, node1), distance);
            }

            double node2Distance = GIS.getDistance(startSegCoord, node2);
            // Try this one; the last node always ends the search.
            if (distance <= node2Distance || node2 == endSegCoord) {
                double distanceKept = distance;
                double bearing1 = GIS.getDirection(node1, node2);
                // Solves the triangle start, node1, X by the law of sines, where X lies on
                // node1→node2 at straight-line distance `distance` from the start. d2 is the angle
                // at node1 between the directions to the start and to node2.
                double d2 = GIS.getDirection(node1, startSegCoord) - bearing1;
                // degrees... evil, angry degrees.
                double a2 = GIS.deg( Math.asin( (Math.sin( rad(d2) ) / distanceKept) * node1Distance ) );
                // The side node1→X is sin(angle at start) * node1Distance / sin(a2). For the
                // numbers above that is sin(53.13°) * 30 / 0.6 = 40 m, a 30-40-50 triangle. A
                // start, node1 and node2 on one line make sin(a2) zero here.
                double finalDistance = ( Math.sin( rad(180 - a2 - d2) ) * node1Distance ) / Math.sin( rad(a2) );
                // return the point
                return GIS.getDestination(node1, GIS.getDirection(node1, node2), finalDistance);
            }
            // keep looking
            node1 = node2;
            node1Distance = node2Distance;
        }
        // if it falls through here, then it's error.
        return null;
    }

    /**
     * Return the index of the path segment surrounding the given point and include the possibility of jumping across multiple segments.
     * @param point The coordinate to check.
     * @param segments Breadcrumb array of coordinates.
     * @param step Step from one point to another when searching for segments. A value of 1 returns the first segment that surrounds the point. A value of 2 checks the first and second point, first/ third, etc. A value of three checks first/fourth, etc.
     * @return The index of the first path segment that surrounds the given point.
     */
    public static int firstSegmentIndexOfClosestSegmentThatSurroundsPoint(CoordD point, List<CoordD> segments, int step) {
        int index = -1;
        if (step < 1) return index;
        // Sanity checks.
        if (segments == null) return index;
        int arrayLength = segments.size();
        // Needs more than `step` points. Step 2 over five points checks pairs 0–2, 1–3 and 2–4.
        if (arrayLength <= step) return index;
        // Otherwise step through the segments.
        double shortestDistance = 9999999.0d;
        for (int i = 0; i <= (arrayLength - (step + 1)); i++) {
            CoordD startCoord = segments.get(i);
            CoordD endCoord = segments.get(i + step);
            if (GIS.isBetweenPoint(point, startCoord, endCoord)) {
                // Project the point onto the line to get its distance from the segment.
                double distance = GIS.getDistance(point, GIS.projectPointOntoLineMadeByPoints(point, startCoord, endCoord));
                // The starting shortest distance is 9999999 m, so segments farther than that never
                // match. Strict < keeps the earlier of equal distances.
                if (distance < shortestDistance) {
                    shortestDistance = distance;
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Returns a {@link CoordD} array of the two points closest to the given point.
     * @param point The coordinate to check.
     * @param segments A breadcrumb array of coordinates.
     * @return An arary of the two points closest to the given point.
     */
    public static CoordD[] closestSegmentEndPointsThatSurroundPoint(CoordD point, List<CoordD> segments) {
        // Sanity check.
        if (segments == null) return null;
        CoordD[] result = null;
        // Get the segment immediately before this point that is between them.
        int segmentIndex = firstSegmentIndexOfClosestSegmentThatSurroundsPoint(point, segments, 1);
        if (segmentIndex > -1) {
            result = new CoordD[2];
            result[0] = segments.get(segmentIndex);
            result[1] = segments.get(segmentIndex+1);
            return result;
        }
        // Get the very next segment that is between this point.
        segmentIndex = firstSegmentIndexOfClosestSegmentThatSurroundsPoint(point, segments, 2);
        // Hunting ONE segment ahead....
        if (segmentIndex > -1) {
            // Fallback pair skips one vertex, for points that fall in no adjacent pair's band.
            result = new CoordD[2];
            result[0] = segments.get(segmentIndex);
            result[1] = segments.get(segmentIndex+2);
            return result;
        }
        // Give up.
        return null;
    }

    /**
     * Return a {@link CoordD} of the projection of the coordinate put onto the closest segment line?
     * @param point The coordinate to check.
     * @param segments A breadcrumb array of coordinates.
     * @return {@link CoordD} of the projection of the coordinate put onto the closest segment line.
     */
    public static CoordD segmentDestinationByProjectingPoint(CoordD point, List<CoordD> segments) {
        // Sanity checks.
        if (segments == null) return null;
        int arrayLength = segments.size();
        if (arrayLength <= 1) return null;
        // Starts from the nearest vertex. A projection replaces it only when strictly closer.
        // Beyond 9999999 m from everything the result is null.
        double shortestDistance = 9999999.0d;
        // Otherwise step through the segments.
        CoordD closestSegmentPoint = null;
        for (CoordD cursor : segments) {
            double distance = GIS.getDistance(point, cursor);
            if (distance < shortestDistance) {
                shortestDistance = distance;
                closestSegmentPoint = cursor;
            }
        }
        for (int i = 0; i <= arrayLength - 2; ++i) {
            CoordD startCoord = segments.get(i);
            CoordD endCoord = segments.get(i+1);
            if (GIS.isBetweenPoint(point, startCoord, endCoord)) {
                CoordD projectedPoint = GIS.projectPointOntoLineMadeByPoints(point, startCoord, endCoord);
                double distance = GIS.getDistance(point, projectedPoint);
                if (distance < shortestDistance) {
                    closestSegmentPoint = projectedPoint;
                    shortestDistance = distance;
                }
            }
        }
        return closestSegmentPoint;
    }

    /**
     * Find the points where the line between two coordinates crosses a circle around a center coordinate.
     * @param linePointA The first point of the line.
     * @param linePointB The second point of the line.
     * @param circleCenter The center of the circle.
     * @param distance The radius of the circle, in meters.
     * @return The intersection points, or null if there are none.
     */
    public static CoordD[] findPointsOfIntersectionOfLineAndCircle(CoordD linePointA, CoordD linePointB, CoordD circleCenter, double distance) {
        // Sanity checks
        if ((linePointA == null) || (linePointB == null) || (circleCenter == null)) return null;
        double distanceFromPointA = GIS.getDistance(circleCenter, linePointA);
        double distanceFromPointB = GIS.getDistance(circleCenter, linePointB);
        // Strict comparisons: an endpoint exactly at `distance` counts as outside the circle. When
        // both endpoints are inside, the segment never crosses the circle and null is returned.
        if ((distance > distanceFromPointA) && (distance > distanceFromPointB)) {
            return null;
        }
        // Are either of the points contained in the circle?
        if ((distance > distanceFromPointA) || (distance > distanceFromPointB)) {
            // Which one is closest?
            if (!(distanceFromPointA < distanceFromPointB)) {
                // Swap so Point A is the closest
                double d = distanceFromPointA;
                distanceFromPointA = distanceFromPointB;
                distanceFromPointB = d;
                CoordD tmp = linePointA;
                linePointA = linePointB;
                linePointB = tmp;
            }
            // Closest point in point A now.  farthestPointIsInCircle
            double lineAngle = GIS.getDirection(linePointA, linePointB);
            double circleAngle = GIS.getDirection(linePointA, circleCenter);
            // angleBetweenLineAndPerpendicular
            double angleBetweenLineAndPerpendicular = rad(circleAngle) - rad(lineAngle);
            // Normalize to within PI and -PI
            angleBetweenLineAndPerpendicular = CC3Vector.normalizeRad((float) angleBetweenLineAndPerpendicular);
            angleBetweenLineAndPerpendicular = Math.abs(angleBetweenLineAndPerpendicular);
            // Distance from point A along line via law of sines.
            double hypotenuse;
            // Angle 0 puts the center straight ahead on the line, so X lies past the center: AX =
            // distance + distanceFromPointA. Angle PI puts the center straight behind: AX =
            // distance - distanceFromPointA.
            if (angleBetweenLineAndPerpendicular == 0) {
                hypotenuse = distance + distanceFromPointA;
            } else if (angleBetweenLineAndPerpendicular == Math.PI) {
                hypotenuse = distance - distanceFromPointA;
            } else {
                // Law of sines in the triangle A, center, X with |center X| = distance.
                // asin(distanceFromPointA / hypotenuse) is the angle at X, and PI minus both
                // angles is the angle at the center. For dA = 30 m, angle 90° and distance 50 m:
                // angle at X 36.87°, AX = 50 * sin(53.13°) = 40 m.
                hypotenuse = distance / Math.sin(angleBetweenLineAndPerpendicular);
                hypotenuse *= Math.sin(Math.PI - (Math.asin(distanceFromPointA / hypotenuse) + angleBetweenLineAndPerpendicular));
            }
            return new CoordD[]{ getDestination(linePointA, GIS.getDirection(linePointA, linePointB), hypotenuse) };
        } else {
            // Both points lie outside the circle, so the circle center must project between them.
            if (!GIS.isBetweenPoint(circleCenter, linePointA, linePointB)) {
                // With both endpoints outside, a crossing needs the center's perpendicular foot to
                // fall between them.
                return null;
            }
            // Back up the projected line until it intersects, then go forward to get the other point.
            CoordD projectedPoint = GIS.projectPointOntoLineMadeByPoints(circleCenter, linePointA, linePointB);
            double projectedPointDistance = GIS.getDistance(circleCenter, projectedPoint);
            if (projectedPointDistance > distance) {
                // if the projected point from CIRCLECENTER does not intersect, then the line does not as well.
                return null;
            } else {
                // there should be two answers
                // After projection from the origin, solve for the two sides that intersect line with the circle
                if (projectedPointDistance == distance) {
                    // It's equal... just return that point
                    return new CoordD[]{ projectedPoint };
                } else {
                    // Half chord by Pythagoras: sqrt(r² - h²). For r = 50 m and h = 30 m each
                    // crossing is 40 m from the projected point, one toward each endpoint.
                    double deltaDistance = Math.pow(distance, 2.0d) - Math.pow(projectedPointDistance, 2.0d);
                    deltaDistance = Math.sqrt(deltaDistance);
                    CoordD pointA = GIS.getDestination(projectedPoint, GIS.getDirection(projectedPoint, linePointA), deltaDistance);
                    CoordD pointB = GIS.getDestination(projectedPoint, GIS.getDirection(projectedPoint, linePointB), deltaDistance);
                    return new CoordD[]{ pointA, pointB };
                }
            }
        }
    }

    /**
     * Find the point that is 'distance' from the origin, within the path given in usedSegments.
     * @param centerCoord Center point of the search.
     * @param distance The consideration distance, in meters, to use when searching for points.
     * @param usedSegments The segments to use as boundaries when searching.
     * @return A {@link CoordD} position at the best segment destination at the given distance.
     */
    public static CoordD bestSegmentDestinationWithDistanceFromPoint(CoordD centerCoord, double distance, List<CoordD> usedSegments) {
        // Sanity checks
        if (usedSegments == null) return null;
        int arrayLength = usedSegments.size();
        if (arrayLength < 2) return null;
        // With a properly-built array, you just need to traverse backward until you get a hit.
        CoordD coord1, coord2;
        // Walks from the last segment backward, so a crossing nearest the path's end wins.
        for (int i = arrayLength - 2; i >= 0; --i) {
            coord1 = usedSegments.get(i);
            coord2 = usedSegments.get(i + 1);
            CoordD[] coordArray = findPointsOfIntersectionOfLineAndCircle(coord1, coord2, centerCoord, distance);
            if (coordArray != null) {
                if (coordArray.length == 1) {
                    // if there's a single point then you're golden.
                    CoordD foundCoord = coordArray[0];
                    return foundCoord;
                } else if (coordArray.length == 2) {
                    // If there are two points, pick the one facing the end of the segment.
                    CoordD foundCoord1 = coordArray[0];
                    CoordD foundCoord2 = coordArray[1];
                    // Of two crossings, picks the one that, seen from the other, faces coord2, the
                    // one further along toward the segment's end.
                    if (GIS.isInFrontOfPoint(foundCoord1, foundCoord2, coord2)) {
                        return foundCoord1;
                    } else {
                        return foundCoord2;
                    }
                }
            }
        }
        // No segment intersects the circle.
        return null;
    }

    /**
     * Return an array of {@link CoordD} positions found along a path at the given distance from the center point.
     * @param centerCoord Center point of the search.
     * @param distance The consideration distance, in meters, to use when searching for points.
     * @param usedSegments The segments to use as boundaries when searching.
     * @return An array of all the intersection points.
     */
    public static CoordD[] segmentDestinationsWithDistanceFromPoint(CoordD centerCoord, double distance, CoordD[] usedSegments) {
        List<CoordD> outputArray = new ArrayList<CoordD>();
        if (usedSegments != null) {
            // Rip through the array and do separate calculations and combine them
            // With a properly-built array, you just need to traverse backward.
            CoordD coord1, coord2;
            // Results are gathered from the last segment to the first. Null or fewer than two
            // points give an empty array.
            for (int i = usedSegments.length - 2; i >= 0; --i) {
                coord1 = usedSegments[i];
                coord2 = usedSegments[i + 1];
                CoordD[] segmentArray = findPointsOfIntersectionOfLineAndCircle(coord1, coord2, centerCoord, distance);
                if (segmentArray != null) {
                    Collections.addAll(outputArray, segmentArray);
                }
            }
        }
        return outputArray.toArray(new CoordD[0]);
    }

    /**
     * Create a extended version of the given segment by leaning the last two nodes and adding a very long segment.
     * @param usedSegments The segments array to extend.
     * @return An extended version of the given array.
     */
    public static List<CoordD> extendSegmentArray(List<CoordD> usedSegments) {
        // Sanity checks
        if (usedSegments == null) return null;
        int arrayLength = usedSegments.size();
        // Fewer than two points return the same list instance, not a new one.
        if (arrayLength < 2) return usedSegments;
        // Create a new segment array to extend it by including the existing points.
        List<CoordD> newArray = new ArrayList<CoordD>(arrayLength + 1);
        for (CoordD coord : usedSegments) {
            newArray.add(coord.copy());
        }
        // Now extend it far, far away.
        CoordD leanCoord = usedSegments.get(arrayLength - 2);
        CoordD tailCoord = usedSegments.get(arrayLength - 1);
        // Find out what angle tail is relative to lean and then add 10K
        double newTailBearing = GIS.getDirection(leanCoord, tailCoord);
        // Adds a point 10,000 m beyond the tail, continuing the bearing from the second-to-last
        // point.
        CoordD newTailCoord = GIS.getDestination(tailCoord, newTailBearing, 10000.0d);
        newArray.add(newTailCoord);
        return newArray;
    }

    /**
     * Reverse the order of the nodes in the given segment array.
     * @param usedSegments The segments array to reverse.
     * @return A reverse version of the given array.
     */
    public static List<CoordD> reverseSegmentArray(List<CoordD> usedSegments) {
        // Sanity checks
        if (usedSegments == null) return null;
        int arrayLength = usedSegments.size();
        // Reverse it.
        List<CoordD> outputArray = new ArrayList<CoordD>(usedSegments.size());
        // Builds a new list and leaves the input unchanged. Both lists hold the same element
        // references.
        for (int i = arrayLength - 1; i >= 0; --i) {
            outputArray.add(usedSegments.get(i));
        }
        return outputArray;
    }

    public static float lerp(float a, float b, float alpha) {
        // Not clamped: alpha 0 gives a, 1 gives b, and lerp(10, 20, 0.25) = 12.5.
        return (a*(1.0f-alpha)) + (b*alpha);
    }

    /**
     * Translate the coordinates of the {@link RectD} to send back one that is rotated at the given bearing.
     * @param rect The rectangle to translate.
     * @param angle The angle of rotation.
     * @return A rectangle that has been rotated.
     */
    public static RectD translateRect(RectD rect, double angle) {
        // Sanity checks
        if (rect == null) {
            // A null rect yields an empty rect at 0,0 rather than null.
            return new RectD(0.0d, 0.0d, 0.0d, 0.0d);
        }

        // Rotation is done on a copy at origin 0,0, so rect.x and rect.y are added only once, at
        // the end.
        RectD viewRect = new RectD(0.0d, 0.0d, rect.width, rect.height);

        PointD topLeft = new PointD(0, 0);
        PointD topRight = new PointD(viewRect.width, 0);
        PointD bottomRight = new PointD(viewRect.width, viewRect.height);
        PointD bottomLeft = new PointD(0, viewRect.height);

        PointD rotatedTopLeft = translatePoint(topLeft, viewRect, angle);
        PointD rotatedTopRight = translatePoint(topRight, viewRect, angle);
        PointD rotatedBottomRight = translatePoint(bottomRight, viewRect, angle);
        PointD rotatedBottomLeft = translatePoint(bottomLeft, viewRect, angle);

        double originX = Math.min(Math.min(Math.min(rotatedTopLeft.x, rotatedTopRight.x), rotatedBottomRight.x), rotatedBottomLeft.x);
        double originY = Math.min(Math.min(Math.min(rotatedTopLeft.y, rotatedTopRight.y), rotatedBottomRight.y), rotatedBottomLeft.y);
        // These hold the largest rotated x and y, not sizes. The width and height come from
        // subtracting the minima below.
        double width = Math.max(Math.max(Math.max(rotatedTopLeft.x, rotatedTopRight.x), rotatedBottomRight.x), rotatedBottomLeft.x);
        double height = Math.max(Math.max(Math.max(rotatedTopLeft.y, rotatedTopRight.y), rotatedBottomRight.y), rotatedBottomLeft.y);

        // Returns the axis-aligned box around the rotated rectangle. A 100x50 rect at 0,0 rotated
        // 90° gives 25,-25 with size 50x100.
        return new RectD(originX + rect.x, originY + rect.y, width - originX, height - originY);
    }

    /**
     * Return a {@link PointD} that has been translated from the given {@link PointD} and {@link RectD} at the given bearing.
     * @param point The point to translate.
     * @param rect The rectangle to use as a reference window.
     * @param angle The angle of rotation.
     * @return A new {@link PointD} that has been translated
     */
    public static PointD translatePoint(PointD point, RectD rect, double angle) {
        // Sanity checks
        if ((point == null) || (rect == null)) {
            // A null point or rect yields 0,0 rather than null.
            return new PointD(0.0d, 0.0d);
        }
        // Rotates the point by `angle` degrees about the center of rect, then adds rect's origin.
        // The "- -" is a double negation. With y pointing down this turns clockwise on screen: at
        // 90°, a point right of center moves to directly below it.
        double newX = (point.y - rect.height / 2.0d) * Math.sin(GIS.rad(-angle)) - -(point.x - rect.width / 2.0d) * Math.cos(GIS.rad(-angle)) + rect.width / 2.0d + rect.x;
        double newY = (point.y - rect.height / 2.0d) * Math.cos(GIS.rad(-angle)) + -(point.x - rect.width / 2.0d) * Math.sin(GIS.rad(-angle)) + rect.height / 2.0d + rect.y;
        return new PointD(newX, newY);
    }
}
