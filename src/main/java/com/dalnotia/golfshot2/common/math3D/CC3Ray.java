package com.dalnotia.golfshot2.common.math3D;

/** A ray in 3D space: a start location and a direction. The fields are public and mutable. */
public class CC3Ray {
	public CC3Vector start;         // The location where the ray starts.
	public CC3Vector direction;     // The direction in which the ray points.

	public CC3Ray(CC3Vector start, CC3Vector direction) {
		this.start = start;
		this.direction = direction;
	}
}
