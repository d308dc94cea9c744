package com.dalnotia.golfshot.setup;

/**
 * Simple class to house general facility information.
 * Primarily used to display in lists.
 */
public class Facility implements Comparable<Facility> {
	
	String mName;
	String mCity;
	float mDistance;

	public Facility(String name, String city, float distance) {
		mName = name;
		mCity = city;
		mDistance = distance;
	}

	public String getName() {
		return mName;
	}

	public String getCity() {
		return mCity;
	}

	public float getDistance() {
		return mDistance;
	}

	@Override
	public int compareTo(Facility another) {
		// Orders by distance ascending, so sorting puts the nearest facility first; equal
		// distances compare as 0.
		return (mDistance > another.getDistance() ? 1 : (mDistance < another.getDistance() ? -1 : 0));
	}

}
