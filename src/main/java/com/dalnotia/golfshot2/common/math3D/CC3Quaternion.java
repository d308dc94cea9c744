package com.dalnotia.golfshot2.common.math3D;

/**
 * The CC3Quaternion class is a quaternion class that can be used for computing rotations about an arbitrary axis.
 */
public class CC3Quaternion
{
	public float x;
	public float y;
	public float z;
	public float w;

	/**
	 * The fields are public and mutable. In-place calls such as normalize() or invert() on these
	 * shared constants change them for every user, so take copy() first.
	 */
	public static final CC3Quaternion kQuaternionZero = new CC3Quaternion(0, 0, 0, 0);
	public static final CC3Quaternion kQuaternionIdentity = new CC3Quaternion(0, 0, 0, 1);

	/** Creates a quaternion with all its elements set to zero. */
    public CC3Quaternion()
    {
        x = 0f;
        y = 0f;
        z = 0f;
        w = 0f;
    }

	/** Creates a copy of the specified quaternion. */
	public CC3Quaternion(CC3Quaternion quat)
	{
		x = quat.x;
		y = quat.y;
		z = quat.z;
		w = quat.w;
	}

	/** Creates a quaternion with the specified element values. */
	public CC3Quaternion(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/** Creates a quaternion from a set of four float elements. */
	public CC3Quaternion(float[] q)
	{
		// Reads the first four elements in x, y, z, w order. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		x = q[0];
		y = q[1];
		z = q[2];
		w = q[3];
	}


	/**
	 * If the components of the given quaternions are equal, returns true;
	 * returns false otherwise.
	 */
	public static Boolean equal(CC3Quaternion quat1, CC3Quaternion quat2)
	{
		// Floats are compared exactly, with no tolerance. q and -q describe the same rotation but
		// compare unequal.
		return (quat1.x == quat2.x) && (quat1.y == quat2.y) && (quat1.z == quat2.z) && (quat1.w == quat2.w) ? true : false;
	}

	/**
	 * Returns a new CC3Quaternion object whose components are copied from the specified quaternion.
	 */
	public static CC3Quaternion copyOf(CC3Quaternion quat)
	{
		return new CC3Quaternion(quat);
	}

	/** Copies the components of a source quaternion into a destination quaternion. */
	public static void copy(CC3Quaternion source, CC3Quaternion destination)
	{
		destination.x = source.x;
		destination.y = source.y;
		destination.z = source.z;
		destination.w = source.w;
	}

	/**
	 * Populates the CC3Quaternion object from a rotation CC3Matrix.
	 * The matrix is assumed to contain only rotations (no scaling or shearing).
	 */
	public static void populateFromRotationMatrix(CC3Quaternion quat, CC3Matrix matrix)
	{
		float[] m = matrix.m;

		// The code treats m[0], m[5] and m[10] as the diagonal. Each expression is a squared
		// component, and the four sum to exactly 1 before clamping, so at least one is 0.25 or
		// more. For the identity matrix, w = (1+1+1+1)/4 = 1 and x = y = z = 0.
		quat.w = (m[0] + m[5] + m[10] + 1f) / 4f;
		quat.x = (m[0] - m[5] - m[10] + 1f) / 4f;
		quat.y = (-m[0] + m[5] - m[10] + 1f) / 4f;
		quat.z = (-m[0] - m[5] + m[10] + 1f) / 4f;

		// Rounding can push these slightly below zero, and Math.sqrt of a negative value gives
		// NaN.
		if (quat.w < 0f) { quat.w = 0f; }

		if (quat.x < 0f) { quat.x = 0f; }

		if (quat.y < 0f) { quat.y = 0f; }

		if (quat.z < 0f) { quat.z = 0f; }

		quat.w = (float) Math.sqrt(quat.w);
		quat.x = (float) Math.sqrt(quat.x);
		quat.y = (float) Math.sqrt(quat.y);
		quat.z = (float) Math.sqrt(quat.z);

		// Keep the largest component positive and derive the signs of the others from the matrix.
		if (quat.w >= quat.x && quat.w >= quat.y && quat.w >= quat.z)
		{
			quat.w *= 1f;
			quat.x *= m[6] - m[9] >= 0f ? 1f : -1f;
			quat.y *= m[8] - m[2] >= 0f ? 1f : -1f;
			quat.z *= m[1] - m[4] >= 0f ? 1f : -1f;
		}
		else if (quat.x >= quat.w && quat.x >= quat.y && quat.x >= quat.z)
		{
			quat.w *= m[6] - m[9] >= 0f ? 1f : -1f;
			quat.x *= 1f;
			quat.y *= m[1] + m[4] >= 0f ? 1f : -1f;
			quat.z *= m[8] + m[2] >= 0f ? 1f : -1f;
		}
		else if (quat.y >= quat.w && quat.y >= quat.x && quat.y >= quat.z)
		{
			quat.w *= m[8] - m[2] >= 0f ? 1f : -1f;
			quat.x *= m[1] + m[4] >= 0f ? 1f : -1f;
			quat.y *= 1f;
			quat.z *= m[6] + m[9] >= 0f ? 1f : -1f;
		}
		else if (quat.z >= quat.w && quat.z >= quat.x && quat.z >= quat.y)
		{
			quat.w *= m[1] - m[4] >= 0f ? 1f : -1f;
			quat.x *= m[2] + m[8] >= 0f ? 1f : -1f;
			quat.y *= m[6] + m[9] >= 0f ? 1f : -1f;
			quat.z *= 1f;
		}

		// The magnitude is never zero here, because at least one component is 0.5 or more after
		// the square root. Dividing by it absorbs the clamping and rounding error.
		float magnitude = magnitude(quat);
		quat.w /= magnitude;
		quat.x /= magnitude;
		quat.y /= magnitude;
		quat.z /= magnitude;
	}


	/**
	 * Populates the quaternion by specifying an axis and an angle.
	 * Multiplies the axis by sin(angle/2) and makes w=cos(angle/2).
	 * The axis is expected to be a unit vector.
	 */
	public static void populateFromAxisAngle(CC3Quaternion quat, CC3Vector axis, float angle)
	{
		// The angle is in radians. For example, axis (0, 0, 1) with angle π gives (0, 0, 1, 0). A
		// non-unit axis gives a non-unit quaternion.
		float s = (float) Math.sin(angle * 0.5f);
		float c = (float) Math.cos(angle * 0.5f);

		quat.x = axis.x * s;
		quat.y = axis.y * s;
		quat.z = axis.z * s;
		quat.w = c;
	}

	/** Populates the quaternion by specifying the Euler angles. */
	public static void populateFromEulerAnglesXYZ(CC3Quaternion quat, float x, float y, float z)
	{
		CC3Quaternion qx = new CC3Quaternion();
		CC3Quaternion qy = new CC3Quaternion();
		CC3Quaternion qz = new CC3Quaternion();

		populateFromAxisAngle(qx, CC3Vector.kVectorUnitXPositive, x);
		populateFromAxisAngle(qy, CC3Vector.kVectorUnitYPositive, y);
		populateFromAxisAngle(qz, CC3Vector.kVectorUnitZPositive, z);
		// The result is qx·qy·qz. Because multiply is not commutative, the operand order sets the
		// rotation order.
		CC3Quaternion result = multiply(multiply(qx, qy), qz);
		copy(result, quat);
	}

	/**
	 * Populates the quaternion by specifying the Euler rotation angles. The quaternion
	 * is calculated in the order:  Y X Z
	 */
	public static void populateFromEulerAnglesYXZ(CC3Quaternion quat, float x, float y, float z)
	{
		CC3Quaternion qx = new CC3Quaternion();
		CC3Quaternion qy = new CC3Quaternion();
		CC3Quaternion qz = new CC3Quaternion();
		populateFromAxisAngle(qx, CC3Vector.kVectorUnitXPositive, x);
		populateFromAxisAngle(qy, CC3Vector.kVectorUnitYPositive, y);
		populateFromAxisAngle(qz, CC3Vector.kVectorUnitZPositive, z);
		CC3Quaternion result = multiply(multiply(qy, qx), qz);
		copy(result, quat);
	}

	/**
	 * Populates the quaternion by specifying the Euler rotation angles. The quaternion
	 * is calculated in the order: Z Y X
	 */
	public static void populateFromEulerAnglesZYX(CC3Quaternion quat, float x, float y, float z)
	{
		CC3Quaternion qx = new CC3Quaternion();
		CC3Quaternion qy = new CC3Quaternion();
		CC3Quaternion qz = new CC3Quaternion();
		populateFromAxisAngle(qx, CC3Vector.kVectorUnitXPositive, x);
		populateFromAxisAngle(qy, CC3Vector.kVectorUnitYPositive, y);
		populateFromAxisAngle(qz, CC3Vector.kVectorUnitZPositive, z);
		CC3Quaternion result = multiply(multiply(qz, qy), qx);
		copy(result, quat);
	}

	/**
	 * Returns the magnitude of the specified quaternion.
	 * The equation used is sq_root(x^2 + y^2 + z^2 + w^2).
	 */
	public static float magnitude(CC3Quaternion quat)
	{
		return (float) Math.sqrt((quat.x * quat.x) + (quat.y * quat.y) + (quat.z * quat.z) + (quat.w * quat.w));
	}

	/** Return the normalized quaternion. If handed a zero quaternion returns all zeros. */
	public static CC3Quaternion normalize(CC3Quaternion quat)
	{
		// Always returns a new object, and the input is not modified.
		CC3Quaternion newQuat = new CC3Quaternion(quat);
		float size = magnitude(quat);

		if (size != 0f)
		{
			newQuat.x = quat.x / size;
			newQuat.y = quat.y / size;
			newQuat.z = quat.z / size;
			newQuat.w = quat.w / size;
		}

		return newQuat;
	}

	/**
	 * Multiply quaternion 1 by quaternion 2.
	 *
	 * The multiplication operation is NOT commutative:
	 * quat1 * quat2 != quat2 * quat1
	 */
	public static CC3Quaternion multiply(CC3Quaternion quat1, CC3Quaternion quat2)
	{
		CC3Vector u = new CC3Vector();
		CC3Vector v = new CC3Vector();

		u.x = quat1.x;
		u.y = quat1.y;
		u.z = quat1.z;
		v.x = quat2.x;
		v.y = quat2.y;
		v.z = quat2.z;
		// The dot and cross products must use the unscaled vector parts, so both are taken before
		// u and v are multiplied by the w terms below.
		CC3Vector cross = CC3Vector.cross(u, v);
		float theta = (quat1.w * quat2.w) - CC3Vector.dot(u, v);

		u.x *= quat2.w;
		u.y *= quat2.w;
		u.z *= quat2.w;

		v.x *= quat1.w;
		v.y *= quat1.w;
		v.z *= quat1.w;

		CC3Quaternion q = new CC3Quaternion();
		// Vector part = w2·v1 + w1·v2 + v1×v2; scalar part = w1·w2 − v1·v2.
		q.x = u.x + v.x + cross.x;
		q.y = u.y + v.y + cross.y;
		q.z = u.z + v.z + cross.z;
		q.w = theta;

		return q;
	}

	/** Return the normalized conjugate of the quaternion (its inverse as a rotation). */
	public static CC3Quaternion invert(CC3Quaternion quat)
	{
		CC3Quaternion v = new CC3Quaternion(quat);
		v.x = -v.x;
		v.y = -v.y;
		v.z = -v.z;

		// The result is unit length, so any scale of the input is dropped.
		return normalize(v);
	}

	/** Returns the dot product of a quaternion with another quaternion. */
	public static float dot(CC3Quaternion quat1, CC3Quaternion quat2)
	{
		return (quat1.x * quat2.x) + (quat1.y * quat2.y) + (quat1.z * quat2.z) + (quat1.w * quat2.w);
	}

	/**
	 * Quaternion normalized linear interpolation.
	 * @param blend value between 0.0f and 1.0f
	 */
	public static CC3Quaternion nlerp(CC3Quaternion quat1, CC3Quaternion quat2, float blend)
	{
		// blend is not clamped, so values outside 0..1 extrapolate. If the blended sum is zero,
		// for example q and -q at 0.5, normalize returns all zeros.
		float blendI = 1.0f - blend;
		CC3Quaternion quat = new CC3Quaternion();
		quat.x = (quat1.x * blendI) + (quat2.x * blend);
		quat.y = (quat1.y * blendI) + (quat2.y * blend);
		quat.z = (quat1.z * blendI) + (quat2.z * blend);
		quat.w = (quat1.w * blendI) + (quat2.w * blend);
		return normalize(quat);
	}

	/**
	 * Quaternion spherical linear interpolation.
	 * @param blend value between 0.0f and 1.0f
	 */
	public static CC3Quaternion slerp(CC3Quaternion quat1, CC3Quaternion quat2, float blend)
	{
		// Calculate angle between them.
		float cosOmega = dot(quat1, quat2);
		float k0 = 0f;
		float k1 = 0f;

		// Calculate coefficients.
		if ((1f - Math.abs(cosOmega)) > 0.01f)
		{
			// Standard case (slerp).
			float omega = (float) Math.acos(Math.abs(cosOmega));
			float sinOmega = (float)( 1f / Math.sin(omega));
			k0 = (float) (Math.sin((1f - blend) * omega) * sinOmega);
			k1 = (float) (Math.sin(  blend * omega) * sinOmega);

			// Opposite hemispheres: negate the first weight to take the shorter path.
 			if (cosOmega < 0f)
			{
				k0 = -k0;
			}
		}
		else
		{
			// Very close, do linear interpolation (because it's faster).
			k0 = cosOmega < 0f ? blend - 1f : 1f - blend;
			k1 = blend;
		}

		// Interpolate.
		CC3Quaternion quat = new CC3Quaternion();
		quat.x = (quat1.x * k0) + (quat2.x * k1);
		quat.y = (quat1.y * k0) + (quat2.y * k1);
		quat.z = (quat1.z * k0) + (quat2.z * k1);
		quat.w = (quat1.w * k0) + (quat2.w * k1);
		return normalize(quat);
	}

	/**
	 * Extracts the axis (x, y, z) and the angle of rotation (w) represented by the quaternion
	 * into an existing CC3Vector4 object.
	 * It is assumed that the quaternion represents a rotation.
	 */
	public static void extractAxisAngle(CC3Quaternion quat, CC3Vector4 axisAngle)
	{
		CC3Quaternion nq = normalize(quat);

		// den is sin(angle/2). Below 0.0005 the angle is under about 0.001 rad and the axis is
		// undefined, so the raw x, y, z are kept. The identity yields axis (0, 0, 0) and angle 0.
		float den = (float) Math.sqrt(1f - (nq.w * nq.w));

		if (Math.abs(den) < 0.0005f)
		{
			den = 1f;
		}

		axisAngle.x = nq.x / den;
		axisAngle.y = nq.y / den;
		axisAngle.z = nq.z / den;
		// acos returns 0..π, so the angle lies in 0..2π.
		axisAngle.w = (float) Math.acos(nq.w) * 2f;
	}

	public Boolean equalTo(CC3Quaternion quat)
	{
		return equal(this, quat);
	}

	public CC3Quaternion copy()
	{
		return copyOf(this);
	}

	public void populateFromRotationMatrix(CC3Matrix matrix)
	{
		populateFromRotationMatrix(this, matrix);
	}

	public void populateFromAxisAngle(CC3Vector axis, float theta)
	{
		populateFromAxisAngle(this, axis, theta);
	}

	public void populateFromEulerAnglesXYZ(float x, float y, float z)
	{
		populateFromEulerAnglesXYZ(this, x, y, z);
	}

	public void populateFromEulerAnglesYXZ(float x, float y, float z)
	{
		populateFromEulerAnglesYXZ(this, x, y, z);
	}

	public void populateFromEulerAnglesZYX(float x, float y, float z)
	{
		populateFromEulerAnglesZYX(this, x, y, z);
	}

	public float magnitude()
	{
		return magnitude(this);
	}

	/**
	 * normalize(), invert() and the methods ending in -By overwrite this and return it for
	 * chaining. The -ed forms return a new object and leave this unchanged.
	 */
	public CC3Quaternion normalize()
	{
		CC3Quaternion quat = normalize(this);
		copy(quat, this);
		return this;
	}

	public CC3Quaternion normalized()
	{
		return normalize(this);
	}

	public CC3Quaternion preMultiplyBy(CC3Quaternion quat)
	{
		CC3Quaternion q = multiply(quat, this);
		copy(q, this);
		return this;
	}

	public CC3Quaternion preMultipliedBy(CC3Quaternion quat)
	{
		return multiply(quat, this);
	}

	public CC3Quaternion postMultiplyBy(CC3Quaternion quat)
	{
		CC3Quaternion q = multiply(this, quat);
		copy(q, this);
		return this;
	}

	public CC3Quaternion postMultipliedBy(CC3Quaternion quat)
	{
		return multiply(this, quat);
	}

	public CC3Quaternion invert()
	{
		CC3Quaternion quat = invert(this);
		copy(quat, this);
		return this;
	}

	public CC3Quaternion inverted()
	{
		return invert(this);
	}

	public float dotedWith(CC3Quaternion quat)
	{
		return dot(this, quat);
	}

	@Override
	public String toString()
	{
		// String.format uses the default locale, so the decimal separator can be a comma.
		return "x:" + String.format("%.6f", x)+ " y:" + String.format("%.6f", y) + " z:" + String.format("%.6f", z) + " w:" + String.format("%.6f", w);
	}
}
