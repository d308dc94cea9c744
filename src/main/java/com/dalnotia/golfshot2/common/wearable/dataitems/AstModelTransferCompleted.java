/*
 * Carries the end-of-transfer report through a DataMap; toDataMap and the DataMap constructor must
 * use identical keys for the flag and the identifier to survive the trip.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch reports that the model transfer has ended ("ast_model_transfer_completed").
 */
public final class AstModelTransferCompleted extends GolfshotDataItem {
    private boolean astTransferCompleted;
    private String uniqueId;

    public AstModelTransferCompleted(boolean astTransferCompleted, String uniqueId) {
        this.astTransferCompleted = astTransferCompleted;
        this.uniqueId = uniqueId;
    }

    /**
     * A map without ast_transfer_completed yields false and uniqueId null, so the receiver sees
     * the transfer as not completed.
     */
    AstModelTransferCompleted(DataMap map) {
        astTransferCompleted = map.getBoolean("ast_transfer_completed");
        uniqueId = map.getString("unique_id");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("ast_transfer_completed", astTransferCompleted);
        putString(map, "unique_id", uniqueId);
        return map;
    }

    public boolean isAstTransferCompleted() {
        return astTransferCompleted;
    }
}
