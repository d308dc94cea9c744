/*
 * Groups a round's shots with a sender tag and round id; toDataMap nests the shot list as an array
 * of maps and the map constructor rebuilds one Shot per map in stored order.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracked shots of a round and the side that sent them ("tracked_shots").
 */
public final class TrackedShots extends GolfshotDataItem {
    /**
     * Text tag passed through as given; SenderUtils.fromString can map it to one of its two
     * constants.
     */
    private String sender;
    private String roundId;
    private List<Shot> shots;

    public TrackedShots() {
    }

    TrackedShots(DataMap map) {
        sender = map.getString("sender");
        roundId = map.getString("round_id");
        // A missing "shots" array leaves the list null, matching toDataMap, which omits the key
        // when the list is null.
        ArrayList<DataMap> shotsMaps = map.getDataMapArrayList("shots");
        if (shotsMaps != null) {
            shots = new ArrayList<>();
            for (DataMap itemMap : shotsMaps) {
                shots.add(new Shot(itemMap));
            }
        }
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "sender", sender);
        putString(map, "round_id", roundId);
        if (shots != null) {
            map.putDataMapArrayList("shots", toDataMaps(shots));
        }
        return map;
    }

    public String getSender() {
        return sender;
    }

    public String getRoundId() {
        return roundId;
    }

    public List<Shot> getShots() {
        return shots;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public void setShots(List<Shot> shots) {
        this.shots = shots;
    }
}
