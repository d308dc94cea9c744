/*
 * Holds a named map point with its type and a signed distance from a ball location. Its compareTo
 * sorts the farthest point first.
 */
package com.dalnotia.golfshot.round.pointofinterest;

import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.GIS;

public class PointOfInterest implements Comparable<PointOfInterest> {
	public static enum PointOfInterestType { NORMAL, GREEN_CENTER }
	
	public double distance;
	public PointOfInterestType type;
	public String name;
	public CoordD location;
	
	public PointOfInterest(PointOfInterestType type, String localizedName, double latitude, double longitude) {
		this.type = type;
		this.name = localizedName;
		this.location = new CoordD(latitude, longitude);
	}
	
	public PointOfInterest(String name, double latitude, double longitude) {
		this(PointOfInterestType.NORMAL, name, latitude, longitude);
	}
	
	/**
	 * Sets distance to the GIS distance from the ball to this point. It then negates the distance
	 * when the bearing from the ball lies more than 90 degrees to either side of the hole
	 * direction, meaning the point is behind the ball. Example: hole direction 10 and bearing 350
	 * wrap to a bearing of -10, which lies inside -80 to 100, so the distance stays positive. With
	 * hole direction 0 and bearing 180, the bearing exceeds 90 and the distance turns negative.
	 */
	public void calculateDistance(CoordD ballLocation, double holeDirection) {
		distance = GIS.getDistance(location, ballLocation);
		double direction = GIS.getDirection(ballLocation, location);
		double greaterLimit = holeDirection + 90;
		double lowerLimit = holeDirection - 90;
		// Check for wraparound condition before determining if the distance is negative or not.
		if(holeDirection <= 90 && direction >= 270) {
			direction = direction - 360;
        } else if (holeDirection >= 270 && direction <= 90) {
        	direction = direction + 360;
        }
		if(direction > greaterLimit) {
			// negative
			distance = distance * -1;
		} else if(direction < lowerLimit) {
			// negative
			distance = distance * -1;
		}
	}
	
    @Override
    public int compareTo(PointOfInterest poi) {
       if (poi==null) return 1;
       // A larger distance returns -1, so Collections.sort puts points in descending order of
       // distance.
       if (distance > poi.distance) return -1;
       if (distance < poi.distance) return 1;
       return 0;
    }
}
