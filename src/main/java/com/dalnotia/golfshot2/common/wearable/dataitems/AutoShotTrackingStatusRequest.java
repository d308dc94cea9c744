/*
 * Packs the request flag and its identifier into a DataMap for sending; the DataMap constructor
 * reverses this with the same keys on the receiving side.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The phone asks the watch for its auto shot tracking status ("ast_status_request").
 */
public final class AutoShotTrackingStatusRequest extends GolfshotDataItem {
    private boolean statusRequest;
    private String uniqueId;

    public AutoShotTrackingStatusRequest(boolean statusRequest, String uniqueId) {
        this.statusRequest = statusRequest;
        this.uniqueId = uniqueId;
    }

    /**
     * An absent status_request key reads as false and an absent unique_id as null, so a bare map
     * is not a request.
     */
    AutoShotTrackingStatusRequest(DataMap map) {
        statusRequest = map.getBoolean("status_request");
        uniqueId = map.getString("unique_id");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("status_request", statusRequest);
        putString(map, "unique_id", uniqueId);
        return map;
    }

    public boolean isStatusRequest() {
        return statusRequest;
    }
}
