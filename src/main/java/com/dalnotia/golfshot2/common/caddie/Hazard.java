/*
 * Holds a hazard's name, its name index, latitude and longitude in public fields that callers can
 * still change after construction.
 */
package com.dalnotia.golfshot2.common.caddie;

public class Hazard {
	/* Public members */
	public int NameIndex;
	public String Name;
	public double Latitude;
	public double Longitude;
	
	/* Constructor */
	public Hazard(final int nameIndex, final String name, final double latitude, final double longitude) {
		NameIndex = nameIndex;
		Name = name;
		Latitude = latitude;
		Longitude = longitude;
	}
}
