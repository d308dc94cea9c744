/*
 * Shares the current hole between the two devices as a two-key DataMap, rebuilt on receipt by the
 * DataMap constructor.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The hole being played (zero-based) and the side that changed it, "HANDHELD" or "WEARABLE"
 * ("current_hole").
 */
public final class CurrentHole extends GolfshotDataItem {
    private int holeNumber;
    private String sender;

    public CurrentHole(int holeNumber, String sender) {
        this.holeNumber = holeNumber;
        this.sender = sender;
    }

    /**
     * A missing hole_number reads as 0, which in this zero-based numbering is the first hole; a
     * missing sender reads as null.
     */
    CurrentHole(DataMap map) {
        holeNumber = map.getInt("hole_number");
        sender = map.getString("sender");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("hole_number", holeNumber);
        putString(map, "sender", sender);
        return map;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public String getSender() {
        return sender;
    }
}
