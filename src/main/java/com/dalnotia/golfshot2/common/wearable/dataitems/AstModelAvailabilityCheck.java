package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The phone asks whether the watch holds the auto shot tracking model
 * ("ast_model_availability_request"). A forced check makes the phone send the model when it is missing.
 */
public final class AstModelAvailabilityCheck extends GolfshotDataItem {
    private String uniqueId;
    private boolean forceTransfer;

    public AstModelAvailabilityCheck(String uniqueId, boolean forceTransfer) {
        this.uniqueId = uniqueId;
        this.forceTransfer = forceTransfer;
    }

    AstModelAvailabilityCheck(DataMap map) {
        uniqueId = map.getString("unique_id");
        forceTransfer = map.getBoolean("force_transfer");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "unique_id", uniqueId);
        map.putBoolean("force_transfer", forceTransfer);
        return map;
    }

    public boolean isForceTransfer() {
        return forceTransfer;
    }
}
