/*
 * Packs the percentage and an identifier into a DataMap; the DataMap constructor reads both back
 * with the same keys on the receiving side.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch's answer to {@link CurrentModelFileSizeRequest}: the share of the model file received, in
 * percent ("ast_model_file_size_response").
 */
public final class CurrentModelFileSizeResponse extends GolfshotDataItem {
    /**
     * Held as a whole number, so 57 means 57 percent of the file; a missing key reads as 0.
     */
    private int astModelSize;
    private String uniqueId;

    public CurrentModelFileSizeResponse(int astModelSize, String uniqueId) {
        this.astModelSize = astModelSize;
        this.uniqueId = uniqueId;
    }

    CurrentModelFileSizeResponse(DataMap map) {
        astModelSize = map.getInt("ast_model_size");
        uniqueId = map.getString("unique_id");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("ast_model_size", astModelSize);
        putString(map, "unique_id", uniqueId);
        return map;
    }

    public int getAstModelSize() {
        return astModelSize;
    }
}
