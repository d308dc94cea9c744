package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event of the watch, to be tracked by the phone, with the watch's model and system
 * version ("wear_os_tracking_event").
 */
public final class WearOsTrackingEvent extends GolfshotDataItem {
    private String uniqueId;
    private String eventName;
    /** The event's properties as JSON text, or null. */
    private String properties;
    private String wearOsDeviceModel;
    private int systemVersion;

    public WearOsTrackingEvent(String uniqueId, String eventName, JSONObject properties, String wearOsDeviceModel,
            int systemVersion) {
        this.uniqueId = uniqueId;
        this.eventName = eventName;
        this.properties = properties != null ? properties.toString() : null;
        this.wearOsDeviceModel = wearOsDeviceModel;
        this.systemVersion = systemVersion;
    }

    WearOsTrackingEvent(DataMap map) {
        uniqueId = map.getString("unique_id");
        eventName = map.getString("event_name");
        properties = map.getString("properties");
        wearOsDeviceModel = map.getString("wear_os_device_model");
        systemVersion = map.getInt("system_version");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "unique_id", uniqueId);
        putString(map, "event_name", eventName);
        putString(map, "properties", properties);
        putString(map, "wear_os_device_model", wearOsDeviceModel);
        map.putInt("system_version", systemVersion);
        return map;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the event's properties, or null when it has none or they are not valid JSON.
     */
    public JSONObject getProperties() {
        if (properties == null) {
            return null;
        }
        try {
            return new JSONObject(properties);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getWearOsDeviceModel() {
        return wearOsDeviceModel;
    }

    public int getSystemVersion() {
        return systemVersion;
    }
}
