package com.dalnotia.golfshot.wearable.hazardlist;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;

/**
 * One entry of the hazard list: a hazard of the hole, a layup (name index -2) or the club target
 * (name index -1). Entries sort by their distance, nearest first, once calculateDistance has set
 * it.
 */
public class HazardListItem implements Comparable<HazardListItem> {

    public static final int NAME_INDEX_TARGET = -1;
    public static final int NAME_INDEX_LAYUP = -2;

    private final int mNameIndex;
    private final String mName;
    private final double mLatitude;
    private final double mLongitude;
    /** Signed distance in meters from the last given position; negative when behind it. */
    private double mDistance;

    public HazardListItem(int nameIndex, String name, double latitude, double longitude) {
        mNameIndex = nameIndex;
        mName = name;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Sets the distance from the given position. An entry more than 90 degrees off the playing
     * direction lies behind the position and gets a negative distance.
     */
    public void calculateDistance(double latitude, double longitude, double direction) {
        CoordD from = new CoordD(latitude, longitude);
        CoordD location = new CoordD(mLatitude, mLongitude);
        double meters = GIS.getDistance(from, location);
        double bearing = GIS.getDirection(from, location);

        // Unwrap the bearing across north so it can be compared with the +-90 window.
        if (direction <= 90 && bearing >= 270) {
            bearing -= 360;
        } else if (direction >= 270 && bearing <= 90) {
            bearing += 360;
        }
        if (bearing > direction + 90 || bearing < direction - 90) {
            meters *= -1;
        }
        mDistance = meters;
    }

    public int getNameIndex() {
        return mNameIndex;
    }

    public String getName() {
        return mName;
    }

    public double getDistance() {
        return mDistance;
    }

    @Override
    public int compareTo(HazardListItem another) {
        return Double.compare(mDistance, another.mDistance);
    }
}
