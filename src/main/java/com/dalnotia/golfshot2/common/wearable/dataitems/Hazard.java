package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;

/**
 * A hazard or green point of a hole. The name index selects a built-in hazard name (255 for a
 * hazard with its own name; 256, 257 and 258 for the green's center, back and front). Hazards
 * sort by their distance, nearest first, once {@link #calculateDistance} has set it.
 */
public final class Hazard extends GolfshotDataItem implements Comparable<Hazard> {
    private int index;
    private int nameIndex;
    private String name;
    private double latitude;
    private double longitude;
    /** Signed distance from the last given position, in yards or meters; negative when behind. */
    private double distance;

    public Hazard(int index, int nameIndex, String name, double latitude, double longitude) {
        this.index = index;
        this.nameIndex = nameIndex;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    Hazard(DataMap map) {
        index = map.getInt("index");
        nameIndex = map.getInt("name_index");
        name = map.getString("name");
        latitude = map.getDouble("latitude");
        longitude = map.getDouble("longitude");
        distance = map.getDouble("distance");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("index", index);
        map.putInt("name_index", nameIndex);
        putString(map, "name", name);
        map.putDouble("latitude", latitude);
        map.putDouble("longitude", longitude);
        map.putDouble("distance", distance);
        return map;
    }

    /**
     * Sets the distance from the given position to this hazard, in meters or yards. If the hazard
     * lies more than 90 degrees off the playing direction, as seen from the position, the distance
     * is negative.
     */
    public void calculateDistance(CoordD from, double direction, boolean metric) {
        CoordD location = new CoordD(latitude, longitude);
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

        distance = metric ? meters : ConversionUtils.metersToYards(meters);
    }

    @Override
    public int compareTo(Hazard another) {
        return Double.compare(distance, another.distance);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNameIndex() {
        return nameIndex;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
