/*
 * Holds one id, distance and club triple that toDataMap writes and the map constructor reads back
 * under "id", "distance" and "club"; UserLayups nests a list of them.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * A layup distance of the golfer, with the club for it.
 */
public final class UserLayup extends GolfshotDataItem {
    private String id;
    /**
     * Whole numbers only; this class sets no unit for it.
     */
    private int distance;
    private String club;

    public UserLayup(String id, int distance, String club) {
        this.id = id;
        this.distance = distance;
        this.club = club;
    }

    /**
     * Missing keys give null text and a distance of 0.
     */
    UserLayup(DataMap map) {
        id = map.getString("id");
        distance = map.getInt("distance");
        club = map.getString("club");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "id", id);
        map.putInt("distance", distance);
        putString(map, "club", club);
        return map;
    }

    public String getId() {
        return id;
    }

    public int getDistance() {
        return distance;
    }

    public String getClub() {
        return club;
    }
}
