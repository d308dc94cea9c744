/*
 * Tracks the smallest and largest depth values seen, as a near and far range that can be merged
 * and padded.
 */
package com.dalnotia.golfshot2.holepreview;

public class NearFar {
	public float near;
	public float far;
	
	/**
	 * Starts inverted so the first include sets both ends.
	 */
	public NearFar() {
		near = Float.MAX_VALUE;
		far = 0.0f;
	}
	
	public NearFar(float near, float far) {
		this.near = near;
		this.far = far;
	}
	
	public void include(float z) {
		if (z < near) near = z;
		if (z > far) far = z;
	}
	
	public void combineWith(NearFar nf) {
		if (nf.near < near) near = nf.near;
		if (nf.far > far) far = nf.far;
	}
	
	public void addPadding(float padding) {
		this.near -= padding;
		this.far += padding;
	}
}
