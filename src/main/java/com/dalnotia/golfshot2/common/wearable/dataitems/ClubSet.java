/*
 * Carries the whole bag as one DataMap holding a list of per-club DataMaps, one for each Club in
 * list order.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The golfer's clubs in the bag ("club_set").
 */
public final class ClubSet extends GolfshotDataItem {
    private List<Club> clubs;

    public ClubSet() {
    }

    /**
     * clubs stays null when the map has no clubs key; toDataMap omits the key only for a null
     * list, so null arrives as null on the other side.
     */
    ClubSet(DataMap map) {
        ArrayList<DataMap> clubsMaps = map.getDataMapArrayList("clubs");
        if (clubsMaps != null) {
            clubs = new ArrayList<>();
            for (DataMap itemMap : clubsMaps) {
                clubs.add(new Club(itemMap));
            }
        }
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        if (clubs != null) {
            map.putDataMapArrayList("clubs", toDataMaps(clubs));
        }
        return map;
    }

    public List<Club> getClubs() {
        return clubs;
    }

    public void setClubs(List<Club> clubs) {
        this.clubs = clubs;
    }
}
