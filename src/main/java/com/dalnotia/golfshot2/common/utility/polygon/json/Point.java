/*
 * Holds one sampled map position as plain mutable fields; the course JSON fills instances through
 * the no-argument constructor, while code that builds points itself uses the three-value
 * constructor and the setters.
 */
package com.dalnotia.golfshot2.common.utility.polygon.json;

/**
 * A point of a polygon or of the elevation data: latitude, longitude and elevation in meters.
 */
public class Point {
	private double latitude;
	private double longitude;
	private int elevation;
	private int holeNumber;

	public Point() {
	}

	/**
	 * Leaves holeNumber at 0; setHoleNumber is the only way to assign it.
	 */
	public Point(double latitude, double longitude, int elevation) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.elevation = elevation;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getElevation() {
		return elevation;
	}

	public void setElevation(int elevation) {
		this.elevation = elevation;
	}

	public void setHoleNumber(int holeNumber) {
		this.holeNumber = holeNumber;
	}
}
