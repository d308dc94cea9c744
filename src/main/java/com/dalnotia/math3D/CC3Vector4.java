/*
 * Provides a mutable four-component float vector for homogeneous coordinates and four-component
 * interpolation. It uses the same split as CC3Vector between static methods that return new
 * vectors and instance methods that overwrite this vector or return a fresh one. A CC3Vector
 * enters with a chosen w, passes through transform with a 16-element matrix, and returns through
 * toCC3Vector, which divides by w when w is nonzero. It also provides ray/plane intersection,
 * which packs the hit point and ray parameter into one value, and slerp, which always returns a
 * normalized result.
 */
package com.dalnotia.math3D;

public class CC3Vector4 {
	
	/**
	 * Also returned directly by rayIntersectionWithPlane for parallel rays, so that shared
	 * instance is what callers receive and could alter.
	 */
	public static final CC3Vector4 kVector4Zero = new CC3Vector4(0.0f, 0.0f, 0.0f, 0.0f);
	
	public float x;
	public float y;
	public float z;
	public float w;
	
	// Construction
	public CC3Vector4() {
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
		w = 0.0f;
	}
	
	public CC3Vector4(CC3Vector4 cc3v) {
		x = cc3v.x;
		y = cc3v.y;
		z = cc3v.z;
		w = cc3v.w;
	}
	
	public CC3Vector4(CC3Vector cc3v, float cc3vW) {
		x = cc3v.x;
		y = cc3v.y;
		z = cc3v.z;
		w = cc3vW;
	}
	
	public CC3Vector4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
	
	// Class Methods
	public static float length(CC3Vector4 cc3v) {
		return (float) Math.sqrt((cc3v.x * cc3v.x) + (cc3v.y * cc3v.y) + (cc3v.z * cc3v.z) + (cc3v.w * cc3v.w));
	}
	
	public static Boolean equal(CC3Vector4 cc3v1, CC3Vector4 cc3v2) {
		return (cc3v1.x == cc3v2.x && cc3v1.y == cc3v2.y && cc3v1.z == cc3v2.z && cc3v1.w == cc3v2.w) ? true : false;
	}
	
	public static CC3Vector4 copyOf(CC3Vector4 cc3v) {
		return new CC3Vector4(cc3v);
	}
	
	/**
	 * Homogenizes before dropping w. A point with w=2 such as (4,6,8,2) becomes (2,3,4), while a w
	 * of 0 leaves x, y and z as they are.
	 */
	public static CC3Vector toCC3Vector(CC3Vector4 cc3v) {
		CC3Vector4 hv = CC3Vector4.homogenize(cc3v);
		CC3Vector answer = new CC3Vector();
		answer.x = hv.x;
		answer.y = hv.y;
		answer.z = hv.z;
		return answer;
	}
	
	public static CC3Vector4 normalize(CC3Vector4 cc3v) {
				
		CC3Vector4 answer = new CC3Vector4(cc3v);
		
		float vl = CC3Vector4.length(cc3v);
		if (vl != 0.0f) {
			answer.x = cc3v.x / vl;
			answer.y = cc3v.y / vl;
			answer.z = cc3v.z / vl;
			answer.w = cc3v.w / vl;
		}
		
		return answer;
		
	}
	
	/**
	 * When w is 0, the vector is returned as an unchanged copy, which keeps directions intact
	 * instead of dividing by zero.
	 */
	public static CC3Vector4 homogenize(CC3Vector4 cc3v) {
		
		CC3Vector4 answer = new CC3Vector4(cc3v);
		
		if (cc3v.w != 0.0f) {
			answer.x = cc3v.x / cc3v.w;
			answer.y = cc3v.y / cc3v.w;
			answer.z = cc3v.z / cc3v.w;
			answer.w = 1.0f;
		}
		
		return answer;
	}
	
	public static CC3Vector4 negate(CC3Vector4 cc3v) {
		CC3Vector4 neg = new CC3Vector4();
		
		neg.x = -cc3v.x;
		neg.y = -cc3v.y;
		neg.z = -cc3v.z;
		neg.w = -cc3v.w;
		
		return neg;
	}
	
	public static CC3Vector4 scaleUniform(CC3Vector4 cc3v, float scale) {
		
		CC3Vector4 sc = new CC3Vector4();
		
		sc.x = cc3v.x * scale;
		sc.y = cc3v.y * scale;
		sc.z = cc3v.z * scale;
		sc.w = cc3v.w * scale;
		
		return sc;
	}
	
	public static CC3Vector4 add(CC3Vector4 cc3v1, CC3Vector4 cc3v2) {
		
		CC3Vector4 sum = new CC3Vector4();
		
		sum.x = cc3v1.x + cc3v2.x;
		sum.y = cc3v1.y + cc3v2.y;
		sum.z = cc3v1.z + cc3v2.z;
		sum.w = cc3v1.w + cc3v2.w;
		
		return sum;
		
	}
	
	public static float dot(CC3Vector4 cc3v1, CC3Vector4 cc3v2) {
		return (cc3v1.x * cc3v2.x + cc3v1.y * cc3v2.y + cc3v1.z * cc3v2.z + cc3v1.w * cc3v2.w);
	}
	
	/**
	 * Reads m.m as 16 floats. Each result component is the sum of x, y, z and w times entries at
	 * indices i, i+4, i+8 and i+12. Entries 12 to 15 are weighted by w, so with w=0 they
	 * contribute nothing.
	 */
	public static CC3Vector4 transform(CC3Vector4 cc3v, CC3Matrix m) {
		
		CC3Vector4 answer = new CC3Vector4();
		
		answer.x = cc3v.x * m.m[0] + cc3v.y * m.m[4] + cc3v.z * m.m[8] + cc3v.w * m.m[12];
		answer.y = cc3v.x * m.m[1] + cc3v.y * m.m[5] + cc3v.z * m.m[9] + cc3v.w * m.m[13];
		answer.z = cc3v.x * m.m[2] + cc3v.y * m.m[6] + cc3v.z * m.m[10] + cc3v.w * m.m[14];
		answer.w = cc3v.x * m.m[3] + cc3v.y * m.m[7] + cc3v.z * m.m[11] + cc3v.w * m.m[15];
		
		return answer;
		
	}
	
	public static CC3Vector4 rayIntersectionWithPlane(CC3Ray cc3r, CC3Plane cc3Plane) {
		
		// Solves n·(s + t·d) + d_plane = 0 for t. The result packs the hit point into x, y and z
		// and puts t into w; t is in units of the direction's length and is negative when the hit
		// lies behind the start.
		CC3Vector pn = CC3Plane.normal(cc3Plane);
		
		CC3Vector rs = cc3r.start;
		CC3Vector rd = cc3r.direction;
		
		CC3Vector4 vector;
		// A zero dot product means the ray runs parallel to the plane. In that case the zero
		// constant is returned, so a w of 0 cannot tell a parallel ray from a hit at the ray
		// start.
		if (CC3Vector.dot(rd, pn) != 0.0f) {
			float dirDist = -(CC3Vector.dot(rs, pn) + cc3Plane.d) / (CC3Vector.dot(rd, pn));
			CC3Vector loc = CC3Vector.add(rs, CC3Vector.scaleUniform(rd, dirDist));
			vector = new CC3Vector4(loc, dirDist);
		} else {
			vector = kVector4Zero;
		}
		
		return vector;
	}
	
	/**
	 * The endpoints 0 and 1 return copies exactly as given, without normalizing, while every other
	 * blend factor returns a normalized vector.
	 */
	public static CC3Vector4 slerp(CC3Vector4 cc3v1, CC3Vector4 cc3v2, float blendFactor) {
		if (blendFactor == 0.0f) {
			return new CC3Vector4(cc3v1);
		} else if (blendFactor == 1.0f) {
			return new CC3Vector4(cc3v2);
		} else {
			float cosTheta = CC3Vector4.dot(cc3v1, cc3v2) / (CC3Vector4.length(cc3v1) * CC3Vector4.length(cc3v2));
			// A negative cosine means the angle between the vectors is more than 90 degrees.
			// Negating the second vector makes the interpolation take the shorter arc, and the
			// retry cannot recurse again because the cosine then becomes positive.
			if  (cosTheta < 0.0f) {
				return CC3Vector4.slerp(cc3v1, CC3Vector4.negate(cc3v2), blendFactor);
			} else {
				// Math.min keeps rounding from passing a cosine just above 1 into acos, which
				// would return NaN.
				float theta = (float) Math.acos(Math.min(cosTheta, 1.0f));
				if (theta == 0.0f) {
					// Vectors point the same way, so the sine of the angle is zero; interpolate linearly.
					return CC3Vector4.normalize(CC3Vector4.add(CC3Vector4.scaleUniform(cc3v1, 1.0f - blendFactor), CC3Vector4.scaleUniform(cc3v2, blendFactor)));
				}
				// Weights sin((1−t)θ)/sinθ and sin(tθ)/sinθ move the result at a constant angular
				// rate. For example, with θ=90° and t=0.5, both weights are about 0.707.
				float oneOverSinTheta = (float) (1.0 / Math.sin(theta));
				float v1Weight = (float) (Math.sin((1.0f - blendFactor) * theta) * oneOverSinTheta);
				float v2Weight = (float) (Math.sin(theta * blendFactor) * oneOverSinTheta);
				
				return CC3Vector4.normalize(CC3Vector4.add(CC3Vector4.scaleUniform(cc3v1, v1Weight), CC3Vector4.scaleUniform(cc3v2, v2Weight)));
			}
		}
	}
	
	// Instance Methods
	public float length() {
		return CC3Vector4.length(this);
	}
	
	public Boolean equalTo(CC3Vector4 cc3v) {
		return CC3Vector4.equal(this, cc3v);
	}
	
	public CC3Vector4 copy() {
		return CC3Vector4.copyOf(this);
	}
	
	public CC3Vector toCC3Vector() {
		return CC3Vector4.toCC3Vector(this);
	}
	
	/**
	 * Overwrites all four components, including w, with the normalized values and returns this.
	 */
	public CC3Vector4 normalize() {
		CC3Vector4 normalized = CC3Vector4.normalize(this);
		x = normalized.x;
		y = normalized.y;
		z = normalized.z;
		w = normalized.w;
		
		return this;
	}
	
	public CC3Vector4 normalized() {
		return CC3Vector4.normalize(this);
	}
	
	/**
	 * Rewrites this vector so that w becomes 1 when it was nonzero, and returns this for chaining.
	 */
	public CC3Vector4 homogenize() {
		CC3Vector4 homogenized = CC3Vector4.homogenize(this);
		x = homogenized.x;
		y = homogenized.y;
		z = homogenized.z;
		w = homogenized.w;
		
		return this;
	}
	
	public CC3Vector4 homogenized() {
		return CC3Vector4.homogenize(this);
	}
	
	public CC3Vector4 negate() {
		CC3Vector4 negated = CC3Vector4.negate(this);
		x = negated.x;
		y = negated.y;
		z = negated.z;
		w = negated.w;
		
		return this;
	}
	
	public CC3Vector4 negated() {
		return CC3Vector4.negate(this);
	}

	public CC3Vector4 scaleUniformlyBy(float scale) {
		CC3Vector4 scaled = CC3Vector4.scaleUniform(this, scale);
		x = scaled.x;
		y = scaled.y;
		z = scaled.z;
		w = scaled.w;
		
		return this;
	}
	
	/**
	 * Returns a new scaled vector and leaves this one unchanged, unlike scaleUniformlyBy above.
	 */
	public CC3Vector4 scaledUniform(float scale) {
		return CC3Vector4.scaleUniform(this, scale);
	}
	
	public CC3Vector4 translateBy(CC3Vector4 cc3v) {
		CC3Vector4 translated = CC3Vector4.add(this, cc3v);
		x = translated.x;
		y = translated.y;
		z = translated.z;
		w = translated.w;
		
		return this;
	}
	
	public CC3Vector4 translatedBy(CC3Vector4 cc3v) {
		return CC3Vector4.add(this, cc3v);
	}
	
	public float dotedWith(CC3Vector4 cc3v) {
		return CC3Vector4.dot(this, cc3v);
	}
	
	/**
	 * Replaces this vector with its matrix product in place. transformed returns the product as a
	 * new vector instead.
	 */
	public CC3Vector4 transform(CC3Matrix m) {
		CC3Vector4 transformed = CC3Vector4.transform(this, m);
		x = transformed.x;
		y = transformed.y;
		z = transformed.z;
		w = transformed.w;
		
		return this;
	}
	
	public CC3Vector4 transformed(CC3Matrix m) {
		return CC3Vector4.transform(this, m);
	}
	
	@Override
	public String toString() {
		// Each component is formatted to six decimal places, unlike CC3Vector.toString, which uses
		// default float conversion.
		return "x:" + String.format("%.6f", this.x) +
				" y:" + String.format("%.6f", this.y) +
				" z:" + String.format("%.6f", this.z) +
				" w:" + String.format("%.6f", this.w);
	}

}
