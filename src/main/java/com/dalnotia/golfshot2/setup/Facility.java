/*
 * Holds one golf facility's descriptive fields and its distance from a reference point. The
 * constructor sets every field and nothing changes them afterwards. Instances order by distance,
 * so a sorted list runs nearest first.
 */
package com.dalnotia.golfshot2.setup;

public class Facility implements Comparable<Facility> {
	
	private String uniqueId;
	private String name;
	private String facilityName;
	private String city;
	private String state;
	private String country;
	private float distance;
	private String courseImageUrl;
	private int rating;
	private int ratingCount;
	private int hardestHole;
	private int holeCount;
	private long paceOfPlay;
	
	/**
	 * The arguments come in a different order than the fields: holeCount follows facilityName, and
	 * courseImageUrl and distance come after country, so callers must match this order and not the
	 * field list.
	 */
	public Facility(String uniqueId, String name, String facilityName, int holeCount, String city, String state, String country, String courseImageUrl, float distance, int rating, int ratingCount, int hardestHole, long paceOfPlay) {
		this.uniqueId = uniqueId;
		this.name = name;
		this.facilityName = facilityName;
		this.city = city;
		this.state = state;
		this.country = country;
		this.distance = distance;
		this.courseImageUrl = courseImageUrl;
		this.rating = rating;
		this.ratingCount = ratingCount;
		this.hardestHole = hardestHole;
		this.holeCount = holeCount;
		this.paceOfPlay = paceOfPlay;
	}

	@Override
	public int compareTo(Facility other) {
		if (this.distance > other.getDistance()) {
			return 1;
		} else if (this.distance < other.getDistance()) {
			return -1;
		}
		return 0;
	}

	public String getCity() {
		return city;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getCourseImageUrl() {
		return courseImageUrl;
	}

	public float getDistance() {
		return distance;
	}
	
	public String getFacilityName() {
		return facilityName;
	}
	
	public int getHardestHole() {
		return hardestHole;
	}
	
	public int getHoleCount() {
		return holeCount;
	}
	
	public String getName() {
		return name;
	}
	
	public long getPaceofPlay() {
		return paceOfPlay;
	}

	public int getRating() {
		return rating;
	}
	
	public int getRatingCount() {
		return ratingCount;
	}
	
	public String getState() {
		return state;
	}

	public String getUniqueId() {
		return uniqueId;
	}

}
