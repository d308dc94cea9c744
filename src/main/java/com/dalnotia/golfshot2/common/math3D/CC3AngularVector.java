package com.dalnotia.golfshot2.common.math3D;

public class CC3AngularVector {
	public float heading;         // Heading along x-y plane measured off the negative y-axis toward the positive x-axis in degrees.
    public float inclination;     // Inclination above (positive) or below (negative) the x-y plane in degrees.
    public float radius;          // Radial distance of vector.

    // Initialize vector to unit radius along negative y-axis.
    public CC3AngularVector() {
		heading = 0.0f;
		inclination = 0.0f;
		radius = 1.0f;
	}
	
	public CC3AngularVector(float heading, float inclination, float radius) {
		this.heading = heading;
	    this.inclination = inclination;
	    this.radius = radius;
	}

	public CC3AngularVector(CC3Vector cc3Vector) {
		this.radius = CC3Vector.length(cc3Vector);
		// Guarding on a positive radius keeps asin from getting 0/0, so a zero vector gets
		// inclination 0. Otherwise the result lies in -90..90 degrees.
		this.inclination = (this.radius > 0) ? (float)Math.toDegrees(Math.asin(cc3Vector.z / this.radius)) : 0.0f;
		// atan2(x, -y) makes heading 0 point along negative y, with values in -180..180. For
		// example, (1,0,0) gives atan2(1, 0) = 90, and (0,-1,0) gives 0.
		this.heading = (float)Math.toDegrees(Math.atan2(cc3Vector.x, -cc3Vector.y));	// Angle measured off negative y axis.
	}
	
	/** Convertes a CC3AngularVector to a CC3Vector. */	
	public static CC3Vector toCC3Vector(CC3AngularVector angVector1) {
		
		// The vector is built at unit length and scaled by radius last. For example, heading 90,
		// inclination 0, radius 2 gives about (2, 0, 0).
		CC3Vector vector = new CC3Vector();
		float radInclination = (float)Math.toRadians(angVector1.inclination);
		float xy_len = (float)Math.cos(radInclination);	// Length of vector on the x-y plane.
		float radHeading = (float)Math.toRadians(angVector1.heading);
		
		vector.z = (float)Math.sin(radInclination);
		vector.x = (float)Math.sin(radHeading) * xy_len;
		vector.y = -xy_len * (float)Math.cos(radHeading);	// Heading measured off negative y axis.
		
		return CC3Vector.scaleUniform(vector, angVector1.radius);
	}
	
	/** Converts the entire CC3AngularVector to a CC3Vector. */
	public CC3Vector toCC3Vector() {
		return toCC3Vector(this);
	}	
	
	/** Returns the difference between angVector1 and angVector2.
	 * The difference is returned as an angular vector from angVector2 to angVector1, measured as the difference in
	 * heading, inclination, and radius from angVector2 to angVector1.
	 * The heading difference is taken cyclically over 360 degrees.
	 */
	public static CC3AngularVector difference(CC3AngularVector angVector1, CC3AngularVector angVector2) {
		CC3AngularVector diffAngularVector = new CC3AngularVector();	// Difference of two angular vectors.

		// Only the heading wraps over 360. Inclination and radius are plain subtractions, so a
		// radius difference can be negative.
		diffAngularVector.heading = CC3Vector.cyclicDifference(angVector1.heading, angVector2.heading, 360.0f);
		diffAngularVector.inclination = angVector1.inclination - angVector2.inclination;
		diffAngularVector.radius = angVector1.radius - angVector2.radius;
		
		return diffAngularVector;
	}
	
	/** Returns the difference between this vector and anotherVector. 
	 	The difference is returned as an angular vector from anotherVector to this vector, measured as the difference in
	 	heading, inclination, and radius from anotherVector to this vector.
	*/
	public CC3AngularVector difference(CC3AngularVector anotherCC3AngularVector) {
		return CC3AngularVector.difference(this, anotherCC3AngularVector);
	}

	public String toString() {
		return "heading:" + this.heading + " inclination:" + this.inclination + " radius:" + this.radius;
	}
}
