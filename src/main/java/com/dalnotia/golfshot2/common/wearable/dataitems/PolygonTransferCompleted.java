/*
 * Carries the watch's receipt flag for course polygons plus an id between the devices, converting
 * to and from a DataMap under the keys "polygon_transfer_completed" and "unique_id".
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch reports that the course polygons have been received ("polygon_transfer_completed").
 */
public final class PolygonTransferCompleted extends GolfshotDataItem {
    private boolean polygonTransferCompleted;
    private String uniqueId;

    public PolygonTransferCompleted(boolean polygonTransferCompleted, String uniqueId) {
        this.polygonTransferCompleted = polygonTransferCompleted;
        this.uniqueId = uniqueId;
    }

    /**
     * Rebuilds an item from a received map; a missing flag key reads back as false, and a missing
     * id as null.
     */
    PolygonTransferCompleted(DataMap map) {
        polygonTransferCompleted = map.getBoolean("polygon_transfer_completed");
        uniqueId = map.getString("unique_id");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("polygon_transfer_completed", polygonTransferCompleted);
        putString(map, "unique_id", uniqueId);
        return map;
    }

    public boolean isPolygonTransferCompleted() {
        return polygonTransferCompleted;
    }
}
