/*
 * Carries the phone's position to the watch as a data item. The public constructor builds it from
 * a fix and toDataMap writes it out; the package-private map constructor rebuilds it on the other
 * side from the same three keys, so a key renamed in one must be renamed in the other.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The phone's position, for a watch that does not use its own GPS ("gps").
 */
public final class WearableGpsEvent extends GolfshotDataItem {
    private String uniqueId;
    private double latitude;
    private double longitude;

    public WearableGpsEvent(String uniqueId, double latitude, double longitude) {
        this.uniqueId = uniqueId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads back exactly what toDataMap writes, under the same key strings.
     */
    WearableGpsEvent(DataMap map) {
        uniqueId = map.getString("unique_id");
        latitude = map.getDouble("latitude");
        longitude = map.getDouble("longitude");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "unique_id", uniqueId);
        map.putDouble("latitude", latitude);
        map.putDouble("longitude", longitude);
        return map;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
