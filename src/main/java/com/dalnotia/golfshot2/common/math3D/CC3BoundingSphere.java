package com.dalnotia.golfshot2.common.math3D;

import java.util.Arrays;

/** A bounding sphere performs testing and containment operations for the area defined by a sphere. */
public class CC3BoundingSphere {
	public CC3Vector location;
	public float radius;
	
	public CC3BoundingSphere() {
		this.location = new CC3Vector();
		this.radius = 1.0f;
	}
	
	public CC3BoundingSphere(CC3Vector location, float radius) {
		this.location = CC3Vector.copyOf(location);
		this.radius = radius;
	}
	
	public CC3BoundingSphere(CC3Vector[] vectors) {
		// Uses a centroid algorithm.
		// Find the distance of each point from an initial center point and sort the points
		// sort and go through them inserting them into the bounding sphere
		
		CC3Vector cb = CC3Vector.findCenter(vectors);
		// Starting at radius 0 lets the first point combined grow the sphere from the center.
		CC3BoundingSphere sphere = new CC3BoundingSphere(cb, 0.0f);
		
		class PointTest implements Comparable<PointTest> {
			public int pos;
			public float distance;
			
			public PointTest(int i, float dist) {
				this.pos = i;
				this.distance = dist;
			}
			
			public int compareTo(PointTest another) {
				return Float.compare(this.distance, another.distance);
			}
		}
	
		PointTest[] pointTests = new PointTest[vectors.length];
		
		// populate the pointTests array
		for (int i = 0; i < vectors.length; i++) {
			pointTests[i] = new PointTest(i, CC3Vector.distance(cb, vectors[i]));
		}
		
		// Sort the pointTest in ascending order based on distance.
		Arrays.sort(pointTests);	// Uses compareTo(PointTest anotherPointTest) for sorting.
		
		// go through the sorted points and add them to the bounding sphere
		for (int i = 0; i < pointTests.length; i ++) {
			// Points are added nearest first. Each one that is not strictly inside grows the
			// current sphere.
			sphere = CC3BoundingSphere.combine(sphere, vectors[pointTests[i].pos]);
		}
		
		// The fields take over the temporary sphere's objects rather than copies.
		this.location = sphere.location;
		this.radius = sphere.radius;
	}

	/** Tests the relationship between two bounding spheres. */
	public static final class CC3BSTestIntersect {	// Return values for bounding sphere intersection test.
		public static final int INSIDE = 0;
		public static final int CONTAINS = 1;
		public static final int INTERSECTS = 2;
		public static final int OUTSIDE = 3;
		public static final int EQUAL = 4;
	};

	public static int test(CC3BoundingSphere bs1, CC3BoundingSphere bs2) {
		float d = CC3Vector.distance(bs1.location, bs2.location);
		// EQUAL is checked first so that identical spheres do not fall through to INTERSECTS. With
		// d == 0 and unequal radii, the result is INSIDE or CONTAINS. For example, bs1 r=1, bs2
		// r=3, d=1 gives 1+1 < 3, so INSIDE.
		if (d == 0 && bs1.radius == bs2.radius) {	// if the centers are both the same and the radius are the same
			return CC3BSTestIntersect.EQUAL;
		} else if (bs1.radius + d < bs2.radius) { 	// if bs1 is inside of bs2
			return CC3BSTestIntersect.INSIDE;
		} else if (bs2.radius + d < bs1.radius) { 	// if bs2 is inside of bs1
			return CC3BSTestIntersect.CONTAINS;
		} else if (d - (bs1.radius + bs2.radius) > 0) { // if bs2 outside of bs1
			return CC3BSTestIntersect.OUTSIDE;
		} else {
			return CC3BSTestIntersect.INTERSECTS;
	}
}

	/** Returns whether the point is inside, outside, or intersects a bounding sphere. */
	public static int test(CC3Vector point, CC3BoundingSphere bounding_sphere) {
		CC3BoundingSphere pbs = new CC3BoundingSphere();
		// The point is treated as a zero-radius sphere and its vector is shared, not copied. A
		// point strictly within the sphere yields INSIDE, and a point on the surface yields
		// INTERSECTS.
		pbs.location = point;
		pbs.radius = 0.0f;
		
		int ti = CC3BoundingSphere.test(pbs, bounding_sphere); 
		
		return ti;
	}

	/** Combines bS2 into bS1 and returns the surrounding CC3BoundingSphere. */
	public static CC3BoundingSphere combine(CC3BoundingSphere bs1, CC3BoundingSphere bs2) {
		CC3BoundingSphere surrounding_sphere;
		
		int bs1_test_against_bs2 = CC3BoundingSphere.test(bs1, bs2);  // check if either inside of each other
		
		if (bs1_test_against_bs2 == CC3BoundingSphere.CC3BSTestIntersect.INSIDE) {  // bs1 inside of bs2
			// The input sphere itself is returned, so the result shares its objects with bs1 or
			// bs2.
			surrounding_sphere = bs2;
		} else if (bs1_test_against_bs2 == CC3BoundingSphere.CC3BSTestIntersect.CONTAINS) {  // bs2 inside of bs1
			surrounding_sphere = bs1;
		} else {
			float d = CC3Vector.distance(bs1.location, bs2.location);
			
			CC3Vector diff_vec = CC3Vector.normalize(CC3Vector.difference(bs2.location, bs1.location));  // unit direction from the center of bs1 toward the center of bs2

			// put the two spheres inside of a minimal bounding sphere
			surrounding_sphere = new CC3BoundingSphere();
			// The diameter runs from the far side of bs1 to the far side of bs2. For example,
			// centers 0 and (4,0,0) with radius 1 each give d=4, radius (1+4+1)/2 = 3.
			surrounding_sphere.radius = (bs1.radius + d + bs2.radius) / 2.0f;
			
			// Start at bs1's edge facing away from bs2, then step one new radius toward bs2. For
			// the example, 0 - (1,0,0) + 3*(1,0,0) gives a center of (2,0,0).
			surrounding_sphere.location = CC3Vector.add(CC3Vector.add(bs1.location, CC3Vector.scaleUniform(CC3Vector.negate(diff_vec), bs1.radius)), CC3Vector.scaleUniform(diff_vec, surrounding_sphere.radius));
		}
		
		return surrounding_sphere;
	}
	
	/** Combines a bounding sphere with a point. */
	public static CC3BoundingSphere combine(CC3BoundingSphere boundingSphere, CC3Vector point) {
		CC3BoundingSphere surroundingSphere;
		
		// Only a strictly inside point keeps the same object. A point on the surface goes through
		// combine and comes back as a new sphere with the same center and radius, up to float
		// rounding.
		if (CC3BoundingSphere.test(point, boundingSphere) == CC3BSTestIntersect.INSIDE) {  // stay inside current bounds
			surroundingSphere = boundingSphere;
		} else {
			CC3BoundingSphere bs2 = new CC3BoundingSphere();
			bs2.location = point;
			bs2.radius = 0.0f;
			
			// The sphere is passed first, so CONTAINS here means the point lies strictly inside
			// it.
			surroundingSphere = CC3BoundingSphere.combine(boundingSphere, bs2);
		}
		
		return surroundingSphere;
	}

	/** Inset an existing bounding sphere by an absolute value. All sides shrink equally.
	  * The radius never drops below zero. */
	public static CC3BoundingSphere inset(CC3BoundingSphere boundingSphere, float distance) {
		CC3BoundingSphere insetBoundingSphere = new CC3BoundingSphere();
		
		// The location is shared with the input. A negative distance grows the radius instead.
		insetBoundingSphere.location = boundingSphere.location;
		insetBoundingSphere.radius = boundingSphere.radius - distance;
		
		if (insetBoundingSphere.radius < 0) {
			insetBoundingSphere.radius = 0;
		}
		
		return insetBoundingSphere;
	}

	/** Returns a human-readable String of the bounding sphere test. */
	public static String toString(int bSTestIntersect) {
		String string;
		
		switch (bSTestIntersect) {
			case CC3BSTestIntersect.INSIDE:
				string = "INSIDE";
				break;
			case CC3BSTestIntersect.CONTAINS:
				string = "CONTAINS";
				break;
			case CC3BSTestIntersect.INTERSECTS:
				string = "INTERSECTS";
				break;
			case CC3BSTestIntersect.OUTSIDE:
				string = "OUTSIDE";
				break;
			case CC3BSTestIntersect.EQUAL:
				string = "EQUAL";
				break;
			default:
				string = "UNKNOWN";				
		}
		
		return string;
	}
	
	/** Returns whether boundingSphere is INSIDE, outside, or intersects this bounding sphere. */
	public int testWith(CC3BoundingSphere boundingSphere) {
		// The argument is passed first, so INSIDE means boundingSphere lies inside this sphere.
		return test(boundingSphere, this);
	}
	
	/** Returns whether point is INSIDE, outside, or intersects this bounding sphere. */
	public int testWith(CC3Vector point) {
		return test(point, this);
	}
	
	/** Combines boundingSphere into this bounding sphere and returns this. */
	public CC3BoundingSphere combineWith(CC3BoundingSphere boundingSphere) {
		CC3BoundingSphere bs = CC3BoundingSphere.combine(this, boundingSphere);
		// This sphere may adopt the argument's own location vector when it lay inside the
		// argument.
		this.location = bs.location;
		this.radius = bs.radius;
		
		return this;
	}

	/** Returns the bounding sphere that surrounds both this bounding sphere and bsphereB. */
	public CC3BoundingSphere combinedWith(CC3BoundingSphere bsphereB) {
		return CC3BoundingSphere.combine(this, bsphereB);
	}
	
	/** Combine a point with this bounding sphere. */
	public CC3BoundingSphere combineWith(CC3Vector point) {
		CC3BoundingSphere boundingSphere = CC3BoundingSphere.combine(this, point);
		
		this.location = boundingSphere.location;
		this.radius = boundingSphere.radius;
		
		return this;
	}
	
	/** Return the bounding sphere that combines a point with this bounding sphere. */
	public CC3BoundingSphere combinedWith(CC3Vector point) {
		return CC3BoundingSphere.combine(this, point);
	}
	
	/** Inset this bounding sphere. All sides shrink equally inward. */
	public CC3BoundingSphere insetBy(float distance) {
		CC3BoundingSphere boundingSphere = CC3BoundingSphere.inset(this, distance);
		
		this.location = boundingSphere.location;
		this.radius = boundingSphere.radius;
		
		return this;
	}
	
	/** Return a new bounding sphere that insets this bounding sphere. All sides shrink equally inward. */
	public CC3BoundingSphere insetedBy(float distance) {
		return CC3BoundingSphere.inset(this, distance);
	}

	public String toString() {
		return "center:" + this.location + " radius:" + this.radius;
	}

}
