package com.dalnotia.golfshot2.common.math3D;

/** A triangle given by its three corners. The containment test works on the x-y plane only. */
public class CC3Triangle {
	public CC3Vector c0;
	public CC3Vector c1;
	public CC3Vector c2;

	public CC3Triangle(CC3Vector c0, CC3Vector c1, CC3Vector c2) {
		this.c0 = c0;
		this.c1 = c1;
		this.c2 = c2;
	}

	/** Returns a triangle with the given corners. */
	public static CC3Triangle SZ3DTriangleMake(CC3Vector c0, CC3Vector c1, CC3Vector c2) {
		return new CC3Triangle(c0, c1, c2);
	}

	/** Returns whether the location lies inside the triangle or on its edges, looking down the z-axis. */
	public static boolean SZ3DTriangleContainsLocation(CC3Triangle triangle, CC3Vector location) {
		float d0 = side(location, triangle.c0, triangle.c1);
		float d1 = side(location, triangle.c1, triangle.c2);
		float d2 = side(location, triangle.c2, triangle.c0);

		boolean hasNegative = (d0 < 0) || (d1 < 0) || (d2 < 0);
		boolean hasPositive = (d0 > 0) || (d1 > 0) || (d2 > 0);

		// Inside when the location is on the same side of all three edges.
		return !(hasNegative && hasPositive);
	}

	// z of the cross product of (b - a) and (p - a): its sign tells on which side of the edge a-b p lies.
	private static float side(CC3Vector p, CC3Vector a, CC3Vector b) {
		return (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
	}
}
