/*
 * Carries a pin position for one hole as a data item. Instances are made only from a received
 * DataMap, and toDataMap writes the same three keys back, so the key strings in both methods must
 * stay identical.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * A pin position set on the watch for a hole of the round ("wearable_pin_location").
 */
public final class WearablePinLocation extends GolfshotDataItem {
    private int holeNumber;
    private double pinLat;
    private double pinLon;

    WearablePinLocation(DataMap map) {
        // The hole number comes with the position, so a receiver can tell which hole's pin moved.
        holeNumber = map.getInt("hole_number");
        pinLat = map.getDouble("pin_lat");
        pinLon = map.getDouble("pin_lon");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("hole_number", holeNumber);
        map.putDouble("pin_lat", pinLat);
        map.putDouble("pin_lon", pinLon);
        return map;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public double getPinLat() {
        return pinLat;
    }

    public double getPinLon() {
        return pinLon;
    }
}
