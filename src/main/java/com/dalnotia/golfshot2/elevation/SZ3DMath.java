/*
 * Estimates ground elevation at a latitude/longitude from a list of surveyed points, and samples
 * it over a grid spanning an oriented bounding box, together with the vector, matrix and eigen
 * helpers that box needs. The static lookup treats latitude as x, longitude as y and elevation as
 * z. It first tries a plane through three nearby points, then falls back to the nearest point or
 * an average of the three nearest. The instance side builds a box from points through a covariance
 * matrix and Jacobi rotations, and optimizedDataWithOBB walks that box in steps, calling the
 * lookup at each step. Eigen results (vout, dout) and box half-axes (extentX to extentZ) pass
 * between methods through instance fields, which each call overwrites.
 */
package com.dalnotia.golfshot2.elevation;

import com.dalnotia.golfshot2.common.math3D.CC3Matrix;
import com.dalnotia.golfshot2.common.math3D.CC3Plane;
import com.dalnotia.golfshot2.common.math3D.CC3Quaternion;
import com.dalnotia.golfshot2.common.math3D.CC3Ray;
import com.dalnotia.golfshot2.common.math3D.CC3Triangle;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;
import com.dalnotia.golfshot2.common.math3D.CC3Vector4;
import com.dalnotia.golfshot2.common.utility.polygon.json.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SZ3DMath {

    /**
     * Box at the origin with the world axes and zero extents; it is returned for an empty point
     * set, and optimizedDataWithOBB returns null when handed exactly this box.
     */
    public static final SZ3DOrientedBoundingBox kSZ3DOrientedBoundingBoxZero = new SZ3DOrientedBoundingBox(new CC3Vector(0, 0, 0), new CC3Vector(1, 0, 0), new CC3Vector(0, 1, 0), new CC3Vector(0, 0, 1), new CC3Vector(0, 0, 0));
    /**
     * All five vectors are zero, axes included, unlike kSZ3DOrientedBoundingBoxZero, which keeps
     * unit axes.
     */
    public static final SZ3DOrientedBoundingBox kSZ3DOrientedBoundingBoxNull = new SZ3DOrientedBoundingBox(new CC3Vector(0, 0, 0), new CC3Vector(0, 0, 0), new CC3Vector(0, 0, 0), new CC3Vector(0, 0, 0), new CC3Vector(0, 0, 0));

    /**
     * Absolute per-component tolerance for SZ3DVectorsAreEqualEnough; a difference must be
     * strictly below it.
     */
    public static final float kVerySmallValue = 0.000001f;

    /**
     * Builds through the no-argument constructor, then sets each field.
     */
    public static CC3Vector SZ3DVectorMake(float x, float y, float z) {
        CC3Vector result = new CC3Vector();
        result.x = x;
        result.y = y;
        result.z = z;
        return result;
    }

    /**
     * Square window test, not a radius: latitude and longitude must each lie within plus or minus
     * tolerance, bounds inclusive. With degLat 10 and tolerance 0.5, any latitude from 9.5 to 10.5
     * passes.
     */
    public static boolean closeToLatLon(Point pt, LatLon ll, double tolerance) {
        boolean result;
        if (pt.getLatitude() < (ll.degLat - tolerance)) {
            // Lat too low
            result = false;
        } else if (pt.getLatitude() > (ll.degLat + tolerance)) {
            // Lat too high
            result = false;
        } else if (pt.getLongitude() < (ll.degLon - tolerance)) {
            // Lon too low
            result = false;
        } else if (pt.getLongitude() > (ll.degLon + tolerance)) {
            // Lon too high
            result = false;
        } else {
            // Lat and Lon are both in range
            result = true;
        }
        return result;
    }

    /**
     * Returns Double.MAX_VALUE for an empty list, and optimizedDataWithOBB turns that into 0.
     * Otherwise the points inside the maxDistance window are tried first as a plane, then as the
     * single nearest point. If no point lies in the window, the three nearest of the whole list
     * are averaged. Distances are taken on the raw degree values.
     */
    public static double elevationMetersForLatLon(final LatLon latLon, List<Point> elevationData, double maxDistance, int holeNumber) {
        double result = Double.MAX_VALUE;
        int numberOfElevationPoints = elevationData.size();
        if (numberOfElevationPoints == 0) {
            // No elevation data
            return result;
        } else {
            // Process the elevation data
            ArrayList<Integer> outlierIndexes = indexesOfObjectsPassingTest(elevationData, latLon, maxDistance);
            // Stays false unless the plane step yields an elevation; it gates both fallbacks
            // below.
            boolean finished = false;
            // The query point sits at z 0 so that it can serve as the origin of the vertical ray
            // cast against the plane.
            final CC3Vector myLocation = SZ3DVectorMake((float) latLon.degLat, (float) latLon.degLon, 0);
            // A plane needs three points. With exactly three, they are used in list order; with
            // more, they are sorted first so that the nearest three are taken.
            if (outlierIndexes.size() >= 3) {
                List<Point> outliers = objectsAtIndexes(elevationData, outlierIndexes);
                if (outlierIndexes.size() > 3) {
                    // Build an array of data points and include the distance to self
                    List<SZDataPoint> points = new ArrayList<SZDataPoint>();
                    for (final Point outlier : outliers) {
                        final CC3Vector outlierLocation = SZ3DVectorMake((float) outlier.getLatitude(), (float) outlier.getLongitude(), 0);
                        // Squared planar distance gives the same ordering as true distance, so the
                        // square root is skipped.
                        final double distanceToPoint = CC3Vector.SZ3DVectorDistanceSquared(myLocation, outlierLocation);
                        SZDataPoint dataPoint = new SZDataPoint(holeNumber, outlier.getElevation(), outlier.getLatitude(), outlier.getLongitude(), distanceToPoint);
                        points.add(dataPoint);
                    }

                    // Sort points by distance to self, ascending
                    Collections.sort(points, new Comparator<SZDataPoint>() {
                        @Override
                        public int compare(SZDataPoint lhs, SZDataPoint rhs) {
                            return Double.compare(lhs.distanceToPoint, rhs.distanceToPoint);
                        }
                    });

                    // Convert back to outliers
                    outliers.clear();
                    for (SZDataPoint datapoint : points) {
                        Point point = new Point();
                        point.setHoleNumber(datapoint.holeNumber);
                        point.setElevation((int) datapoint.elevation);
                        point.setLatitude(datapoint.latitude);
                        point.setLongitude(datapoint.longitude);
                        outliers.add(point);
                    }
                }

                // Process outlier points into a plane and calculate elevation at mylocation based on that plane
                final Point pt0 = outliers.get(0);
                final Point pt1 = outliers.get(1);
                final Point pt2 = outliers.get(2);

                // Each of the first three points becomes a vertex with its elevation as z; a flat
                // copy at z 0 is used for the containment test.
                CC3Vector c0 = SZ3DVectorMake((float) pt0.getLatitude(), (float) pt0.getLongitude(), pt0.getElevation());
                CC3Vector c1 = SZ3DVectorMake((float) pt1.getLatitude(), (float) pt1.getLongitude(), pt1.getElevation());
                CC3Vector c2 = SZ3DVectorMake((float) pt2.getLatitude(), (float) pt2.getLongitude(), pt2.getElevation());

                CC3Vector projectedC0 = SZ3DVectorMake(c0.x, c0.y, 0);
                CC3Vector projectedC1 = SZ3DVectorMake(c1.x, c1.y, 0);
                CC3Vector projectedC2 = SZ3DVectorMake(c2.x, c2.y, 0);

                CC3Triangle projectedTriangle = CC3Triangle.SZ3DTriangleMake(projectedC0, projectedC1, projectedC2);
                // The plane is used only when the query point falls inside the triangle in the
                // lat/lon plane, so the result lies between the three vertices rather than beyond
                // them.
                boolean triangleContainsGolferLocation = CC3Triangle.SZ3DTriangleContainsLocation(projectedTriangle, myLocation);
                if (triangleContainsGolferLocation) {
                    CC3Plane plane = new CC3Plane(c0, c1, c2);
                    // A ray from the query point along +Z meets the plane through the raised
                    // vertices, and the z of the hit is the interpolated elevation.
                    CC3Vector4 golferLocation = CC3Vector4.rayIntersectionWithPlane(new CC3Ray(myLocation, CC3Vector.kVectorUnitZPositive), plane);
                    // A zero result is taken to mean no intersection, so the lookup falls through
                    // to the fallbacks.
                    if (!CC3Vector4.equal(golferLocation, CC3Vector4.kVector4Zero)) {
                        // If elevation was able to be calculated from the outliers using the initial proposed 'max';
                        // Go with this number. Otherwise fall through to calculate elevation at mylocation based on elevation points
                        finished = true;
                        result = golferLocation.z;
                    }
                }
            }

            if (!finished) {
                // Reached when fewer than three window points exist, when the query lies outside
                // their triangle, or when the ray missed.
                int numberOfOutliers = outlierIndexes.size();
                if (numberOfOutliers > 0) {
                    Point tightestPoint = null;
                    double minDistanceToMeSquared = Double.MAX_VALUE;
                    List<Point> outliers = objectsAtIndexes(elevationData, outlierIndexes);
                    // Linear scan for the window point nearest the query; strict less-than keeps
                    // the earliest point on a tie.
                    for (Point elevationData1 : outliers) {
                        CC3Vector pt1 = SZ3DVectorMake((float) elevationData1.getLatitude(), (float) elevationData1.getLongitude(), 0);
                        final double distanceSquared = CC3Vector.SZ3DVectorDistanceSquared(myLocation, pt1);
                        if (distanceSquared < minDistanceToMeSquared) {
                            tightestPoint = elevationData1;
                            minDistanceToMeSquared = distanceSquared;
                        }
                    }
                    // tightestPoint is set here because the list is non-empty and any finite
                    // distance beats Double.MAX_VALUE. Its elevation is returned directly, without
                    // averaging.
                    return tightestPoint.getElevation();
                }
                // In case max is too small to discover a relevant point we'll fall back to 3 closest points not based on max
                Point rankedFirst = null;
                // No point lies in the window, so the three nearest across the whole list are kept
                // by inserting into three ranked slots in one pass.
                Point rankedSecond = null;
                Point rankedThird = null;
                double minFirstDistanceSquared = Double.MAX_VALUE;
                double minSecondDistanceSquared = Double.MAX_VALUE;
                double minThirdDistanceSquared = Double.MAX_VALUE;
                // Trace with squared distances arriving as 4, 1, 9, 2: 4 takes first; 1 takes
                // first and pushes 4 to second; 9 takes third; 2 beats second, so 4 drops to third
                // and 9 is discarded, leaving 1, 2, 4.
                for (Point point : elevationData) {
                    CC3Vector projectedC = SZ3DVectorMake((float) point.getLatitude(), (float) point.getLongitude(), 0);
                    final double distanceSquared = CC3Vector.SZ3DVectorDistanceSquared(myLocation, projectedC);
                    if (distanceSquared < minFirstDistanceSquared) {
                        // This is new first place, everyone scrunch down one
                        rankedThird = rankedSecond;
                        minThirdDistanceSquared = minSecondDistanceSquared;
                        rankedSecond = rankedFirst;
                        minSecondDistanceSquared = minFirstDistanceSquared;
                        rankedFirst = point;
                        minFirstDistanceSquared = distanceSquared;
                    } else if (distanceSquared < minSecondDistanceSquared) {
                        // This is new second place, second moves down to third
                        rankedThird = rankedSecond;
                        minThirdDistanceSquared = minSecondDistanceSquared;
                        rankedSecond = point;
                        minSecondDistanceSquared = distanceSquared;
                    } else if (distanceSquared < minThirdDistanceSquared) {
                        // This is new third place
                        rankedThird = point;
                        minThirdDistanceSquared = distanceSquared;
                    }
                }
                // Averages however many slots were filled; rankedFirst is set because the list is
                // non-empty and a finite distance beats Double.MAX_VALUE. With elevations 10, 12
                // and 14 in the slots, the result is 12.
                if (rankedThird != null) {
                    result = (rankedFirst.getElevation() + rankedSecond.getElevation() + rankedThird.getElevation()) / 3.0;
                } else if (rankedSecond != null) {
                    result = (rankedFirst.getElevation() + rankedSecond.getElevation()) / 2.0;
                } else {
                    result = rankedFirst.getElevation();
                }
            }
            return result;
        }
    }

    /**
     * Returns the positions, in list order, of points inside the closeToLatLon window around
     * latLon; an empty input yields an empty list.
     */
    public static ArrayList<Integer> indexesOfObjectsPassingTest(List<Point> elevationData, LatLon latLon, double tolerance) {
        ArrayList<Integer> matches = new ArrayList<Integer>();
        int i = 0;
        for (Point elevationData1 : elevationData) {
            if (closeToLatLon(elevationData1, latLon, tolerance)) {
                matches.add(i);
            }
            i++;
        }
        return matches;
    }

    /**
     * Gathers the points at the given positions into a new list, in the order the positions are
     * listed; an out-of-range position throws from List.get.
     */
    public static ArrayList<Point> objectsAtIndexes(List<Point> elevationData, List<Integer> outlierIndexes) {
        ArrayList<Point> points = new ArrayList<Point>();

        for (Integer outlierIndex : outlierIndexes) {
            points.add(elevationData.get(outlierIndex));
        }
        return points;
    }

    /**
     * Returns a covariance matrix, obtained from the input data set of 3D points.
     *
     * @param points List of 3D points.
     * @param pcount Number of points.
     * @return The covariance matrix.
     */
    CC3Matrix SZ3DGetCovarianceMatrixFromPoints(CC3Vector[] points, int pcount) {
        // Population covariance in the one-pass form: sum(ab)/n minus mean(a)*mean(b). For points
        // (0,0,0) and (2,0,0), the x entry is (4 - 2*2/2)/2 = 1. Only the upper-left 3x3 is
        // written; the other entries come from the kSZ3DMatrixZero copy. A pcount of 0 would
        // divide by zero, and SZ3DOrientedBoundingBoxGetOrientationFromPoints rejects it first.
        CC3Matrix orienation = SZ3DMatrixCopy(kSZ3DMatrixZero);

        double sumpoints[] = { 0.0, 0.0, 0.0 };
        double sumproducts[][] = new double[3][3];

        sumproducts[0][0] = (0.0);
        sumproducts[1][0] = (0.0);
        sumproducts[2][0] = (0.0);

        sumproducts[0][1] = (0.0);
        sumproducts[1][1] = (0.0);
        sumproducts[2][1] = (0.0);

        sumproducts[0][2] = (0.0);
        sumproducts[1][2] = (0.0);
        sumproducts[2][2] = (0.0);

        // Only the upper triangle of products is summed; the lower triangle is mirrored when the
        // matrix is filled.
        for (int i = 0; i < pcount; i++) {
            sumpoints[0] += (points[i].x);
            sumpoints[1] += (points[i].y);
            sumpoints[2] += (points[i].z);

            sumproducts[0][0] += (points[i].x * points[i].x);
            sumproducts[1][1] += (points[i].y * points[i].y);
            sumproducts[2][2] += (points[i].z * points[i].z);

            sumproducts[0][1] += (points[i].x * points[i].y);
            sumproducts[0][2] += (points[i].x * points[i].z);
            sumproducts[1][2] += (points[i].y * points[i].z);
        }

        double divisor = (double) pcount;

        orienation.m[0] = (float) ((sumproducts[0][0] - ((sumpoints[0] * sumpoints[0]) / divisor)) / divisor);
        orienation.m[5] = (float) ((sumproducts[1][1] - ((sumpoints[1] * sumpoints[1]) / divisor)) / divisor);
        orienation.m[10] = (float) ((sumproducts[2][2] - ((sumpoints[2] * sumpoints[2]) / divisor)) / divisor);

        // Each off-diagonal value is written to both mirrored slots, keeping the matrix symmetric,
        // since the Jacobi step reads only the entries above the diagonal.
        orienation.m[4] = orienation.m[1] = (float) ((sumproducts[0][1] - ((sumpoints[0] * sumpoints[1]) / divisor)) / divisor);
        orienation.m[9] = orienation.m[6] = (float) ((sumproducts[1][2] - ((sumpoints[1] * sumpoints[2]) / divisor)) / divisor);
        orienation.m[8] = orienation.m[2] = (float) ((sumproducts[0][2] - ((sumpoints[0] * sumpoints[2]) / divisor)) / divisor);

        return orienation;
    }

    // Jacobi eigenvalue iteration; stores the eigenvectors in vout and the eigenvalues in dout.
    void SZ3DGetEigenVectorsFromMatrix(CC3Matrix m) {
        // Cyclic Jacobi for a symmetric 3x3 stored as m[row + 4*col]; m is changed in place, and
        // its off-diagonal entries are driven toward zero. d holds the running eigenvalue
        // estimates, starting from the diagonal, and v accumulates the rotations, starting from
        // identity. z collects each sweep's diagonal changes, which are added to b at the end of
        // the sweep.
        final int n = 3;
        CC3Vector b = new CC3Vector(0.0f, 0.0f, 0.0f);
        CC3Vector z = new CC3Vector(0.0f, 0.0f, 0.0f);
        CC3Vector d = new CC3Vector(0.0f, 0.0f, 0.0f);
        CC3Matrix v = new CC3Matrix(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
        int i, ip, iq, j;
        double c, g, h, s, sm, t, tau, theta, tresh;

        for (ip = 0; ip < n; ip++) {
            b.components[ip] = m.m[4 * ip + ip];
            d.components[ip] = m.m[4 * ip + ip];
            z.components[ip] = 0.0f;
        }

        final int maxIterations = 50;
        // At most 50 sweeps; if the off-diagonal sum never drops below the limit, the last
        // estimates are stored anyway.
        for (i = 0; i < maxIterations; i++) {
            sm = 0.0;
            for (ip = 0; ip < n; ip++) {
                for (iq = ip + 1; iq < n; iq++) sm += (double) Math.abs(m.m[4 * iq + ip]);
            }
            // Converged once the absolute off-diagonal entries sum below 0.0001; results leave
            // through the vout and dout fields, not through a return value.
            if (Math.abs(sm) < (0.0001)) {
                vout = SZ3DMatrixTranspose(v);
                dout = d;
                return;
            }
            // In the first three sweeps, only entries above 0.2*sm/9 are rotated, so the larger
            // ones are cleared first; later sweeps rotate any non-zero entry.
            if (i < 3) tresh = 0.2 * sm / (n * n);
            else tresh = 0.0;

            for (ip = 0; ip < n; ip++) {
                for (iq = ip + 1; iq < n; iq++) {
                    g = 100.0 * Math.abs(m.m[4 * iq + ip]);

                    // From the fifth sweep on, an entry so small that adding 100 times it leaves
                    // both diagonal values unchanged is zeroed without a rotation.
                    if (i > 3 && ((double) Math.abs(d.components[ip]) + g) == (double) Math.abs(d.components[ip]) && ((double) Math.abs(d.components[iq]) + g) == (double) Math.abs(d.components[iq])) {
                        m.m[4 * iq + ip] = 0.0f;
                    } else if (Math.abs(m.m[4 * iq + ip]) > tresh) {
                        // h is the gap between the two diagonal values; t below is the tangent of
                        // the rotation angle that cancels entry (ip, iq).
                        h = d.components[iq] - d.components[ip];
                        // When the gap dwarfs the entry, t = entry/h approximates the small root
                        // without squaring a huge theta. In the other branch, diagonal values 1
                        // and 1 with entry 1 give h 0, theta 0 and t 1, so the diagonal becomes 0
                        // and 2, the eigenvalues of that 2x2 block.
                        if ((Math.abs(h) + g) == Math.abs(h)) {
                            t = (m.m[4 * iq + ip]) / h;
                        } else {
                            theta = (0.5) * h / (m.m[4 * iq + ip]);
                            t = 1.0 / (Math.abs(theta) + Math.sqrt(1.0 + theta * theta));
                            if (theta < 0.0) t = -t;
                        }

                        // c and s are the cosine and sine of the rotation; tau = s/(1+c) is the
                        // form the element updates in rotateEigen use.
                        c = 1.0 / Math.sqrt(1 + t * t);
                        s = t * c;
                        tau = s / (1.0 + c);
                        h = t * m.m[4 * iq + ip];
                        z.components[ip] -= h;
                        z.components[iq] += h;
                        d.components[ip] -= h;
                        d.components[iq] += h;

                        // The target entry is set to exactly zero rather than computed, because
                        // the rotation was chosen to cancel it.
                        m.m[4 * iq + ip] = 0.0f;
                        // The three ranges of j visit the remaining above-diagonal entries in rows
                        // and columns ip and iq (j before ip, between ip and iq, and after iq), so
                        // the lower triangle is never read.
                        for (j = 0; j < ip; j++) {
                            rotateEigen(m, j, ip, j, iq, g, h, s, tau);
                        }
                        for (j = ip + 1; j < iq; j++) {
                            rotateEigen(m, ip, j, j, iq, g, h, s, tau);
                        }
                        for (j = iq + 1; j < n; j++) {
                            rotateEigen(m, ip, j, iq, j, g, h, s, tau);
                        }
                        // The same rotation, applied to columns ip and iq of v, builds up the
                        // eigenvectors.
                        for (j = 0; j < n; j++) {
                            rotateEigen(v, j, ip, j, iq, g, h, s, tau);
                        }
                    }
                }
            }

            // The sweep's accumulated changes in z are folded into b, and d is reset from that
            // total before z is cleared for the next sweep.
            for (ip = 0; ip < n; ip++) {
                b.components[ip] += z.components[ip];
                d.components[ip] = b.components[ip];
                z.components[ip] = 0.0f;
            }
        }

        // Reached when the sweep limit runs out; vout gets v transposed and dout the current
        // estimates, in no sorted order.
        vout = SZ3DMatrixTranspose(v);
        dout = d;
    }

    /**
     * Copies all 16 entries and the isIdentity flag into a new matrix, so later writes to the copy
     * do not touch src.
     */
    CC3Matrix SZ3DMatrixCopy(final CC3Matrix src) {
        CC3Matrix m = new CC3Matrix();
        m.isIdentity = src.isIdentity;
        m.m[0] = src.m[0];
        m.m[1] = src.m[1];
        m.m[2] = src.m[2];
        m.m[3] = src.m[3];
        m.m[4] = src.m[4];
        m.m[5] = src.m[5];
        m.m[6] = src.m[6];
        m.m[7] = src.m[7];
        m.m[8] = src.m[8];
        m.m[9] = src.m[9];
        m.m[10] = src.m[10];
        m.m[11] = src.m[11];
        m.m[12] = src.m[12];
        m.m[13] = src.m[13];
        m.m[14] = src.m[14];
        m.m[15] = src.m[15];
        return m;
    }

    /**
     * Uses w 0, so the entries m[12], m[13] and m[14] contribute nothing and no translation
     * applies.
     */
    CC3Vector SZ3DMatrixTransformDirection(final CC3Vector vector, final CC3Matrix matrix) {
        CC3Quaternion vector2 = SZ3DQuaternionMakeFromSZ3DVector(vector, 0.0);
        vector2 = SZ3DMatrixTransformHomogeneousVector(vector2, matrix);
        return SZ3DVectorMakeFromHomogeneousQuaternion(vector2);
    }

    /**
     * Each output component c sums x*m[c] + y*m[4+c] + z*m[8+c] + w*m[12+c], so with w 1 the
     * entries m[12] to m[14] act as a translation.
     */
    CC3Quaternion SZ3DMatrixTransformHomogeneousVector(final CC3Quaternion vector, final CC3Matrix matrix) {
        CC3Quaternion result = new CC3Quaternion(0, 0, 0, 0);
        result.x = vector.x * matrix.m[0] + vector.y * matrix.m[4] + vector.z * matrix.m[8] + vector.w * matrix.m[12];
        result.y = vector.x * matrix.m[1] + vector.y * matrix.m[5] + vector.z * matrix.m[9] + vector.w * matrix.m[13];
        result.z = vector.x * matrix.m[2] + vector.y * matrix.m[6] + vector.z * matrix.m[10] + vector.w * matrix.m[14];
        result.w = vector.x * matrix.m[3] + vector.y * matrix.m[7] + vector.z * matrix.m[11] + vector.w * matrix.m[15];
        return result;
    }

    /**
     * Uses w 1 so that translation applies, then divides by the resulting w.
     */
    CC3Vector SZ3DMatrixTransformLocation(final CC3Vector vector, final CC3Matrix matrix) {
        CC3Quaternion vector2 = SZ3DQuaternionMakeFromSZ3DVector(vector, 1.0);
        vector2 = SZ3DMatrixTransformHomogeneousVector(vector2, matrix);
        return SZ3DVectorMakeFromHomogeneousQuaternion(vector2);
    }

    /**
     * Starts from a copy so that the diagonal carries over, then swaps each mirrored pair, reading
     * only from the unchanged source.
     */
    CC3Matrix SZ3DMatrixTranspose(final CC3Matrix matrix) {
        CC3Matrix transposed = CC3Matrix.copyOf(matrix);
        transposed.m[1] = matrix.m[4];
        transposed.m[4] = matrix.m[1];
        transposed.m[2] = matrix.m[8];
        transposed.m[8] = matrix.m[2];
        transposed.m[3] = matrix.m[12];
        transposed.m[12] = matrix.m[3];
        transposed.m[6] = matrix.m[9];
        transposed.m[9] = matrix.m[6];
        transposed.m[7] = matrix.m[13];
        transposed.m[13] = matrix.m[7];
        transposed.m[11] = matrix.m[14];
        transposed.m[14] = matrix.m[11];
        return transposed;
    }

    /**
     * Converts an axis-aligned box to one with the world axes: for minimum (0,0,0) and maximum
     * (4,2,6), both the center and the half-extents are (2,1,3).
     */
    SZ3DOrientedBoundingBox SZ3DOrientedBoundingBoxFromBoundingBox(final SZ3DBoundingBox boundingbox) {
        return new SZ3DOrientedBoundingBox(SZ3DVectorScaleUniform(SZ3DVectorAdd(boundingbox.maximum, boundingbox.minimum), 0.5f), SZ3DVectorMake(1, 0, 0), SZ3DVectorMake(0, 1, 0), SZ3DVectorMake(0, 0, 1), SZ3DVectorScaleUniform(SZ3DVectorDifference(boundingbox.maximum, boundingbox.minimum), 0.5f));
    }

    /**
     * Principal-axis box: points are rotated into the eigenvector frame of their covariance and
     * bounded there per axis, then the box center is rotated back. An empty set returns
     * kSZ3DOrientedBoundingBoxZero. vout and dout are overwritten along the way.
     */
    public SZ3DOrientedBoundingBox SZ3DOrientedBoundingBoxFromPoints(CC3Vector[] points, int pcount) {
        if (pcount <= 0) return kSZ3DOrientedBoundingBoxZero;
        CC3Matrix orientation = SZ3DOrientedBoundingBoxGetOrientationFromPoints(points, pcount);
        CC3Matrix inverse_orientation = SZ3DMatrixTranspose(orientation);
        CC3Vector new_point_max;
        CC3Vector new_point_min;
        {
            CC3Vector vector = SZ3DVectorMake(points[0].x, points[0].y, points[0].z);
            // Transformed as a direction, so only the rotation part applies.
            vector = SZ3DMatrixTransformDirection(vector, inverse_orientation);

            // max keeps this vector and min gets a separate copy, because both are then updated in
            // place, component by component.
            new_point_max = vector;
            new_point_min = CC3Vector.copyOf(vector);
        }
        for (int i = 1; i < pcount; i++) {
            CC3Vector vector = SZ3DVectorMake(points[i].x, points[i].y, points[i].z);
            vector = SZ3DMatrixTransformDirection(vector, inverse_orientation);

            new_point_max.x = (new_point_max.x > vector.x) ? new_point_max.x : vector.x;
            new_point_max.y = (new_point_max.y > vector.y) ? new_point_max.y : vector.y;
            new_point_max.z = (new_point_max.z > vector.z) ? new_point_max.z : vector.z;

            new_point_min.x = (new_point_min.x < vector.x) ? new_point_min.x : vector.x;
            new_point_min.y = (new_point_min.y < vector.y) ? new_point_min.y : vector.y;
            new_point_min.z = (new_point_min.z < vector.z) ? new_point_min.z : vector.z;
        }
        // Transposing again restores the orientation, which maps the local center back to world
        // space.
        inverse_orientation = SZ3DMatrixTranspose(inverse_orientation);

        CC3Vector center_of_rotated_box = SZ3DVectorScaleUniform(SZ3DVectorAdd(new_point_max, new_point_min), 0.5f);
        center_of_rotated_box = SZ3DMatrixTransformLocation(center_of_rotated_box, inverse_orientation);

        // The box axes are entries 0-2, 4-6 and 8-10 of the orientation, each normalized.
        CC3Vector x_axis = SZ3DVectorNormalize(new CC3Vector(inverse_orientation.m[0], inverse_orientation.m[1], inverse_orientation.m[2]));

        CC3Vector y_axis = SZ3DVectorNormalize(new CC3Vector(inverse_orientation.m[4], inverse_orientation.m[5], inverse_orientation.m[6]));

        CC3Vector z_axis = SZ3DVectorNormalize(new CC3Vector(inverse_orientation.m[8], inverse_orientation.m[9], inverse_orientation.m[10]));

        // Half the local span on each axis; a single point gives zero extents.
        CC3Vector extents = SZ3DVectorScaleUniform(SZ3DVectorDifference(new_point_max, new_point_min), 0.5f);

        return new SZ3DOrientedBoundingBox(center_of_rotated_box, x_axis, y_axis, z_axis, extents);
    }

    /**
     * Stores each box axis scaled by its half-extent in extentX, extentY and extentZ rather than
     * returning them; optimizedDataWithOBB reads those fields right after calling this.
     */
    void SZ3DOrientedBoundingBoxGetAxisAlignedExtents(SZ3DOrientedBoundingBox obb) {
        extentX = SZ3DVectorScaleUniform(obb.xAxis, obb.extents.x);
        extentY = SZ3DVectorScaleUniform(obb.yAxis, obb.extents.y);
        extentZ = SZ3DVectorScaleUniform(obb.zAxis, obb.extents.z);
    }

    /**
     * Calculate the oriented bounding box's orientation from a list of 3D points.
     *
     * @param points List of 3D points.
     * @param pcount Number of points.
     * @return The orientation matrix.
     */
    CC3Matrix SZ3DOrientedBoundingBoxGetOrientationFromPoints(CC3Vector[] points, int pcount) {
        // An empty set gets CC3Matrix.kIdentityMatrix instead of a covariance that would divide by
        // zero.
        if (pcount <= 0)
            return CC3Matrix.kIdentityMatrix;
        CC3Matrix covariance_matrix = SZ3DGetCovarianceMatrixFromPoints(points, pcount);
        vout = new CC3Matrix(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
        dout = new CC3Vector(0.0f, 0.0f, 0.0f);
        SZ3DGetEigenVectorsFromMatrix(covariance_matrix);
        // The transposed eigenvector matrix is stored back into vout as well as returned.
        return vout = SZ3DMatrixTranspose(vout);
    }

    /**
     * Exact float comparison of the center, all three axes and the extents; boxes that differ only
     * by rounding count as different.
     */
    Boolean SZ3DOrientedBoundingBoxesAreEqual(SZ3DOrientedBoundingBox box1, SZ3DOrientedBoundingBox box2) {
        return SZ3DVectorsAreEqual(box1.center, box2.center) && SZ3DVectorsAreEqual(box1.xAxis, box2.xAxis) && SZ3DVectorsAreEqual(box1.yAxis, box2.yAxis) && SZ3DVectorsAreEqual(box1.zAxis, box2.zAxis) && SZ3DVectorsAreEqual(box1.extents, box2.extents);
    }

    /**
     * w 0 marks a direction, which is returned unchanged as a new quaternion; otherwise x, y and z
     * are divided by w, so (2,4,6,2) becomes (1,2,3,1).
     */
    CC3Quaternion SZ3DQuaternionHomogenize(final CC3Quaternion quaternion) {
        if (quaternion.w == 0.0f) {
            return SZ3DQuaternionMake(quaternion.x, quaternion.y, quaternion.z, quaternion.w);
        }
        {
            CC3Quaternion ret = new CC3Quaternion(0, 0, 0, 0);
            ret.x = quaternion.x / quaternion.w;
            ret.y = quaternion.y / quaternion.w;
            ret.z = quaternion.z / quaternion.w;
            ret.w = 1.0f;
            return ret;
        }
    }

    /**
     * Narrows each double to float.
     */
    CC3Quaternion SZ3DQuaternionMake(final double fx, final double fy, final double fz, final double fw) {
        CC3Quaternion p = new CC3Quaternion(0, 0, 0, 0);
        p.x = (float)fx;
        p.y = (float)fy;
        p.z = (float)fz;
        p.w = (float)fw;
        return p;
    }

    /**
     * fw is 0 for a direction and 1 for a location, as the two transform helpers pass it.
     */
    CC3Quaternion SZ3DQuaternionMakeFromSZ3DVector(final CC3Vector vector, final double fw) {
        CC3Quaternion p = new CC3Quaternion(0, 0, 0, 0);
        p.x = vector.x;
        p.y = vector.y;
        p.z = vector.z;
        p.w = (float)fw;
        return p;
    }

    CC3Vector SZ3DVectorAdd(final CC3Vector p, final CC3Vector q) {
        CC3Vector v = new CC3Vector(0, 0, 0);
        v.x = p.x + q.x;
        v.y = p.y + q.y;
        v.z = p.z + q.z;
        return v;
    }

    CC3Vector SZ3DVectorDifference(final CC3Vector firstvector, final CC3Vector secondvector) {
        CC3Vector v = new CC3Vector(0, 0, 0);
        v.x = firstvector.x - secondvector.x;
        v.y = firstvector.y - secondvector.y;
        v.z = firstvector.z - secondvector.z;
        return v;
    }

    /**
     * Length of q minus p; swapping the arguments gives the same result.
     */
    double SZ3DVectorDistance(final CC3Vector p, final CC3Vector q) {
        return SZ3DVectorLength(SZ3DVectorDifference(q, p));
    }

    /**
     * Component-wise divide where a zero divisor gives 1 instead of infinity: (4,5,6) divided by
     * (2,0,3) is (2,1,2).
     */
    CC3Vector SZ3DVectorDivide(final CC3Vector vector, final CC3Vector divisor) {
        CC3Vector v = new CC3Vector(0, 0, 0);
        v.x = (divisor.x != 0) ? vector.x / divisor.x : 1;
        v.y = (divisor.y != 0) ? vector.y / divisor.y : 1;
        v.z = (divisor.z != 0) ? vector.z / divisor.z : 1;
        return v;
    }

    double SZ3DVectorDot(final CC3Vector p, final CC3Vector q) {
        return p.x * q.x + p.y * q.y + p.z * q.z;
    }

    /**
     * Exact comparison with kVectorZero; any non-zero component, however tiny, counts as not null.
     */
    boolean SZ3DVectorIsNull(final CC3Vector vector) {
        return SZ3DVectorsAreEqual(vector, CC3Vector.kVectorZero);
    }

    /**
     * Each component is widened to double before squaring, so the sum is taken in double
     * precision.
     */
    double SZ3DVectorLength(final CC3Vector vector) {
        return Math.sqrt((double) vector.x * vector.x + (double) vector.y * vector.y + (double) vector.z * vector.z);
    }

    CC3Vector SZ3DVectorMakeFromHomogeneousQuaternion(CC3Quaternion vector) {
        vector = SZ3DQuaternionHomogenize(vector);
        return SZ3DVectorMake(vector.x, vector.y, vector.z);
    }

    CC3Vector SZ3DVectorMidPoint(final CC3Vector point1, final CC3Vector point2) {
        return SZ3DVectorScaleUniform(SZ3DVectorAdd(point1, point2), 0.5f);
    }

    CC3Vector SZ3DVectorNegate(final CC3Vector vector) {
        CC3Vector v = new CC3Vector(0, 0, 0);
        v.x = -vector.x;
        v.y = -vector.y;
        v.z = -vector.z;
        return v;
    }

    /**
     * A zero-length vector is returned as the same object, not a copy.
     */
    CC3Vector SZ3DVectorNormalize(final CC3Vector vector) {
        float gLength=(float)SZ3DVectorLength(vector);
        if (gLength == 0.0)
        return vector;
        {
            CC3Vector v = new CC3Vector(0, 0, 0);
            v.x = vector.x / gLength;
            v.y = vector.y / gLength;
            v.z = vector.z / gLength;
            return v;
        }
    }

    /**
     * Component-wise product, not a dot product.
     */
    CC3Vector SZ3DVectorScale(final CC3Vector vector, final CC3Vector scale) {
        CC3Vector v = new CC3Vector(0, 0, 0);
        v.x = vector.x * scale.x;
        v.y = vector.y * scale.y;
        v.z = vector.z * scale.z;
        return v;
    }

    CC3Vector SZ3DVectorScaleUniform(final CC3Vector vector, final float scale) {
        CC3Vector v = new CC3Vector(0, 0, 0);
        v.x = vector.x * scale;
        v.y = vector.y * scale;
        v.z = vector.z * scale;
        return v;
    }

    /**
     * Exact float equality per component; SZ3DVectorsAreEqualEnough is the tolerant form.
     */
    boolean SZ3DVectorsAreEqual(final CC3Vector firstvector, final CC3Vector secondvector) {
        return (firstvector.x == secondvector.x) &&
                (firstvector.y == secondvector.y) &&
                (firstvector.z == secondvector.z);
    }

    boolean SZ3DVectorsAreEqualEnough(final CC3Vector firstvector, final CC3Vector secondvector) {
        return ((Math.abs(firstvector.x - secondvector.x)) < kVerySmallValue) &&
                ((Math.abs(firstvector.y - secondvector.y)) < kVerySmallValue) &&
                ((Math.abs(firstvector.z - secondvector.z)) < kVerySmallValue);
    }

    /**
     * Eigenvalue estimates written by SZ3DGetEigenVectorsFromMatrix.
     */
    public CC3Vector dout;
    /**
     * Eigenvector matrix written by SZ3DGetEigenVectorsFromMatrix, then replaced by its transpose
     * in SZ3DOrientedBoundingBoxGetOrientationFromPoints.
     */
    public CC3Matrix vout;
    /**
     * Template copied to start each covariance matrix; its default entries fill the slots the
     * covariance does not write.
     */
    public CC3Matrix kSZ3DMatrixZero = new CC3Matrix();
    /**
     * Half-axis vectors filled by SZ3DOrientedBoundingBoxGetAxisAlignedExtents for
     * optimizedDataWithOBB.
     */
    CC3Vector extentX;
    CC3Vector extentY;
    CC3Vector extentZ;

    /**
     * Samples elevation on a grid over the box's x and y axes, about maximumSpacing apart, with
     * one data point per grid node. Returns null when the box equals kSZ3DOrientedBoundingBoxZero
     * or the spacing is not positive. maximumSpacing also serves as the lookup window, and the
     * box's z axis is ignored.
     */
    public List<SZDataPoint> optimizedDataWithOBB(SZ3DOrientedBoundingBox obb, double maximumSpacing, List<Point> elevationData, int holeNumber) {
        if (!SZ3DOrientedBoundingBoxesAreEqual(obb, kSZ3DOrientedBoundingBoxZero) && !(maximumSpacing <= 0.0)) {
            extentX = new CC3Vector(0.0f, 0.0f, 0.0f);
            extentY = new CC3Vector(0.0f, 0.0f, 0.0f);
            extentZ = new CC3Vector(0.0f, 0.0f, 0.0f);
            SZ3DOrientedBoundingBoxGetAxisAlignedExtents(obb);
            // extentX + extentY offsets the center to the corner at the positive ends of both
            // axes, and the grid walks back from there.
            CC3Vector p = SZ3DVectorAdd(extentX, extentY);
            double xdim = SZ3DVectorLength(extentX);
            double ydim = SZ3DVectorLength(extentY);

            double gxlength = SZ3DVectorLength(extentX) * 2;
            double gylength = SZ3DVectorLength(extentY) * 2;

            // Node counts round the full length over the spacing: a length of 0.01 with spacing
            // 0.003 gives round(3.33) = 3 intervals of 0.00333, which means 4 nodes spanning the
            // full width.
            int xelemcount = (int) (Math.round(gxlength / maximumSpacing));
            int yelemcount = (int) (Math.round(gylength / maximumSpacing));

            // A count of 0 makes the step 0, leaving a single node on that axis at the corner;
            // steps are negated to move from the positive corner toward the negative one.
            CC3Vector xinc = SZ3DVectorScaleUniform(obb.xAxis, (float) ((xelemcount == 0) ? 0 : gxlength / xelemcount));
            xinc = SZ3DVectorNegate(xinc);
            CC3Vector yinc = SZ3DVectorScaleUniform(obb.yAxis, (float) ((yelemcount == 0) ? 0 : gylength / yelemcount));
            yinc = SZ3DVectorNegate(yinc);
            p = SZ3DVectorAdd(obb.center, p);
            ArrayList<SZDataPoint> result = new ArrayList<SZDataPoint>();

            // Bounds are inclusive, so (xelemcount+1)*(yelemcount+1) nodes are produced, with both
            // edges included.
            for (int y = 0; y <= yelemcount; y++) {
                for (int x = 0; x <= xelemcount; x++) {
                    CC3Vector t = SZ3DVectorAdd(SZ3DVectorScaleUniform(xinc, ((float) (x))), SZ3DVectorScaleUniform(yinc, ((float) (y))));
                    CC3Vector tempPoint = SZ3DVectorAdd(p, t);
                    // The node's x is read as latitude and its y as longitude; z is dropped.
                    LatLon elevationLocation = new LatLon(tempPoint.x, tempPoint.y);
                    final double elevation = elevationMetersForLatLon(elevationLocation, elevationData, maximumSpacing, holeNumber);
                    // The Double.MAX_VALUE no-data result becomes elevation 0.
                    double finalElevation = ((elevation == Double.MAX_VALUE) ? (0) : (elevation));

                    SZDataPoint datapoint = new SZDataPoint(finalElevation, tempPoint.x, tempPoint.y);
                    datapoint.holeNumber = holeNumber;

                    result.add(datapoint);
                }
            }
            return result;
        } else {
            return null;
        }
    }

    // Applies one Jacobi rotation to a pair of matrix elements.
    void rotateEigen(CC3Matrix a, int i, int j, int k, int l, double g, double h, double s, double tau)
    {
        // Reads both old values before writing either, so neither update sees the other's new
        // value; entries are addressed as row + 4*col, as in SZ3DGetEigenVectorsFromMatrix.
        double g1 = a.m[i+j*4];
        double h1 = a.m[k+l*4];
        a.m[i+j*4] = (float) (g1 - s * (h1 + g1 * tau));
        a.m[k+l*4] = (float) (h1 + s * (g1 - h1 * tau));
    }
}
