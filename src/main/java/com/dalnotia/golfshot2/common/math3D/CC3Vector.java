package com.dalnotia.golfshot2.common.math3D;

/**
 * Mutable 3D vector with public fields. The static methods always build a new vector and never
 * modify their arguments. Instance methods such as normalize() or negate() overwrite this vector,
 * while their -ed forms return a new one.
 */
public class CC3Vector {

	/** The zero vector, with zero length. */
	public static final CC3Vector kVectorZero = new CC3Vector(0, 0, 0);

	/** The cube vector, with all the same value in each axis. */
	public static final CC3Vector kVectorUnitCube = new CC3Vector(1, 1, 1);

	/** The vector has a length of 1.0, pointing in the positive direction of the X-axis. */
	public static final CC3Vector kVectorUnitXPositive = new CC3Vector(1, 0, 0);

	/** The vector has a length of 1.0, pointing in the positive direction of the Y-axis. */
	public static final CC3Vector kVectorUnitYPositive = new CC3Vector(0, 1, 0);

	/** The vector has a length of 1.0, pointing in the positive direction of the Z-axis. */
	public static final CC3Vector kVectorUnitZPositive = new CC3Vector(0, 0, 1);

	/** The vector has a length of 1.0, pointing in the negative direction of the X-axis. */
	public static final CC3Vector kVectorUnitXNegative = new CC3Vector(-1, 0, 0);

	/** The vector has a length of 1.0, pointing in the negative direction of the Y-axis. */
	public static final CC3Vector kVectorUnitYNegative = new CC3Vector(0, -1, 0);

	/** The vector has a length of 1.0, pointing in the negative direction of the Z-axis. */
	public static final CC3Vector kVectorUnitZNegative = new CC3Vector(0, 0, -1);

	/** The circular degree period to use for cyclic calculations (eg- rotational differences) */
	public static final float kCircleDegreesPeriod = 360f;

	/**
	 * The X-axis coordinate of this vector.
	 */
	public float x;

	/**
	 * The Y-axis coordinate of this vector.
	 */
	public float y;

	/**
	 * The Z-axis coordinate of this vector.
	 */
	public float z;

	/**
	 * Three-element component array, allocated by the zero and coordinate constructors.
	 */
	public float[] components;

	/**
	 * Create a zero vector
	 */
	public CC3Vector() {
		this.x = 0;
		this.y = 0;
		this.z = 0;

		this.components = new float[3];
	}

	/**
	 * Create a copy of the given vector
	 *
	 * @param vector The vector to copy
	 */
	public CC3Vector(CC3Vector vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	}

	/**
	 * Create a 3D vector
	 *
	 * @param x The x position
	 * @param y The y position
	 * @param z The z position
	 */
	public CC3Vector(float x, float y, float z) {

		this.x = x;
		this.y = y;
		this.z = z;

		this.components = new float[3];
	}

	/**
	 * Create a vector from a raw data source
	 *
	 * @param rawData The raw data to create this vector from
	 */
	public CC3Vector(float[] rawData) {

		x = rawData[0];
		y = rawData[1];
		z = rawData[2];
	}

	/**
	 * Is this vector equal to the given vector?
	 *
	 * @param vector The vector to compare to this
	 */
	public static Boolean equal(CC3Vector vector, CC3Vector vectr) {
		// Exact float comparison: 0 and -0 compare equal, and a NaN component never matches, not
		// even itself.
		return
			(vector.x == vectr.x) &&
				(vector.y == vectr.y) &&
				(vector.z == vectr.z);
	}

	/**
	 * Create a copy of a vector
	 */
	public static CC3Vector copyOf(CC3Vector vector) {
		return new CC3Vector(vector);
	}

	/**
	 * Length of the given vector
	 *
	 * @param vector The vector to calculate the length of
	 */
	public static float length(CC3Vector vector) {

		float sumSqrs = (vector.x * vector.x) + (vector.y * vector.y) + (vector.z * vector.z);

		return (float) Math.sqrt(sumSqrs);
	}

	/**
	 * Returns a normalized version of the given vector.
	 *
	 * If the given vector cannot be normalized, a copy of this vector is returned.
	 *
	 * @param vector The vector to normalize
	 */
	public static CC3Vector normalize(CC3Vector vector) {

		CC3Vector norm = new CC3Vector(vector);

		float len = length(vector);

		// A zero vector cannot be scaled to unit length, so the copy is returned unchanged.
		if (len == 0) {
			return norm;
		}

		norm.x = vector.x / len;
		norm.y = vector.y / len;
		norm.z = vector.z / len;

		return norm;
	}

	/**
	 * Returns a vector whose components are the smallest of the given vectors
	 *
	 * @param vector1 The first vector to compare
	 * @param vector2 The second vector to compare
	 */
	public static CC3Vector min(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector minVect = new CC3Vector();

		// Math.min returns NaN if either component is NaN, and treats -0 as smaller than 0.
		minVect.x = Math.min(vector1.x, vector2.x);
		minVect.y = Math.min(vector1.y, vector2.y);
		minVect.z = Math.min(vector1.z, vector2.z);

		return minVect;
	}

	/**
	 * Returns a vector whose components are the largest of the given vectors
	 *
	 * @param vector1 The first vector to compare
	 * @param vector2 The second vector to compare
	 */
	public static CC3Vector max(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector maxVect = new CC3Vector();

		maxVect.x = Math.max(vector1.x, vector2.x);
		maxVect.y = Math.max(vector1.y, vector2.y);
		maxVect.z = Math.max(vector1.z, vector2.z);

		return maxVect;
	}

	/**
	 * Returns the negation of the given vector.
	 *
	 * @param vector The vector to negate
	 */
	public static CC3Vector negate(CC3Vector vector) {

		CC3Vector negation = new CC3Vector();

		// Negating 0 gives -0, which still compares equal to 0.
		negation.x = -vector.x;
		negation.y = -vector.y;
		negation.z = -vector.z;

		return negation;
	}

	/**
	 * Returns the inverse of the given vector.
	 *
	 * Each component of the vector is inverted.
	 *
	 * @param vector The vector to invert
	 */
	public static CC3Vector invert(CC3Vector vector) {

		CC3Vector inverse = new CC3Vector();

		// Float division does not throw. A zero component becomes positive or negative infinity,
		// following the sign of the zero.
		inverse.x = 1 / vector.x;
		inverse.y = 1 / vector.y;
		inverse.z = 1 / vector.z;

		return inverse;
	}

	/**
	 * Returns a vector representing the arithmetic difference between two vectors.
	 *
	 * @param vector1 The first vector used to calculate the difference
	 * @param vector2 The second vector used to calculate the difference
	 */
	public static CC3Vector difference(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector diff = new CC3Vector();

		diff.x = vector1.x - vector2.x;
		diff.y = vector1.y - vector2.y;
		diff.z = vector1.z - vector2.z;

		return diff;
	}

	/** Wraps the angle in radians into the range -pi to pi. */
	public static float normalizeRad(float rad) {
		// atan2 of the sine and cosine rebuilds the same angle within -pi..pi, so 3*pi/2 becomes
		// -pi/2.
		return (float)Math.atan2(Math.sin(rad), Math.cos(rad));
	}

	/**
	 * Returns a vector representing the cyclic difference between two vectors about
	 * the circular degree period kCircleDegreesPeriod along each of the axes.
	 *
	 * @param vector1 The first vector used to calculate the difference
	 * @param vector2 The second vector used to calculate the difference
	 */
	public static CC3Vector rotationalDifference(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector diff = new CC3Vector();

		// The components are treated as degrees, since the period is 360.
		diff.x = CC3Vector.cyclicDifference(vector1.x, vector2.x, kCircleDegreesPeriod);
		diff.y = CC3Vector.cyclicDifference(vector1.y, vector2.y, kCircleDegreesPeriod);
		diff.z = CC3Vector.cyclicDifference(vector1.z, vector2.z, kCircleDegreesPeriod);

		return diff;
	}

	/**
	 * Returns the distance between two vectors, by returning the
	 * length of the difference between the two vectors.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static float distance(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector diff = CC3Vector.difference(vector1, vector2);
		return CC3Vector.length(diff);
	}

	/**
	 * Returns a vector which is the result of scaling one vector by
	 * another vector. Each component of the first vector is multiplied
	 * by the identical component of the second vector.
	 *
	 * @param vector1 The first vector to scale by
	 * @param vector2 The second vector to scale by
	 */
	public static CC3Vector scale(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector scaledVect = new CC3Vector();

		scaledVect.x = vector1.x * vector2.x;
		scaledVect.y = vector1.y * vector2.y;
		scaledVect.z = vector1.z * vector2.z;

		return scaledVect;
	}

	/**
	 * Returns a vector which is the result of uniformly scaling
	 * the given vector by the given scalar value.
	 *
	 * @param vector The vector to scale
	 * @param scalar The amount to scale by
	 */
	public static CC3Vector scaleUniform(CC3Vector vector, float scalar) {

		CC3Vector scaledVect = new CC3Vector();

		scaledVect.x = vector.x * scalar;
		scaledVect.y = vector.y * scalar;
		scaledVect.z = vector.z * scalar;

		return scaledVect;
	}

	/**
	 * Returns a vector representing the sum of two vectors.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static CC3Vector add(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector sumVect = new CC3Vector();

		sumVect.x = vector1.x + vector2.x;
		sumVect.y = vector1.y + vector2.y;
		sumVect.z = vector1.z + vector2.z;

		return sumVect;
	}

	/**
	 * Returns the dot-product of the two vectors, implemented
	 * using the equavalent matrix calculation: v1 * v2.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static float dot(CC3Vector vector1, CC3Vector vector2) {
		return (vector1.x * vector2.x) + (vector1.y * vector2.y) + (vector1.z * vector2.z);
	}

	/**
	 * Returns the cross product of the two vectors, a vector that is
	 * perpendicular to both of them.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static CC3Vector cross(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector cross = new CC3Vector();

		// Right-handed: the x axis crossed with the y axis gives the z axis, and swapping the
		// arguments negates the result.
		cross.x = vector1.y * vector2.z - vector2.y * vector1.z;
		cross.y = vector1.z * vector2.x - vector2.z * vector1.x;
		cross.z = vector1.x * vector2.y - vector2.x * vector1.y;

		return cross;
	}

	/**
	 * Returns the projection of vector1 onto vector2. This is the component of vector1
	 * that is parallel to vector2.
	 *
	 * To calculate the component of vector1 that is orthogonal (perpendicular) to vector2, use
	 * the reject(...) method.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static CC3Vector project(CC3Vector vector1, CC3Vector vector2) {

		CC3Vector v1, v2;

		v1 = (vector1);
		v2 = (vector2);

		// dot product of the given vectors
		float v1Dotv2 = CC3Vector.dot(v1, v2);

		// dot product of vector2 with itself gives its squared length
		float lengthSQ = CC3Vector.dot(v2, v2);

		// A zero-length vector2 makes lengthSQ 0, so p and every result component become NaN or
		// infinite.
		float p = v1Dotv2 / lengthSQ;

		return CC3Vector.scaleUniform(vector2, p);
	}

	/**
	 * Returns the rejection of vector1 against vector2. This is the component of vector1
	 * that is perpendicular (orthogonal) to vector2.
	 *
	 * To project vector1 onto vector2 (ie- the component of vector1 that is parallel
	 * to vector2), use the project(...) method.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static CC3Vector reject(CC3Vector vector1, CC3Vector vector2) {

		// vector1 minus its projection onto vector2. vector1 (3, 4, 0) against vector2 (1, 0, 0)
		// projects to (3, 0, 0) and rejects to (0, 4, 0).
		CC3Vector projn = project(vector1, vector2);
		return difference(vector1, projn);
	}

	/**
	 * Returns a vector representing the result of right-multiplying vector by rotMtx. The fourth component of
	 * the CC3Vector4 is set to unity (1.0), which causes the translation component of rotMtx to be
	 * applied. The result is a location.
	 *
	 * @param vector The vector impacted by the operation
	 * @param rotMtx The rotation matrix to use for rotation
	 */
	public static CC3Vector transformLocation(CC3Vector vector, CC3Matrix rotMtx) {

		// A w of 1 lets the translation entries m[12..14] contribute. toCC3Vector then divides by
		// the resulting w.
		CC3Vector4 transformVect = CC3Vector4.transform(new CC3Vector4(vector, 1.0f), rotMtx);
		return transformVect.toCC3Vector();
	}

	/**
	 * Returns a vector representing the result of right-multiplying vector by rotMtx. The fourth component of
	 * the CC3Vector4 is set to zero (0.0), which prevents the translation component of rotMtx from being
	 * applied. The result is a free vector, such as a direction, a normal or size.
	 *
	 * @param vector The vector impacted by the operation
	 * @param rotMtx The rotation matrix to use for rotation
	 */
	public static CC3Vector transformDirection(CC3Vector vector, CC3Matrix rotMtx) {

		// With a w of 0 the translation terms drop out. The result is not divided if its w stays
		// 0.
		CC3Vector4 transformVect = CC3Vector4.transform(new CC3Vector4(vector, 0.0f), rotMtx);
		return transformVect.toCC3Vector();
	}

	/**
	 * Returns the angle between two vectors in radians.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static float angularDifference(CC3Vector vector1, CC3Vector vector2) {

		float mag1 = length(vector1);
		float mag2 = length(vector2);

		float angularDistance;

		if ((mag1 * mag2) != 0) {

			angularDistance = dot(vector1, vector2) / (mag1 * mag2);
			// Rounding can leave the cosine slightly outside -1..1, where Math.acos returns NaN,
			// so it is clamped first.
			if (angularDistance > 1) {
				angularDistance = 1;
			}
			if (angularDistance < -1) {
				angularDistance = -1;
			}
			return (float) Math.acos(angularDistance);

		} else {
			// If either vector has zero length the angle is undefined, and 0 is returned rather
			// than NaN.
			return 0;
		}
	}

	/**
	 * Returns the angle between the two vectors in radians. The angle is negated
	 * when vector2 lies farther from forwardVector than vector1 does.
	 *
	 * @param vector1 The first vector to measure
	 * @param vector2 The second vector to measure
	 * @param forwardVector The forward vector from which we measure
	 */
	public static float angularDifferenceWithForwardVector(CC3Vector vector1, CC3Vector vector2, CC3Vector forwardVector) {

		float angle = angularDifference(vector1, vector2);

		float distanceToVector2 = CC3Vector.distance(forwardVector, vector2);
		float distanceToVector1 = CC3Vector.distance(forwardVector, vector1);

		// The sign comes only from comparing end-point distances to forwardVector, not from any
		// direction of rotation. Equal distances give a positive angle.
		return (distanceToVector2 > distanceToVector1) ? -angle : angle;
	}

	/**
	 * Rotates a vector by an angle around a direction axis, using the right-hand rule.
	 *
	 * @param vector The vector to impact by rotation
	 * @param axis The axis to use for rotation
	 * @param angle The amount to rotate in radians
	 */
	public static CC3Vector vectorFromAxisRotation(CC3Vector vector, CC3Vector axis, float angle) {
		float dot = CC3Vector.dot(vector, axis);
		CC3Vector cross = CC3Vector.cross(axis, vector);
		float cosAngle = (float)Math.cos(angle);
		float sinAngle = (float)Math.sin(angle);
		CC3Vector out = new CC3Vector();
		// Rodrigues' rotation formula. The axis is not normalized here, so it must already have
		// unit length or the result is not a pure rotation.
		out.x = axis.x * dot * (1f - cosAngle) + vector.x * cosAngle + cross.x * sinAngle;
		out.y = axis.y * dot * (1f - cosAngle) + vector.y * cosAngle + cross.y * sinAngle;
		out.z = axis.z * dot * (1f - cosAngle) + vector.z * cosAngle + cross.z * sinAngle;
		return out;
	}

	/**
	 * Returns the given vector rotated by a rotation quaternion, computed as
	 * quaternion * v * inverse(quaternion).
	 *
	 * No translation is involved here, as a vector has no position.
	 *
	 * The result keeps the length of the original vector.
	 *
	 * @param vector The vector to impact by rotation
	 * @param quaternion The quaternion to rotate the vector by
	 */
	public static CC3Vector vectorFromQuaternionRotation(CC3Vector vector, CC3Quaternion quaternion) {

		// The vector is rotated at unit length and rescaled afterwards. A zero vector stays zero,
		// because normalize returns its copy unchanged.
		float vectLen = length(vector);
		CC3Vector normVect = normalize(vector);
		CC3Quaternion vectQuat = new CC3Quaternion(normVect.x, normVect.y, normVect.z, 0);
		CC3Quaternion invQuat = CC3Quaternion.invert(quaternion);
		CC3Quaternion quat = CC3Quaternion.multiply(quaternion, vectQuat);
		quat = CC3Quaternion.multiply(quat, invQuat);
		return new CC3Vector(quat.x * vectLen, quat.y * vectLen, quat.z * vectLen);
	}

	/**
	 * Returns the result of performing a linear interpolation between
	 * the two vectors, based on the interpolation factor.
	 *
	 * The result is v = v1 + (v2 - v1) * factor.
	 *
	 * Set factor to 0 to return vector1. Set factor to 1 to return vector2. Otherwise,
	 * set factor between 0 and 1 to return a blended vector.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 * @param factor The interpolation factor
	 */
	public static CC3Vector lerp(CC3Vector vector1, CC3Vector vector2, float factor) {

		// The end points return exact copies, avoiding rounding in v1 + (v2 - v1) * factor.
		// Factors outside 0..1 extrapolate. With v1 at the origin, v2 (10, 0, 0) and factor 0.25,
		// the result is (2.5, 0, 0).
		if (factor == 0) {
			return new CC3Vector(vector1);
		} else if (factor == 1) {
			return new CC3Vector(vector2);
		} else {
			return CC3Vector.add(vector1, CC3Vector.scaleUniform(CC3Vector.difference(vector2, vector1), factor));
		}
	}

	/**
	 * Returns a uniform scaling effect of the given scaleFactor for the
	 * given vector. If scaleFactor is 1.0, the location represented
	 * by the vector is unchanged. If scaleFactor is greater than 1.0,
	 * the location is moved further from the origin, and if it is
	 * between zero and 1.0, closer to the origin, in both cases by
	 * an amount weighted by value. When scaleFactor is zero or less,
	 * the result is the origin.
	 *
	 * @param vector The first vector
	 * @param scaleFactor The scale factor
	 * @param value The value
	 */
	public static CC3Vector scaleUniformLerp(CC3Vector vector, float scaleFactor, float value) {

		if (scaleFactor <= 0) {

			return new CC3Vector();

		} else if (scaleFactor > 1) {

			// Moves outward by vector * (scaleFactor - 1) * value. Vector (10, 0, 0), scaleFactor
			// 3 and value 0.5 give (20, 0, 0). With value 1 the result is vector * scaleFactor.
			return CC3Vector.add(vector, CC3Vector.scaleUniform(vector, (scaleFactor - 1) * value));

		} else {

			// Moves inward by vector * (1 - scaleFactor) * value. Vector (10, 0, 0), scaleFactor
			// 0.5 and value 1 give (5, 0, 0). A scaleFactor of exactly 1 lands here and returns
			// the vector unchanged.
			return CC3Vector.add(vector, CC3Vector.scaleUniform(CC3Vector.negate(vector), (1 - scaleFactor) * value));
		}
	}

	/**
	 * Returns the signed distance of the given vector from the given plane.
	 *
	 * The plane coefficients must represent the plane in normalized form.
	 *
	 * If the location vector is in the half-space (the space in the direction of the normal vector),
	 * the returned value will be positive. If the location vector is outside the half-space
	 * (the space opposite direction of the normal vector), the returned value will be negative.
	 *
	 * If the location vector lies within the plane, zero is returned.
	 *
	 * @param vector The vector to test against
	 * @param plane The plane to calculate distance from
	 */
	public static float distanceFromNormalizedPlane(CC3Vector vector, CC3Plane plane) {
		// This is only a true distance when (a, b, c) has unit length. The plane a=0, b=0, c=1,
		// d=-5 and a point with z=8 give 3.
		return vector.x * plane.a + vector.y * plane.b + vector.z * plane.c + plane.d;
	}

	/**
	 * Returns the given vector projected onto the given plane, by moving it
	 * along the plane normal by its signed distance from the plane.
	 *
	 * @param vector The vector to impact by the projection
	 * @param plane The plane used for projection
	 */
	public static CC3Vector projectOntoPlane(CC3Vector vector, CC3Plane plane) {

		// Make sure the plane is a normalize one.
		plane = CC3Plane.normalize(plane);

		// After normalizing, the offset is the distance along the unit normal, so subtracting
		// normal * offset lands on the plane. A point at z=8 against the plane z=5 moves down by
		// 3.
		float offset = distanceFromNormalizedPlane(vector, plane);
		CC3Vector scaled = CC3Vector.scaleUniform(CC3Plane.normal(plane), offset);
		return CC3Vector.difference(vector, scaled);
	}

	/**
	 * Returns the eye position that fits the given bounding sphere into the field
	 * of view of the camera. The position lies on the line from the center of the
	 * bounding sphere in the lookDir direction, at a distance of the sphere radius
	 * divided by the sine of half the field of view angle.
	 *
	 * @param boundingSphere The bounding sphere
	 * @param lookDir Direction from the center of the object to the eye
	 * @param fovAngle The field of view angle in degrees
	 */
	public static CC3Vector eyePositionToFitBoundingSphere(CC3BoundingSphere boundingSphere, CC3Vector lookDir, float fovAngle) {

		// Half the angle, in radians. fovAngle 60 with radius 10 gives sin(30°) = 0.5 and a
		// distance of 20. lookDir is scaled as given, so it must have unit length for that
		// distance to hold. A fovAngle of 0 divides by zero and yields an infinite distance.
		double halfFOVRad = Math.toRadians(fovAngle * 0.5f);

		float distanceFromCenter = boundingSphere.radius / (float)Math.sin(halfFOVRad);

		return CC3Vector.add(boundingSphere.location, CC3Vector.scaleUniform(lookDir, distanceFromCenter));
	}

	// Find the center of a set of vectors
	public static CC3Vector findCenter(CC3Vector[] vects) {

		// An empty array returns the origin.
		if (vects.length < 1) {
			return new CC3Vector();
		}

		int avgVectCount = vects.length;
		CC3Vector avgVect = new CC3Vector(vects[0]);

		for (int i = 1; i < avgVectCount; i++) {
			avgVect = CC3Vector.add(avgVect, vects[i]);
		}

		// The sum is divided by the count, so (0, 0, 0) and (2, 4, 6) give (1, 2, 3).
		return CC3Vector.scaleUniform(avgVect, 1.0f / avgVectCount);
	}

	/**
	 * Returns the squared length of the given vector.
	 *
	 * Useful for saving an expensive square root operation when comparing lengths.
	 */
	public static double SZ3DVectorLengthSquared(CC3Vector vector) {
		return CC3Vector.dot(vector, vector);
	}

	/**
	 * Returns the squared distance between two vectors.
	 *
	 * Useful for saving an expensive square root operation when comparing distances.
	 */
	public static double SZ3DVectorDistanceSquared(CC3Vector vector1, CC3Vector vector2) {
		// The operand order does not matter once squared. The float result is widened to double
		// without gaining precision.
		return SZ3DVectorLengthSquared(difference(vector2, vector1));
	}


	/**
	 * Returns the value of the number wrapped within a defined cycle size
	 * starting at zero.
	 *
	 * In other words, if value is larger than period, it will be wrapped back to zero. Similarly,
	 * if value is less than zero, it will be wrapped around to the beginning of the cycle.
	 *
	 * @param value The numeric value to wrap around
	 * @param period The total circumference of the cycle
	 */
	public static float cyclic(float value, float period) {
		// Java's remainder keeps the sign of the dividend, so -30 % 360 is -30 and the next line
		// shifts it to 330. 725 gives 5, and a value equal to the period gives 0.
		float result = value % period;
		return (result < 0) ? result + period : result;
	}

	/**
	 * Returns the difference between the two values, moduluated cyclically
	 * around a circular period. If fromValue and toValue are on opposite sides
	 * of the cyclic boundary, this calculates the short way around.
	 *
	 * @param fromValue The value to start from
	 * @param toValue The value to travel to
	 * @param cyclicPeriod The total circumference of the cycle
	 */
	public static float cyclicDifference(float fromValue, float toValue, float cyclicPeriod) {

		// Half the period is the largest distance either way. A difference of exactly half the
		// period, such as 180 for 360, is kept as it is and not wrapped.
		float period = cyclicPeriod / 2f;

		// The sign follows fromValue minus toValue, and at most one period is added or removed.
		// With a period of 360, from 350 and to 10 give 340, which wraps to -20. Values more than
		// one and a half periods apart stay outside the range: 600 and 0 give 240.
		float distance = fromValue - toValue;
		if (distance > period) {
			distance = distance - cyclicPeriod;
		} else if (distance < -period) {
			distance = distance + cyclicPeriod;
		}
		return distance;
	}

	/**
	 * Is this vector equal to the given vector?
	 *
	 * @param vector The vector to compare to this
	 */
	public Boolean equalTo(CC3Vector vector) {
		return equal(this, vector);
	}

	/**
	 * Create a copy of this vector
	 */
	public CC3Vector copy() {
		return copyOf(this);
	}

	/**
	 * The length of this vector as a float
	 */
	public float length() {
		return length(this);
	}

	/**
	 * Normalize the current vector
	 */
	public CC3Vector normalize() {
		// The new values are computed first and then copied back, and this vector is returned for
		// chaining. The other in-place methods below follow the same pattern.
		CC3Vector normalized = normalize(this);
		x = normalized.x;
		y = normalized.y;
		z = normalized.z;
		return this;
	}

	/**
	 * Returns a normalized vector
	 */
	public CC3Vector normalized() {
		return normalize(this);
	}

	/**
	 * Negate this vector
	 */
	public CC3Vector negate() {
		CC3Vector vect = negate(this);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		return this;
	}

	/**
	 * Returns a negated vector
	 */
	public CC3Vector negated() {
		return negate(this);
	}

	/**
	 * Invert this vector
	 */
	public CC3Vector invert() {
		CC3Vector vect = invert(this);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		return this;
	}

	/**
	 * Returns an inverted vector
	 */
	public CC3Vector inverted() {
		return invert(this);
	}

	/**
	 * Calculate the difference between this vector and the given vector
	 * @param vector The vector to calculate the difference to
	 */
	public CC3Vector difference(CC3Vector vector) {
		return difference(this, vector);
	}

	/**
	 * Calculate the distance between this vector and the given vector
	 * @param vector The vector to calculate the distance to
	 */
	public float distanceTo(CC3Vector vector) {
		return distance(this, vector);
	}

	/**
	 * Scale this vector component-wise by the given vector
	 * @param vector The vector to scale by
	 */
	public CC3Vector scaleBy(CC3Vector vector) {
		CC3Vector vect = scale(this, vector);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		return this;
	}

	/**
	 * Calculate the scaled by vector and return a new vector
	 *
	 * @param vector The vector to scale by
	 */
	public CC3Vector scaledBy(CC3Vector vector) {
		return scale(this, vector);
	}

	/**
	 * Uniformly scale this vector by the given amount
	 * @param sclr The amount to scale by
	 */
	public CC3Vector scaleUniformlyBy(float sclr) {
		CC3Vector vect = scaleUniform(this, sclr);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		return this;
	}

	/**
	 * Returns a vector scaled from this one by the given amount
	 * @param sclr The amount to scale by
	 */
	public CC3Vector scaledUniformlyBy(float sclr) {
		return scaleUniform(this, sclr);
	}

	/**
	 * Translate this vector by the given amount
	 * @param vector The amount to translate by
	 */
	public CC3Vector translateBy(CC3Vector vector) {
		CC3Vector vec = add(this, vector);
		x = vec.x;
		y = vec.y;
		z = vec.z;
		return this;
	}

	/**
	 * Returns a vector translated from this one by the given amount
	 *
	 * @param vector The vector to translate by
	 */
	public CC3Vector translatedBy(CC3Vector vector) {
		return add(this, vector);
	}

	/**
	 * Return the dot product of this vector and the given vector
	 * @param vector The vector to calculate the dot product against
	 */
	public float dotedWith(CC3Vector vector) {
		return dot(this, vector);
	}

	/**
	 * Returns the cross product of this vector and the given vector.
	 *
	 * @param vector2 The second vector
	 */
	public CC3Vector crossedWith(CC3Vector vector2) {
		return cross(this, vector2);
	}

	/**
	 * Project this vector onto another
	 * @param vector The vector to calculate the projection
	 */
	public CC3Vector project(CC3Vector vector) {
		return project(this, vector);
	}

	/**
	 * Reject this vector against another
	 * @param vector The vector to calculate the rejection
	 */
	public CC3Vector reject(CC3Vector vector) {
		return reject(this, vector);
	}


	public CC3Vector transformAsLocation(CC3Matrix rotMtx) {
		CC3Vector vect = transformLocation(this, rotMtx);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		return this;
	}

	public CC3Vector transformedAsLocation(CC3Matrix rotMtx) {
		return transformLocation(this, rotMtx);
	}


	public  CC3Vector transformAsDirection(CC3Matrix rotMtx) {
		CC3Vector vect = transformDirection(this, rotMtx);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		return this;
	}

	public CC3Vector transformedAsDirection(CC3Matrix rotMtx) {
		return transformDirection(this, rotMtx);
	}

	@Override
	public String toString() {
		// Uses default float formatting, unlike the fixed six decimals of CC3Vector4.toString.
		return "x:" + x + " y:" + y + " z:" + z;
	}
}
