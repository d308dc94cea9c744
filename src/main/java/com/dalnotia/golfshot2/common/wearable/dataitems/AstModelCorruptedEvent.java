/*
 * Wraps the report in a DataMap: the public constructor and toDataMap serve the sending side, and
 * the DataMap constructor rebuilds it on the receiving side from the same two keys.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch reports whether its auto shot tracking model is corrupted ("ast_model_corrupted_event").
 */
public final class AstModelCorruptedEvent extends GolfshotDataItem {
    private boolean astCorrupted;
    private String uniqueId;

    public AstModelCorruptedEvent(boolean astCorrupted, String uniqueId) {
        this.astCorrupted = astCorrupted;
        this.uniqueId = uniqueId;
    }

    /**
     * An absent ast_corrupted key reads as false, so the model counts as not corrupted.
     */
    AstModelCorruptedEvent(DataMap map) {
        astCorrupted = map.getBoolean("ast_corrupted");
        uniqueId = map.getString("unique_id");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("ast_corrupted", astCorrupted);
        putString(map, "unique_id", uniqueId);
        return map;
    }

    public boolean mIsAstCorrupted() {
        return astCorrupted;
    }
}
