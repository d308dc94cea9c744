package com.dalnotia.golfshot2.common.math3D;

/**
 * Mutable homogeneous 4D vector. The static methods return new vectors, and the instance methods
 * without an -ed suffix overwrite this one.
 */
public class CC3Vector4 {

	/**
	 * A shared, mutable instance that rayIntersectionWithPlane also returns. Writing to its fields
	 * changes it for every user.
	 */
	public static final CC3Vector4 kVector4Zero = new CC3Vector4(0, 0, 0, 0);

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
	 * The W coordinate of this vector.
	 */
	public float w;

	/**
	 * Create a zero vector
	 */
	public CC3Vector4() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
		this.w = 0;
	}

	/**
	 * Create a copy of the given vector
	 *
	 * @param vector The vector to copy
	 */
	public CC3Vector4(CC3Vector4 vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
		this.w = vector.w;
	}

	/**
	 * Create a vector from a 3D vector and a w value
	 *
	 * @param vector The vector to copy as location
	 * @param w The w value as a float
	 */
	public CC3Vector4(CC3Vector vector, float w) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
		this.w = w;
	}

	/**
	 * Create a 4D vector
	 *
	 * @param x The x position
	 * @param y The y position
	 * @param z The z position
	 * @param w The w position
	 */
	public CC3Vector4(float x, float y, float z, float w) {

		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Length of the given vector
	 *
	 * @param vector The vector to calculate the length of
	 */
	public static float length(CC3Vector4 vector) {

		// w is included, so a location with w of 1 never has a length below 1.
		float sumSqrs = (vector.x * vector.x) + (vector.y * vector.y) + (vector.z * vector.z) + (vector.w * vector.w);

		return (float) Math.sqrt(sumSqrs);
	}

	/**
	 * Is this vector equal to the given vector?
	 *
	 * @param vector The vector to compare to this
	 */
	public static Boolean equal(CC3Vector4 vector, CC3Vector4 vectr) {
		// Exact float comparison over all four components, w included.
		return
			(vector.x == vectr.x) &&
				(vector.y == vectr.y) &&
				(vector.z == vectr.z) &&
				(vector.w == vectr.w);
	}

	/**
	 * Create a copy of a vector
	 */
	public static CC3Vector4 copyOf(CC3Vector4 vector) {
		return new CC3Vector4(vector);
	}

	/**
	 * Converts the 4D vector into a standard 3D vector by redividing all
	 * components by the w component, and then dropping the w component.
	 * @param vector The vector to convert
	 */
	public static CC3Vector toCC3Vector(CC3Vector4 vector) {
		// A w of 0 keeps x, y and z as they are. Any other w divides them by w before w is
		// dropped.
		CC3Vector4 tmp = CC3Vector4.homogenize(vector);
		CC3Vector vec = new CC3Vector();
		vec.x = tmp.x;
		vec.y = tmp.y;
		vec.z = tmp.z;
		return vec;
	}

	/**
	 * Returns a normalized version of the given vector.
	 *
	 * If the given vector cannot be normalized, a copy of this vector is returned.
	 *
	 * @param vector The vector to normalize
	 */
	public static CC3Vector4 normalize(CC3Vector4 vector) {

		CC3Vector4 norm = new CC3Vector4(vector);

		float len = length(vector);

		if (len == 0) {
			return norm;
		}

		norm.x = vector.x / len;
		norm.y = vector.y / len;
		norm.z = vector.z / len;
		norm.w = vector.w / len;

		return norm;
	}

	/**
	 * Returns a homogenized version of the given vector,
	 * by redividing all components of the vector by the w
	 * component.
	 * @param vector The vector to homogenize
	 */
	public static CC3Vector4 homogenize(CC3Vector4 vector) {

		CC3Vector4 homog = new CC3Vector4(vector);

		float w = vector.w;
		// A w of 0 marks a direction. The vector is returned unchanged instead of dividing by
		// zero.
		if (w == 0) {
			return homog;
		}

		homog.x = vector.x / w;
		homog.y = vector.y / w;
		homog.z = vector.z / w;
		// Set directly to 1 rather than computed as w / w.
		homog.w = 1.0f;

		return homog;
	}

	/**
	 * Returns the negation of the given vector.
	 *
	 * @param vector The vector to negate
	 */
	public static CC3Vector4 negate(CC3Vector4 vector) {

		CC3Vector4 negation = new CC3Vector4();

		negation.x = -vector.x;
		negation.y = -vector.y;
		negation.z = -vector.z;
		negation.w = -vector.w;

		return negation;
	}

	/**
	 * Returns a vector which is the result of uniformly scaling
	 * the given vector by the given scalar value.
	 *
	 * @param vector The vector to scale
	 * @param scalar The amount to scale by
	 */
	public static CC3Vector4 scaleUniform(CC3Vector4 vector, float scalar) {

		CC3Vector4 scaledVect = new CC3Vector4();

		scaledVect.x = vector.x * scalar;
		scaledVect.y = vector.y * scalar;
		scaledVect.z = vector.z * scalar;
		scaledVect.w = vector.w * scalar;

		return scaledVect;
	}

	/**
	 * Returns a vector representing the sum of two vectors.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static CC3Vector4 add(CC3Vector4 vector1, CC3Vector4 vector2) {

		CC3Vector4 sumVect = new CC3Vector4();

		sumVect.x = vector1.x + vector2.x;
		sumVect.y = vector1.y + vector2.y;
		sumVect.z = vector1.z + vector2.z;
		sumVect.w = vector1.w + vector2.w;

		return sumVect;
	}

	/**
	 * Returns the dot-product of the two vectors, implemented
	 * using the equivalent matrix calculation: v1 * v2.
	 *
	 * @param vector1 The first vector
	 * @param vector2 The second vector
	 */
	public static float dot(CC3Vector4 vector1, CC3Vector4 vector2) {
		return (vector1.x * vector2.x) + (vector1.y * vector2.y) + (vector1.z * vector2.z) +(vector1.w * vector2.w);
	}

	/**
	 * Returns a vector representing the result of right-multiplying vector by matrix. Specifically, the operation is:
	 *
	 * [x', y', z', w'] = [x, y, z, w] [matrix.m]
	 *
	 * The matrix array is read in column-major order.
	 *
	 * @param vector The vector to be used in the transformation
	 * @param matrix The matrix to use for the transformation
	 */
	public static CC3Vector4 transform(CC3Vector4 vector, CC3Matrix matrix) {
		CC3Vector4 out = new CC3Vector4();
		// Column-major: m[12], m[13] and m[14] hold translation and are weighted by w. With an
		// identity matrix whose m[12] is 5, (1, 2, 3, 1) becomes (6, 2, 3, 1).
		out.x = vector.x * matrix.m[0] + vector.y * matrix.m[4] + vector.z * matrix.m[8] + vector.w * matrix.m[12];
		out.y = vector.x * matrix.m[1] + vector.y * matrix.m[5] + vector.z * matrix.m[9] + vector.w * matrix.m[13];
		out.z = vector.x * matrix.m[2] + vector.y * matrix.m[6] + vector.z * matrix.m[10] + vector.w * matrix.m[14];
		out.w = vector.x * matrix.m[3] + vector.y * matrix.m[7] + vector.z * matrix.m[11] + vector.w * matrix.m[15];

		return out;
	}

	/** Returns the intersection point of the ray with the plane, with the ray parameter of the intersection
	 * in the w component. Returns kVector4Zero if the ray is parallel to the plane. */
	public static CC3Vector4 rayIntersectionWithPlane(CC3Ray ray, CC3Plane plane) {
		CC3Vector normal = CC3Plane.normal(plane);
		CC3Vector p = ray.start;
		CC3Vector d = ray.direction;

		if (CC3Vector.dot(d, normal) != 0) {
			// Calculate the distance between the ray start point and the intersection point
			float distToIntersect = -(CC3Vector.dot(p, normal) + plane.d) / CC3Vector.dot(d, normal);

			// Calculate the xyz coordinates of the intersection point
			CC3Vector vector = CC3Vector.add(p, CC3Vector.scaleUniform(d, distToIntersect));
			return new CC3Vector4(vector, distToIntersect);

		} else {
			// The parallel case returns the shared zero constant. It cannot be told apart from a
			// hit at the origin with ray parameter 0, and callers must not modify it.
			return CC3Vector4.kVector4Zero;
		}
	}

	/**
	 * Returns the result of spherically interpolating the from and to vectors.
	 * At i=0, a copy of from is returned, and at i=1, a copy of to is returned.
	 *
	 * If the vectors point into opposite half-spaces, the to vector is negated first so that
	 * interpolation runs across the shorter arc. The result is normalized.
	 *
	 * @param from The vector to interpolate from
	 * @param to The vector to interpolated to
	 * @param i The amount of interpolation
	 */
	public static CC3Vector4 slerp(CC3Vector4 from, CC3Vector4 to, float i) {

		if (i == 0) {
			return new CC3Vector4(from);
		} else if (i == 1) {
			return new CC3Vector4(to);
		}

		// Zero-length vectors make this NaN. NaN fails the check below and carries on into acos.
		float cosphi = dot(from, to) / (length(from) * length(to));

		// A negative cosine means the vectors point into opposite half-spaces. Negating to makes
		// the cosine positive, so the recursion ends after one level.
		if (cosphi < 0) {
			return slerp(from, negate(to), i);    // Use waypoint on same sphere quadrant as from vector for interpolation ancor
		}

		float phi = (float) Math.acos(Math.min(cosphi, 1f));
		if (phi == 0) {
			// Vectors point the same way, so the sine of the angle is zero; interpolate linearly.
			return normalize(add(scaleUniform(from, 1f - i), scaleUniform(to, i)));
		}
		float invSphi = (float) (1.0 / Math.sin(phi));
		float a = (float) (Math.sin((1f - i) * phi) * invSphi);
		float b = (float) (Math.sin(phi * i) * invSphi);
		// Only interpolated results are normalized. The copies returned for i of 0 and 1 keep
		// their lengths, and i of 1 returns to un-negated even where interpolation would have used
		// its negation.
		return normalize(add(scaleUniform(from, a), scaleUniform(to, b)));
	}

	/**
	 * Length of this vector
	 */
	public float length() {
		return length(this);
	}

	/**
	 * Is this vector equal to the given vector?
	 *
	 * @param vector The vector to compare to this
	 */
	public Boolean equalTo(CC3Vector4 vector) {
		return equal(this, vector);
	}

	/**
	 * Create a copy of this vector
	 */
	public CC3Vector4 copy() {
		return copyOf(this);
	}

	/**
	 * Return this vector as a 3D vector
	 */
	public CC3Vector toCC3Vector() {
		return toCC3Vector(this);
	}

	/**
	 * Normalize the current vector
	 */
	public CC3Vector4 normalize() {
		CC3Vector4 normalized = normalize(this);
		x = normalized.x;
		y = normalized.y;
		z = normalized.z;
		w = normalized.w;
		return this;
	}

	/**
	 * Returns a normalized vector
	 */
	public CC3Vector4 normalized() {
		return normalize(this);
	}

	/**
	 * Homogenize the current vector
	 */
	public CC3Vector4 homogenize() {
		CC3Vector4 homogenized = homogenize(this);
		x = homogenized.x;
		y = homogenized.y;
		z = homogenized.z;
		w = homogenized.w;
		return this;
	}

	/**
	 * Returns a homogenized vector
	 */
	public CC3Vector4 homogenized() {
		return homogenize(this);
	}

	/**
	 * Negate this vector
	 */
	public CC3Vector4 negate() {
		CC3Vector4 vect = negate(this);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		w = vect.w;
		return this;
	}

	/**
	 * Returns a negated vector
	 */
	public CC3Vector4 negated() {
		return negate(this);
	}

	/**
	 * Uniformly scale this vector by the given amount
	 * @param scalar The amount to scale
	 */
	public CC3Vector4 scaleUniformlyBy(float scalar) {
		CC3Vector4 vect = scaleUniform(this, scalar);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		w = vect.w;
		return this;
	}

	/**
	 * Returns a scaled vector
	 * @param scalar The amount to scale
	 */
	public CC3Vector4 scaledUniform(float scalar) {
		return scaleUniform(this, scalar);
	}

	/**
	 * Translate this vector by the given amount
	 * @param vector The amount to translate by
	 */
	public CC3Vector4 translateBy(CC3Vector4 vector) {
		CC3Vector4 vect = add(this, vector);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		w = vect.w;
		return this;
	}

	/**
	 * Returns a vector translated from this one by the given amount
	 *
	 * @param vector The vector to translate by
	 */
	public CC3Vector4 translatedBy(CC3Vector4 vector) {
		return add(this, vector);
	}

	/**
	 * Return the dot product of this vector and the given vector
	 * @param vector The vector to calculate the dot product against
	 */
	public float dotedWith(CC3Vector4 vector) {
		return dot(this, vector);
	}

	/**
	 * Transform this vector as a CC3Vector4
	 * @param rotMtx The matrix to transform with
	 */
	public CC3Vector4 transform(CC3Matrix rotMtx) {
		CC3Vector4 vect = transform(this, rotMtx);
		x = vect.x;
		y = vect.y;
		z = vect.z;
		w = vect.w;
		return this;
	}

	/**
	 * Returns a transformed vector
	 * @param rotMtx The matrix to transform with
	 */
	public CC3Vector4 transformed(CC3Matrix rotMtx) {
		return transform(this, rotMtx);
	}

	@Override
	public String toString() {
		// String.format uses the default locale, so the decimal separator may be a comma.
		return "x:" + String.format("%.6f", x)+ " y:" + String.format("%.6f", y) + " z:" + String.format("%.6f", z) + " w:" + String.format("%.6f", w);
	}
}
