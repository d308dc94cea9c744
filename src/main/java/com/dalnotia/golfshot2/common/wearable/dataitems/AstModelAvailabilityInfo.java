/*
 * Moves the watch's answer across the Wearable data layer: the sender fills the fields through the
 * public constructor and toDataMap writes them under fixed keys, and the receiver rebuilds the
 * object with the package-private DataMap constructor, which must read those same keys.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch's answer to {@link AstModelAvailabilityCheck} ("ast_model_availability_info").
 */
public final class AstModelAvailabilityInfo extends GolfshotDataItem {
    private boolean astModelAvailable;
    private String uniqueId;
    private boolean forceTransfer;

    public AstModelAvailabilityInfo(boolean astModelAvailable, String uniqueId, boolean forceTransfer) {
        this.astModelAvailable = astModelAvailable;
        this.uniqueId = uniqueId;
        this.forceTransfer = forceTransfer;
    }

    /**
     * A key missing from the map reads as false or null, so an absent ast_model_available arrives
     * as not available.
     */
    AstModelAvailabilityInfo(DataMap map) {
        astModelAvailable = map.getBoolean("ast_model_available");
        uniqueId = map.getString("unique_id");
        forceTransfer = map.getBoolean("force_transfer");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("ast_model_available", astModelAvailable);
        putString(map, "unique_id", uniqueId);
        map.putBoolean("force_transfer", forceTransfer);
        return map;
    }

    public boolean isAstModelAvailable() {
        return astModelAvailable;
    }

    public boolean isForceTransfer() {
        return forceTransfer;
    }
}
