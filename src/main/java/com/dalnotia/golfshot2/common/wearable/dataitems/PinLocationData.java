/*
 * Holds one hole's pin record: ids of the pin and the course, the hole number, the pin's
 * coordinates, and the flag colour, two timestamps and a sync status kept as strings. toDataMap
 * writes each field under a snake_case key, and the DataMap constructor reads the same keys back.
 * The fields are public, so callers can set them directly or through the setters.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The pin position of one hole.
 */
public final class PinLocationData extends GolfshotDataItem {
    /**
     * No setter checks its value, and the fields can also be assigned directly, so anything
     * written here is serialized as given.
     */
    public int pinLocationID;
    public String pinLocationUID;
    public String golfCourseUID;
    public int holeNumber;
    public double pinLat;
    public double pinLon;
    public String flagColor;
    public String createdTS_UTC;
    public String setTS_UTC;
    public String syncStatus;

    public PinLocationData() {
    }

    /**
     * Strings missing from the map come back null and numbers come back 0. A record sent without
     * coordinates therefore reads back at latitude 0 and longitude 0.
     */
    PinLocationData(DataMap map) {
        pinLocationID = map.getInt("pin_location_id");
        pinLocationUID = map.getString("pin_location_uid");
        golfCourseUID = map.getString("golf_course_uid");
        holeNumber = map.getInt("hole_number");
        pinLat = map.getDouble("pin_lat");
        pinLon = map.getDouble("pin_lon");
        flagColor = map.getString("flag_color");
        createdTS_UTC = map.getString("created_ts_utc");
        setTS_UTC = map.getString("set_ts_utc");
        syncStatus = map.getString("sync_status");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("pin_location_id", pinLocationID);
        // Each string is skipped when null, so the receiver sees the same null. The timestamps
        // travel as text and are never parsed here.
        putString(map, "pin_location_uid", pinLocationUID);
        putString(map, "golf_course_uid", golfCourseUID);
        map.putInt("hole_number", holeNumber);
        map.putDouble("pin_lat", pinLat);
        map.putDouble("pin_lon", pinLon);
        putString(map, "flag_color", flagColor);
        putString(map, "created_ts_utc", createdTS_UTC);
        putString(map, "set_ts_utc", setTS_UTC);
        putString(map, "sync_status", syncStatus);
        return map;
    }

    public double getPinLat() {
        return pinLat;
    }

    public double getPinLon() {
        return pinLon;
    }

    public void setPinLocationID(int pinLocationID) {
        this.pinLocationID = pinLocationID;
    }

    public void setPinLocationUID(String pinLocationUID) {
        this.pinLocationUID = pinLocationUID;
    }

    public void setGolfCourseUID(String golfCourseUID) {
        this.golfCourseUID = golfCourseUID;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public void setPinLat(double pinLat) {
        this.pinLat = pinLat;
    }

    public void setPinLon(double pinLon) {
        this.pinLon = pinLon;
    }

    public void setFlagColor(String flagColor) {
        this.flagColor = flagColor;
    }

    public void setCreatedTS_UTC(String createdTS_UTC) {
        this.createdTS_UTC = createdTS_UTC;
    }

    public void setSetTS_UTC(String setTS_UTC) {
        this.setTS_UTC = setTS_UTC;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
