/*
 * Wraps a sender, an identifier and a list of per-hole pins. toDataMap nests each PinLocationData
 * as its own map under "pins", and the DataMap constructor rebuilds the pins in the same order.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Pin positions of a course's holes, sent by the phone ("sync_pin_location"). The pin list is null when
 * no pin is stored.
 */
public final class PinLocation extends GolfshotDataItem {
    private String sender;
    private String uniqueID;
    private List<PinLocationData> pins;

    public PinLocation() {
    }

    PinLocation(DataMap map) {
        sender = map.getString("sender");
        uniqueID = map.getString("unique_id");
        // A missing "pins" key leaves the list null, while an empty list sent over comes back as
        // an empty list.
        ArrayList<DataMap> pinsMaps = map.getDataMapArrayList("pins");
        if (pinsMaps != null) {
            pins = new ArrayList<>();
            for (DataMap itemMap : pinsMaps) {
                pins.add(new PinLocationData(itemMap));
            }
        }
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "sender", sender);
        putString(map, "unique_id", uniqueID);
        if (pins != null) {
            map.putDataMapArrayList("pins", toDataMaps(pins));
        }
        return map;
    }

    public List<PinLocationData> getPins() {
        return pins;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    /**
     * Stores the given list without copying, so later edits to it change what toDataMap writes.
     */
    public void setPin(List<PinLocationData> pins) {
        this.pins = pins;
    }
}
