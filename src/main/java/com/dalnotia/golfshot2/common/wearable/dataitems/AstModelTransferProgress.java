/*
 * Sends one progress figure as a float in a DataMap and reads it back under the same key on the
 * other side.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch reports the progress of the model transfer, in percent ("ast_model_transfer_progress").
 */
public final class AstModelTransferProgress extends GolfshotDataItem {
    /**
     * The float keeps fractions, so 42.5 percent travels as 42.5f.
     */
    private float astTransferProgress;

    public AstModelTransferProgress(float astTransferProgress) {
        this.astTransferProgress = astTransferProgress;
    }

    /**
     * A missing key reads as 0f, which receivers see as no progress.
     */
    AstModelTransferProgress(DataMap map) {
        astTransferProgress = map.getFloat("ast_transfer_progress");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putFloat("ast_transfer_progress", astTransferProgress);
        return map;
    }

    public float getAstTransferProgress() {
        return astTransferProgress;
    }
}
