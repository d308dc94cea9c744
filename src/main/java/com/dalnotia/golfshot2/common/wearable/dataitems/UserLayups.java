/*
 * Wraps the list of UserLayup items, nesting it under "custom_layups" as an array of maps and
 * rebuilding one UserLayup per map when read.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The golfer's layup distances ("user_layups").
 */
public final class UserLayups extends GolfshotDataItem {
    private List<UserLayup> customLayups;

    /**
     * Keeps the caller's list reference, so later changes to that list show in the next toDataMap
     * call.
     */
    public UserLayups(List<UserLayup> customLayups) {
        this.customLayups = customLayups;
    }

    UserLayups(DataMap map) {
        // A missing array leaves the list null, mirroring toDataMap, which omits the key for a
        // null list.
        ArrayList<DataMap> customLayupsMaps = map.getDataMapArrayList("custom_layups");
        if (customLayupsMaps != null) {
            customLayups = new ArrayList<>();
            for (DataMap itemMap : customLayupsMaps) {
                customLayups.add(new UserLayup(itemMap));
            }
        }
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        if (customLayups != null) {
            map.putDataMapArrayList("custom_layups", toDataMaps(customLayups));
        }
        return map;
    }

    public List<UserLayup> getCustomLayups() {
        return customLayups;
    }
}
