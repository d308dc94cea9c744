/*
 * Provides a mutable three-component float vector with static operations that build and return new
 * vectors, plus instance wrappers that either overwrite this vector in place and return it or
 * return a fresh result. Most compound operations are composed from the basic ones: distance is
 * the length of a difference, reject subtracts project, and lerp adds a scaled difference. Angle
 * helpers work on degrees with a 360 period or on radians. Location and direction transforms go
 * through CC3Vector4 with w set to 1 or 0 and are converted back by dividing by w.
 */
package com.dalnotia.math3D;

public class CC3Vector {
	
	/**
	 * Period used by rotationalDifference, so that method treats each component as an angle in
	 * degrees.
	 */
	public static final float kCircleDegreesPeriod = 360.0f;
	/**
	 * These shared constants are ordinary instances whose public fields can be written, so
	 * in-place methods such as normalize or negate should be called on a copy of a constant rather
	 * than on the constant itself.
	 */
	public static final CC3Vector kVectorZero = new CC3Vector(0.0f, 0.0f, 0.0f);
	public static final CC3Vector kVectorUnitCube = new CC3Vector(1.0f, 1.0f, 1.0f);
	
	public static final CC3Vector kVectorUnitXPositive = new CC3Vector(1.0f, 0.0f, 0.0f);
	public static final CC3Vector kVectorUnitYPositive = new CC3Vector(0.0f, 1.0f, 0.0f);
	public static final CC3Vector kVectorUnitZPositive = new CC3Vector(0.0f, 0.0f, 1.0f);
	
	public static final CC3Vector kVectorUnitXNegative= new CC3Vector(-1.0f, 0.0f, 0.0f);
	public static final CC3Vector kVectorUnitYNegative = new CC3Vector(0.0f, -1.0f, 0.0f);
	public static final CC3Vector kVectorUnitZNegative = new CC3Vector(0.0f, 0.0f, -1.0f);
	
	public float x;
	public float y;
	public float z;
	
	// Construction
	public CC3Vector() {
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
	}
	
	public CC3Vector(CC3Vector cc3v) {
		x = cc3v.x;
		y = cc3v.y;
		z = cc3v.z;
	}

	public CC3Vector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * Reads only indices 0 to 2, so the array must hold at least three elements; any extra
	 * elements are ignored.
	 */
	public CC3Vector(float v[]) {
		x = v[0];
		y = v[1];
		z = v[2];
	}

	// Class Methods
	public static Boolean equal(CC3Vector cc3v1, CC3Vector cc3v2) {
		return (cc3v1.x == cc3v2.x && cc3v1.y == cc3v2.y && cc3v1.z == cc3v2.z) ? true : false;
	}
	
	public static CC3Vector copyOf(CC3Vector cc3v) {
		return new CC3Vector(cc3v);
	}
	
	public static float length(CC3Vector cc3v) {
		return (float)Math.sqrt(cc3v.x * cc3v.x + cc3v.y * cc3v.y + cc3v.z * cc3v.z);
	}
	
	/**
	 * A zero-length vector is returned as an unchanged copy instead of being divided by zero. For
	 * example, (3,0,4) has length 5 and becomes (0.6,0,0.8).
	 */
	public static CC3Vector normalize(CC3Vector cc3v) {
		
		CC3Vector answer = new CC3Vector(cc3v);
		
		float vl = length(cc3v);
		if (vl != 0.0f) {
			answer.x = cc3v.x / vl;
			answer.y = cc3v.y / vl;
			answer.z = cc3v.z / vl;
		}
		
		return answer;
	}
	
	public static CC3Vector min(CC3Vector cc3v1, CC3Vector cc3v2) {
		CC3Vector min = new CC3Vector();
		
		min.x = Math.min(cc3v1.x, cc3v2.x);
		min.y = Math.min(cc3v1.y, cc3v2.y);
		min.z = Math.min(cc3v1.z, cc3v2.z);
		
		return min;
	}
	
	public static CC3Vector max(CC3Vector cc3v1, CC3Vector cc3v2) {
		CC3Vector max = new CC3Vector();
		
		max.x = Math.max(cc3v1.x, cc3v2.x);
		max.y = Math.max(cc3v1.y, cc3v2.y);
		max.z = Math.max(cc3v1.z, cc3v2.z);
		
		return max;
	}
	
	public static CC3Vector negate(CC3Vector cc3v) {
		
		CC3Vector neg = new CC3Vector();
		
		neg.x = -(cc3v.x);
		neg.y = -(cc3v.y);
		neg.z = -(cc3v.z);
		
		return neg;
		
	}
	
	public static CC3Vector invert(CC3Vector cc3v) {
		
		CC3Vector inv = new CC3Vector();
		
		inv.x = 1.0f / cc3v.x;
		inv.y = 1.0f / cc3v.y;
		inv.z = 1.0f / cc3v.z;
		
		return inv;
		
	}
	
	public static CC3Vector difference(CC3Vector cc3v1, CC3Vector cc3v2) {
		
		CC3Vector diff = new CC3Vector();
		
		diff.x = cc3v1.x - cc3v2.x;
		diff.y = cc3v1.y - cc3v2.y;
		diff.z = cc3v1.z - cc3v2.z;
		
		return diff;
	}
	
	/** 
	 * Wraps the value into the range 0 (inclusive) to period.
	 * @param value
	 * @param period The cyclic period value
	 * @return
	 */
	public static float cyclic(float value, float period) {
		// Java's % keeps the sign of the dividend, so negative inputs need one added period. For
		// example, -30 % 360 is -30, which becomes 330.
		float modVal = value % period;
		if (modVal < 0.0f) {
			modVal += period;
		}
		return modVal;
	}
	
	/** 
	 * Return a suitable value for the difference between two
	 * values that rotate on a circle of the specified period.
	 * The computation is done such that the (abs) difference
	 * returned is always <= 1/2 period and thus the value indicates
	 * a clockwise or counter-clockwise rotation.
	 * @param value1
	 * @param value2
	 * @param period The cyclic period value
	 * @return
	 */
	public static float cyclicDifference(float value1, float value2, float period) {
		// Only one period is added or subtracted. The result therefore falls within half a period
		// when the raw difference is within one and a half periods. For example, 350 - 10 = 340 >
		// 180 gives -20, and 10 - 350 = -340 gives 20.
		float semiPeriod = period / 2.0f;
		float diff = value1 - value2;
		
		if (diff > semiPeriod) {
			diff -= period;
		} else if (diff < -semiPeriod) {
			diff += period;
		}
		
		return diff;
	}
	
	/** Normalize the specified radian value, converting values outside of the
	 * range -PI to PI to their periodic equivalent within the range.
	 * 
	 * For example, TAU + PI/4 will be converted to PI/4.
	 * 
	 * @param rad 	Value in radians
	 * @return 		A radian value normalized to within the range -PI to PI
	 */
	public static float normalizeRad(float rad) {
		// atan2 returns an angle in the range -PI to PI whose sine and cosine match the input,
		// which performs the wrap without a loop or modulo.
		return (float) Math.atan2(Math.sin(rad), Math.cos(rad));
	}
	
	/**
	 * Each component is treated as a rotation angle in degrees and folded to within ±180. For
	 * example, x values of 10 and 350 give 20 rather than -340.
	 */
	public static CC3Vector rotationalDifference(CC3Vector cc3v1, CC3Vector cc3v2) {
		
		CC3Vector diff = new CC3Vector();
		
		diff.x = cyclicDifference(cc3v1.x, cc3v2.x, kCircleDegreesPeriod);
		diff.y = cyclicDifference(cc3v1.y, cc3v2.y, kCircleDegreesPeriod);
		diff.z = cyclicDifference(cc3v1.z, cc3v2.z, kCircleDegreesPeriod);
		
		return diff;
		
	}
	
	public static float distance(CC3Vector cc3v1, CC3Vector cc3v2) {
		return CC3Vector.length(CC3Vector.difference(cc3v1, cc3v2));
	}
	
	// component-wise
	public static CC3Vector scale(CC3Vector cc3v, CC3Vector scale) {
		
		CC3Vector sc = new CC3Vector();
		
		sc.x = cc3v.x * scale.x;
		sc.y = cc3v.y * scale.y;
		sc.z = cc3v.z * scale.z;
		
		return sc;
	}
	
	public static CC3Vector scaleUniform(CC3Vector cc3v, float scale) {
		
		CC3Vector sc = new CC3Vector();
		
		sc.x = cc3v.x * scale;
		sc.y = cc3v.y * scale;
		sc.z = cc3v.z * scale;
		
		return sc;
	}
	
	public static CC3Vector add(CC3Vector cc3v1, CC3Vector cc3v2) {
		
		CC3Vector sum = new CC3Vector();
		
		sum.x = cc3v1.x + cc3v2.x;
		sum.y = cc3v1.y + cc3v2.y;
		sum.z = cc3v1.z + cc3v2.z;
		
		return sum;
		
	}
	
	public static float dot(CC3Vector cc3v1, CC3Vector cc3v2) {
		return (cc3v1.x * cc3v2.x + cc3v1.y * cc3v2.y + cc3v1.z * cc3v2.z);
	}
	
	public static CC3Vector cross(CC3Vector cc3v1, CC3Vector cc3v2) {
		
		CC3Vector answer = new CC3Vector();
		
		answer.x = cc3v1.y * cc3v2.z - cc3v1.z * cc3v2.y;
		answer.y = cc3v1.z * cc3v2.x - cc3v1.x * cc3v2.z;
		answer.z = cc3v1.x * cc3v2.y - cc3v1.y * cc3v2.x;
		
		return answer;
	}
	
	public static CC3Vector project(CC3Vector a, CC3Vector b) {
		// The scale factor is (a·b)/(b·b), so b does not need to be unit length. For example,
		// a=(2,3,0) and b=(2,0,0) give 4/4=1, so the result is (2,0,0).
		CC3Vector projection = CC3Vector.scaleUniform(b, CC3Vector.dot(a, b) / CC3Vector.dot(b, b));
		return projection;
	}
	
	public static CC3Vector reject(CC3Vector a, CC3Vector b) {
		// Removes the component of a that lies along b, leaving the part perpendicular to b. With
		// the example above, this gives (0,3,0).
		return CC3Vector.difference(a, CC3Vector.project(a, b));
	}
	
	/** This is the vector to a location - transform as if homogenous with w=1.0 */
	public static CC3Vector transformLocation(CC3Vector cc3v, CC3Matrix m) {
		
		// With w=1, the matrix entries 12 to 14 read by CC3Vector4.transform are added in, so
		// translation applies. toCC3Vector then divides by the resulting w when that w is nonzero.
		return CC3Vector4.toCC3Vector(CC3Vector4.transform(new CC3Vector4(cc3v, 1.0f), m));
		
	}
	
	/** This is a directional vector - transform as if homogenous with w=0.0 */
	public static CC3Vector transformDirection(CC3Vector cc3v, CC3Matrix m) {
		
		// With w=0, matrix entries 12 to 14 are multiplied by zero, so translation is dropped. The
		// homogenize step in toCC3Vector skips division when w stays 0.
		return CC3Vector4.toCC3Vector(CC3Vector4.transform(new CC3Vector4(cc3v, 0.0f), m));
		
	}
	
	/**
	 * Returns the unsigned angle in radians between 0 and PI. If either vector has zero length,
	 * the result is 0.
	 */
	public static float angularDifference(CC3Vector cc3v1, CC3Vector cc3v2) {
		
		float answer = 0.0f;
		
		float mps = CC3Vector.length(cc3v1) * CC3Vector.length(cc3v2);
		
		if (mps != 0.0f) {
			float val = CC3Vector.dot(cc3v1, cc3v2) / mps;
			// Rounding can push the cosine slightly outside the range ±1, where acos would return
			// NaN, so the value is clamped.
			if (val > 1.0f) {
				val = 1.0f;
			}
			if (val < -1.0f) {
				val = -1.0f;
			}
			answer = (float)Math.acos(val);
		}
		
		return answer;
		
	}
	
	public static float angularDifferenceWithForwardVector(CC3Vector cc3v1, CC3Vector cc3v2, CC3Vector cc3vF){
		
		// The unsigned angle is made negative when cc3v2 lies farther from the forward vector than
		// cc3v1 does. The sign therefore depends on distances from cc3vF, not on a cross product.
		float diff = CC3Vector.angularDifference(cc3v1, cc3v2);
		if (CC3Vector.distance(cc3vF, cc3v2) > CC3Vector.distance(cc3vF, cc3v1)) {
			diff *= -1.0f;
		}
		return diff;
	}
	
	/** Rotates the vector about an arbitrary axis by the given angle in radians. */
	public static CC3Vector vectorFromAxisRotation(CC3Vector cc3v, CC3Vector axis, float rad) {
		
		// Applies Rodrigues' rotation formula, v·cosθ + (k×v)·sinθ + k(k·v)(1−cosθ). It gives a
		// pure rotation only when the axis has unit length.
		float dot = CC3Vector.dot(cc3v, axis);
		CC3Vector cross = CC3Vector.cross(axis, cc3v);
		float cosT = (float)Math.cos(rad);
		float sinT = (float)Math.sin(rad);
		
		CC3Vector rot = new CC3Vector();
		rot.x = (float) (axis.x * dot * (1.0f - cosT) + cc3v.x * cosT + cross.x * sinT);
		rot.y = (float) (axis.y * dot * (1.0f - cosT) + cc3v.y * cosT + cross.y * sinT);
		rot.z = (float) (axis.z * dot * (1.0f - cosT) + cc3v.z * cosT + cross.z * sinT);

		return rot;
	}
	
	/**
	 * Rotates the normalized vector as q·v·q⁻¹, with the vector packed into a quaternion whose
	 * last component is 0, and then restores the original length. A zero vector stays zero because
	 * normalize returns it unchanged.
	 */
	public static CC3Vector vectorFromQuaternionRotation(CC3Vector vector, CC3Quaternion rotation) {
		float magnitude = CC3Vector.length(vector);
		
		CC3Vector nv = CC3Vector.normalize(vector);
		
		CC3Quaternion vq = new CC3Quaternion(nv.x, nv.y, nv.z, 0.0f);
		
		CC3Quaternion tq = CC3Quaternion.invert(rotation);
		
		CC3Quaternion result = CC3Quaternion.multiply(CC3Quaternion.multiply(rotation, vq), tq);
		
		CC3Vector cc3v = new CC3Vector(result.x * magnitude, result.y * magnitude, result.z * magnitude);
		
		return cc3v;
	}
	
	/**
	 * Interpolates linearly between the two vectors
	 * @param cc3v1 starting vector
	 * @param cc3v2 ending vector
	 * @param blendFactor interpolation value, 0.0 to 1.0
	 * @return the interpolated vector
	 */
	public static CC3Vector lerp(CC3Vector cc3v1, CC3Vector cc3v2, float blendFactor) {
		// The exact endpoints return copies of the inputs, so results at 0 and 1 carry no rounding
		// from the subtract-scale-add path.
		if (blendFactor == 0.0f) {
			return new CC3Vector(cc3v1);
		} else if (blendFactor == 1.0f) {
			return new CC3Vector(cc3v2);
		} else {
			return CC3Vector.add(cc3v1, CC3Vector.scaleUniform(CC3Vector.difference(cc3v2, cc3v1), blendFactor));
		}
	}
	
	/**
	 * Moves v1 part of the way toward v1 scaled by scale: at blend 1 the result equals v1*scale,
	 * and at blend 0 it equals v1. For example, scale 0.5 with blend 0.5 gives v1*(1-0.25) =
	 * 0.75*v1. Any scale at or below 0 returns the zero vector regardless of blendFactor.
	 */
	public static CC3Vector scaleUniformLerp(CC3Vector v1, float scale, float blendFactor) {
		if (scale <= 0.0f) {
			return new CC3Vector();
		} else if (scale > 1.0f) {
			return CC3Vector.add(v1, CC3Vector.scaleUniform(v1, (scale - 1.0f) * blendFactor));
		} else {
			return CC3Vector.add(v1, CC3Vector.scaleUniform(CC3Vector.negate(v1), (1.0f - scale) * blendFactor));			
		}
	}
	
	// Signed distance; positive on the side the plane normal points to
	public static float distanceFromNormalizedPlane(CC3Vector cc3v, CC3Plane cc3Plane) {
		// Evaluates ax+by+cz+d directly. The result is a true distance only when (a,b,c) has unit
		// length; otherwise it is scaled by that length.
		return (cc3Plane.a * cc3v.x + cc3Plane.b * cc3v.y + cc3Plane.c * cc3v.z + cc3Plane.d);
	}
	
	public static CC3Vector projectOntoPlane(CC3Vector cc3v, CC3Plane cc3Plane) {
		// The plane is normalized first so the signed distance is in true units. Then the normal
		// scaled by that distance is subtracted, which moves the point straight onto the plane.
		CC3Plane np = CC3Plane.normalize(cc3Plane);
		CC3Vector normal = CC3Plane.normal(np);
		return CC3Vector.difference(cc3v, CC3Vector.scaleUniform(normal,  distanceFromNormalizedPlane(cc3v, np)));
	}
	
	public static CC3Vector eyePositionToFitBoundingSphere(CC3BoundingSphere cc3bs, CC3Vector dir, float fov) {
		// fov is in degrees, and its half angle defines the view cone. At distance radius/sin(half
		// fov), the sphere just touches the cone. For example, radius 1 and fov 90 give 1/0.7071 ≈
		// 1.414 along dir, which is taken to be unit length.
		float sine = (float) Math.sin(Math.toRadians(0.5f * fov));
		float l = cc3bs.radius / sine;
		return CC3Vector.add(cc3bs.location, CC3Vector.scaleUniform(dir, l));
	}
	
	// For a collection of points, return the center
	public static CC3Vector findCenter(CC3Vector[] vertices) {
		
		// An empty array yields the zero vector, which avoids dividing by a count of 0.
		if (vertices.length >= 1) {
			
			int vertexCount = vertices.length;
			
			// Each add builds a new vector, so the input vertices are never modified; the copy
			// only seeds the running sum.
			CC3Vector sum = new CC3Vector(vertices[0]);
			
			for (int i = 1; i < vertexCount; i++) {
				sum = CC3Vector.add(sum, vertices[i]);
			}
			
			// Multiplies the sum by the reciprocal of the count, giving the arithmetic mean of the
			// points rather than the center of their bounding box.
			float scale = 1.0f / (float)vertexCount;
			
			return CC3Vector.scaleUniform(sum, scale);
		} else {
			return new CC3Vector();
		}
		
	}
	
	// Instance Methods
	public float length() {
		return CC3Vector.length(this);
	}
	
	public Boolean equalTo(CC3Vector cc3v) {
		return CC3Vector.equal(this, cc3v);
	}
	
	public CC3Vector copy() {
		return CC3Vector.copyOf(this);
	}
	
	/**
	 * Overwrites this vector with its normalized form and returns this for chaining, whereas
	 * normalized() leaves this vector untouched. The other verb/participle pairs below follow the
	 * same split.
	 */
	public CC3Vector normalize() {
		CC3Vector normalized = CC3Vector.normalize(this);
		x = normalized.x;
		y = normalized.y;
		z = normalized.z;
		
		return this;
	}
	
	public CC3Vector normalized() {
		return CC3Vector.normalize(this);
	}
	
	public CC3Vector negate() {
		CC3Vector negated = CC3Vector.negate(this);
		x = negated.x;
		y = negated.y;
		z = negated.z;
		
		return this;
	}
	
	public CC3Vector negated() {
		return CC3Vector.negate(this);
	}
	
	/**
	 * Each component becomes its reciprocal, component by component. For example, (2,4,0.5)
	 * becomes (0.5,0.25,2).
	 */
	public CC3Vector invert() {
		CC3Vector inverted = CC3Vector.invert(this);
		x = inverted.x;
		y = inverted.y;
		z = inverted.z;
		
		return this;
	}
	
	public CC3Vector inverted() {
		return CC3Vector.invert(this);
	}
	
	public CC3Vector difference(CC3Vector cc3v) {
		return CC3Vector.difference(this, cc3v);
	}
	
	public float distanceTo(CC3Vector cc3v) {
		return CC3Vector.distance(this, cc3v);
	}
	
	// component-wise
	public CC3Vector scaleBy(CC3Vector scale) {
		
		CC3Vector scaled = CC3Vector.scale(this, scale);
		x = scaled.x;
		y = scaled.y;
		z = scaled.z;
		
		return this;
		
	}
	
	public CC3Vector scaledBy(CC3Vector scale) {
		return CC3Vector.scale(this, scale);
	}
	
	public CC3Vector scaleUniformlyBy(float scale) {
		
		CC3Vector scaled = CC3Vector.scaleUniform(this, scale);
		x = scaled.x;
		y = scaled.y;
		z = scaled.z;
		
		return this;
		
	}
	
	public CC3Vector scaledUniformlyBy(float scale) {
		return CC3Vector.scaleUniform(this, scale);
	}
	
	/**
	 * Adds the given vector to this one in place. translatedBy returns the sum as a new vector
	 * instead.
	 */
	public CC3Vector translateBy(CC3Vector cc3v) {
		CC3Vector translated = CC3Vector.add(this, cc3v);
		x = translated.x;
		y = translated.y;
		z = translated.z;
		
		return this;
	}
	
	public CC3Vector translatedBy(CC3Vector cc3v) {
		return CC3Vector.add(this, cc3v);
	}
	
	public float dotedWith(CC3Vector cc3v) {
		return CC3Vector.dot(this, cc3v);
	}
	
	public CC3Vector crossedWith(CC3Vector cc3v) {
		return CC3Vector.cross(this, cc3v);
	}
	
	public CC3Vector project(CC3Vector cc3v) {
		return CC3Vector.project(this, cc3v);
	}
	
	public CC3Vector reject(CC3Vector cc3v) {
		return CC3Vector.reject(this, cc3v);
	}
	
	/**
	 * Writes the transformed point back into this vector, using the w=1 path of transformLocation.
	 */
	public CC3Vector transformAsLocation(CC3Matrix m) {
		CC3Vector transformed = CC3Vector.transformLocation(this, m);
		x = transformed.x;
		y = transformed.y;
		z = transformed.z;
		
		return this;
	}
	
	public CC3Vector transformedAsLocation(CC3Matrix m) {
		return CC3Vector.transformLocation(this, m);
	}
	
	public CC3Vector transformAsDirection(CC3Matrix m) {
		CC3Vector transformed = CC3Vector.transformDirection(this, m);
		x = transformed.x;
		y = transformed.y;
		z = transformed.z;
		
		return this;
	}
	
	public CC3Vector transformedAsDirection(CC3Matrix m) {
		return CC3Vector.transformDirection(this, m);
	}
	
	@Override
	public String toString() {
		return "x:" + this.x + " y:" + this.y + " z:" + this.z;
	}
	
}
