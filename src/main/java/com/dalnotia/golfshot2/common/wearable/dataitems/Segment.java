/*
 * Holds one indexed coordinate pair and converts it to and from a DataMap under the keys "index",
 * "latitude" and "longitude".
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * A point of a hole's playing line, from the tee to the green.
 */
public final class Segment extends GolfshotDataItem {
    /**
     * No setter exists, so values are set only by the two constructors.
     */
    private int index;
    private double latitude;
    private double longitude;

    public Segment(int index, double latitude, double longitude) {
        this.index = index;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Absent keys read as 0 and 0.0, so a point lacking coordinates is indistinguishable from one
     * at 0, 0.
     */
    Segment(DataMap map) {
        index = map.getInt("index");
        latitude = map.getDouble("latitude");
        longitude = map.getDouble("longitude");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("index", index);
        map.putDouble("latitude", latitude);
        map.putDouble("longitude", longitude);
        return map;
    }

    public int getIndex() {
        return index;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
