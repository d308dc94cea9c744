package com.dalnotia.golfshot2.round.pointofinterest;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A named point on a hole with a signed distance. Lists of these sort by that distance, farthest
 * first.
 */
public class PointOfInterest implements Comparable<PointOfInterest> {
	public double distance;
	public int nameIndex;
	public String name;
	public CoordD location;
	public int type = 0;

	public PointOfInterest(@PointOfInterestType int type, int nameIndex, String name, double latitude, double longitude) {
		this.type = type;
		this.nameIndex = nameIndex;
		this.name = name;
		this.location = new CoordD(latitude, longitude);
	}

	public PointOfInterest(int nameIndex, String name, double latitude, double longitude) {
		this(PointOfInterestType.NORMAL, nameIndex, name, latitude, longitude);
	}
	
	public void calculateDestinationDistance(CoordD destination, double direction) {
		distance = calculateDistance(destination, direction);
	}
	
	/**
	 * Calculate the distance between a destination coordinate and this point.
	 * If the point lies more than 90 degrees off the given direction, as seen
	 * from the destination, a negative distance is returned.
	 * 
	 * @param destination The destination to measure the distance to.
	 * @param direction The direction of the playing line.
	 * @return The signed distance.
	 */
	public double calculateDistance(CoordD destination, double direction) {
		double distance = GIS.getDistance(location, destination);
		double distanceDirection = GIS.getDirection(destination, location);
		double upperDegree = direction + 90;
		double lowerDegree = direction - 90;
		
		// Unwrap the bearing across north so it can be compared with the ±90 window. Example: a
		// direction of 10 gives a window of -80 to 100, and a bearing of 350 becomes -10, so the
		// point counts as ahead rather than behind.
		if (direction <= 90 && distanceDirection >= 270) {
			distanceDirection -= 360;
		} else if (direction >= 270 && distanceDirection <= 90) {
			distanceDirection += 360;
		}
		if (distanceDirection > upperDegree || distanceDirection < lowerDegree) {
			distance *= -1;
		}
		
		return distance;
	}

	@Override
	public int compareTo(PointOfInterest another) {
		if (another == null) {
			return 1;
		}
		// Larger distances sort first, so Collections.sort puts the farthest point at the top of
		// the list.
		if (distance > another.distance) {
			return -1;
		} else if (distance < another.distance) {
			return 1;
		}
		return 0;
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface PointOfInterestType {
		int NORMAL = 0;
		int GREEN_CENTER = 1;
		int HOLE_NUMBER = 2;
		int PIN_LOCATION = 3;
	}
}
