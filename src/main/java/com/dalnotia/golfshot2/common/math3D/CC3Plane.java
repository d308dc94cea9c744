package com.dalnotia.golfshot2.common.math3D;

public class CC3Plane {
    public float a; // The coefficients to the plane formula
    public float b;
    public float c;
    public float d;
    
    /**
     * Each constant is the plane through the origin whose normal is that axis; for example, the X
     * constant is the plane x = 0.
     */
    public static final CC3Plane kPlanePositiveXAxis = new CC3Plane(1.0f, 0.0f, 0.0f, 0.0f);	// The positive X axis as a plane.
    public static final CC3Plane kPlanePositiveYAxis = new CC3Plane(0.0f, 1.0f, 0.0f, 0.0f);	// The positive Y axis as a plane.
    public static final CC3Plane kPlanePositiveZAxis = new CC3Plane(0.0f, 0.0f, 1.0f, 0.0f);	// The positive Z axis as a plane.
    
    public CC3Plane() {
    	// Defaults to plane with normal along positive Z axis through origin.
    	
    	this.a = 0.0f;
    	// The default is a = b = 0, c = 1, d = 0, which is the plane z = 0.
    	this.b = 0.0f;
    	this.c = 1.0f;
    	this.d = 0.0f;
    }
    
	public CC3Plane(float a, float b, float c, float d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}
	
	public CC3Plane(CC3Vector normal, float d) {
		this.a = normal.x;
		this.b = normal.y;
		this.c = normal.z;
		this.d = d;
	}
    
	/** Make a plane from three points. */
	public CC3Plane(CC3Vector point1, CC3Vector point2, CC3Vector point3) {					
		CC3Vector v12 = CC3Vector.difference(point2, point1);	// Compute the two vectors (v12, v23) from the three points.
		CC3Vector v23 = CC3Vector.difference(point3, point2);
		CC3Vector n = CC3Vector.normalize(CC3Vector.cross(v12, v23));					// Unit length normal vector of the plane.
		// d makes point1 satisfy ax + by + cz + d = 0. For example, points (0,0,1), (1,0,1),
		// (0,1,1) give n = (0,0,1) and d = -1, which is the plane z = 1. Swapping the order of the
		// points flips the normal.
		float d = -CC3Vector.dot(point1, n);

		this.a = n.x;
		this.b = n.y;
		this.c = n.z;
		this.d = d;
	}
	
	/** Four possible relationships between two infinite planes. */
	public enum CC3PTestIntersect {
		PARALLEL,
	    PERPENDICULAR,
	    INTERSECTS,
	    EQUAL
	};
	
	public static CC3PTestIntersect test(CC3Plane plane1, CC3Plane plane2) {
		float normDot;							// Dot product of the two plane normals.
		CC3Plane.CC3PTestIntersect returnValue;	// The return value of the test.
		
		// Both normals are unit length because normal() normalizes.
		CC3Plane np1 = CC3Plane.normalize(plane1);
		CC3Plane np2 = CC3Plane.normalize(plane2);
		CC3Vector n1 = CC3Plane.normal(np1);
		CC3Vector n2 = CC3Plane.normal(np2);
		
		// The equality checks run before the dot-product checks so that coincident planes are not
		// reported as PARALLEL. All comparisons are exact float equality.
		if(CC3Vector.equal(n1, n2) && (np1.d == np2.d)) {  // 2 planes are equal if their normals AND d both match.
			returnValue = CC3PTestIntersect.EQUAL;			
		} else if(CC3Vector.equal(n1, n2.negated()) && (np1.d == -np2.d)) {	// 2 planes are equal if their normals match but they point in opposite directions AND their d vectors are negative of the other.
			returnValue = CC3PTestIntersect.EQUAL;
		} else {
			normDot = Math.abs(CC3Vector.dot(n1, n2));  // Get dot product of two normals
	        // Only an exact 1 or 0 counts. A pair that is merely nearly parallel or nearly
	        // perpendicular is reported as INTERSECTS.
	        if (normDot == 1)	// if the product equals 1, then they are parallel
	        	returnValue = CC3PTestIntersect.PARALLEL;
	        else if (normDot == 0)	// if the product equals 0, then they are perpendicular
	        	returnValue = CC3PTestIntersect.PERPENDICULAR;
	        else
	        	returnValue = CC3PTestIntersect.INTERSECTS;
		}
		
		return returnValue;
	}
	
	/** Extract normal vector from plane, which is a,b,c. */
	public static CC3Vector normal(CC3Plane plane) {
		CC3Vector normal = new CC3Vector();
		normal.x = plane.a;
		normal.y = plane.b;
		normal.z = plane.c;
		
		// The result is normalized, not the raw a, b, c.
		return CC3Vector.normalize(normal);
	}
	
	/** Normalize the coefficients of the plane equation. */
	public static CC3Plane normalize(CC3Plane plane) {
		CC3Plane np = new CC3Plane();									// new plane
		float normLen = (float) Math.sqrt(plane.a * plane.a + plane.b * plane.b + plane.c * plane.c);		// get the length of the normal vector		
		np.a = plane.a / normLen;
		np.b = plane.b / normLen;
		np.c = plane.c / normLen;
		np.d = plane.d / normLen;
		
		return np;
	}
	
	/** Intersection point of ray with plane. */
	public static CC3Vector4 intersectionPointOfRay(CC3Ray ray, CC3Plane plane) {
		return CC3Vector4.rayIntersectionWithPlane(ray, plane);
	}
	
	/** Vector projection the vector on the plane. */
	public static CC3Vector vectorProjection(CC3Vector vector, CC3Plane plane) {
		return CC3Vector.projectOntoPlane(vector, plane);
	}
	
	/** Returns a human-readable string of the test between two planes. */
	public static String toString(CC3PTestIntersect pTestIntersect) {
		String string;
		
		switch (pTestIntersect) {
			case PARALLEL:
				string = "PARALLEL";
				break;
			case PERPENDICULAR:
				string = "PERPENDICULAR";
				break;
			case INTERSECTS:
				string = "INTERSECTS";
				break;
			case EQUAL:
				string = "EQUAL";
				break;
			default:
				string = "UNKNOWN";				
		}
		
		return string;
	}
	
	/** Returns whether anotherPlane is parallel, perpendicular, intersects, or equal to this plane. */
	public CC3PTestIntersect testWith(CC3Plane anotherPlane) {
		return CC3Plane.test(this, anotherPlane);
	}
	
	/** Extract normal vector from plane, which is a,b,c. */
	public CC3Vector normal() {
		return CC3Plane.normal(this);
	}

	/** Normalize this plane. */
	public CC3Plane normalize() {
		CC3Plane nplane = CC3Plane.normalize(this);
		
		// This method changes the plane in place. normalized() leaves it unchanged and returns a
		// new plane.
		this.a = nplane.a;
		this.b = nplane.b;
		this.c = nplane.c;
		this.d = nplane.d;
		
		return this;
	}
	
	/** Get a new plane that is a normalized copy of this plane */
	public CC3Plane normalized() {
		return CC3Plane.normalize(this);
	}
	
	/** Get the point that this ray intersects the plane at.*/
	public CC3Vector4 intersectionPointOfRay(CC3Ray ray) {
		return CC3Plane.intersectionPointOfRay(ray, this);
	}	
	
	/** Returns the vector projection of the vector on this plane. */
	public CC3Vector vectorProjection(CC3Vector vector) {
		return CC3Plane.vectorProjection(vector, this);
	}	

	public String toString() {
		// String.format uses the default locale, so the decimal separator can differ between
		// devices.
		return "a:" + String.format("%.6f", this.a) + " b:" + String.format("%.6f", this.b) + " c:" + String.format("%.6f", this.c) + " d:" + String.format("%.6f", this.d);	
	}

}
