package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The phone asks how much of the model file the watch holds ("ast_model_file_size_request").
 */
public final class CurrentModelFileSizeRequest extends GolfshotDataItem {
    private String uniqueId;

    public CurrentModelFileSizeRequest(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    CurrentModelFileSizeRequest(DataMap map) {
        uniqueId = map.getString("unique_id");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "unique_id", uniqueId);
        return map;
    }
}
