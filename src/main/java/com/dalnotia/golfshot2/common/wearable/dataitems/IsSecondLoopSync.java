/*
 * Pairs an identifier with a second-loop flag and carries them as a two-key data map. toDataMap
 * writes the map and the DataMap constructor reads it back.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * Tells the other side whether scoring is in its second loop ("is_second_loop_sync_request").
 */
public final class IsSecondLoopSync extends GolfshotDataItem {
    private String uniqueId;
    private boolean secondLoop;

    public IsSecondLoopSync(String uniqueId, boolean secondLoop) {
        this.uniqueId = uniqueId;
        this.secondLoop = secondLoop;
    }

    IsSecondLoopSync(DataMap map) {
        uniqueId = map.getString("unique_id");
        // A map without the flag reads back as false, the data map default.
        secondLoop = map.getBoolean("second_loop");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "unique_id", uniqueId);
        map.putBoolean("second_loop", secondLoop);
        return map;
    }
}
