/*
 * Reports the watch's battery on one hole as a DataMap: the sender fills all seven fields through
 * the public constructor, toDataMap writes each under its own key, and the receiver rebuilds the
 * event with the DataMap constructor. The start values let the receiver compare the current level
 * with the level when the round began.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch's battery level on a hole of the round, as a fraction of full, with the level and time
 * at the start of the round ("battery_status_event").
 */
public final class BatteryStatusEvent extends GolfshotDataItem {
    private String uniqueId;
    private int holeNumber;
    /**
     * Carried in whole minutes as a long; the type must match on both sides, since the receiver
     * reads it with getLong.
     */
    private long timeElapsedInMin;
    /**
     * As a fraction of full, a watch at 72 percent sends 0.72, and one that started the round at
     * 90 percent sends 0.90 as the start status.
     */
    private double wearableBatteryStatus;
    private double wearableBatteryStartStatus;
    private String wearOsDeviceModel;
    private long wearOsRoundStartTimeMs;

    public BatteryStatusEvent(String uniqueId, int holeNumber, long timeElapsedInMin, double wearableBatteryStatus,
            double wearableBatteryStartStatus, String wearOsDeviceModel, long wearOsRoundStartTimeMs) {
        this.uniqueId = uniqueId;
        this.holeNumber = holeNumber;
        this.timeElapsedInMin = timeElapsedInMin;
        this.wearableBatteryStatus = wearableBatteryStatus;
        this.wearableBatteryStartStatus = wearableBatteryStartStatus;
        this.wearOsDeviceModel = wearOsDeviceModel;
        this.wearOsRoundStartTimeMs = wearOsRoundStartTimeMs;
    }

    /**
     * Each key is read with the same typed getter it was written with; a key absent from the map
     * reads as 0, 0.0 or null.
     */
    BatteryStatusEvent(DataMap map) {
        uniqueId = map.getString("unique_id");
        holeNumber = map.getInt("hole_number");
        timeElapsedInMin = map.getLong("time_elapsed_in_min");
        wearableBatteryStatus = map.getDouble("wearable_battery_status");
        wearableBatteryStartStatus = map.getDouble("wearable_battery_start_status");
        wearOsDeviceModel = map.getString("wear_os_device_model");
        wearOsRoundStartTimeMs = map.getLong("wear_os_round_start_time_ms");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "unique_id", uniqueId);
        map.putInt("hole_number", holeNumber);
        map.putLong("time_elapsed_in_min", timeElapsedInMin);
        map.putDouble("wearable_battery_status", wearableBatteryStatus);
        map.putDouble("wearable_battery_start_status", wearableBatteryStartStatus);
        putString(map, "wear_os_device_model", wearOsDeviceModel);
        map.putLong("wear_os_round_start_time_ms", wearOsRoundStartTimeMs);
        return map;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public double getWearableBatteryStatus() {
        return wearableBatteryStatus;
    }

    public double getWearableBatteryStartStatus() {
        return wearableBatteryStartStatus;
    }

    public String getWearOsDeviceModel() {
        return wearOsDeviceModel;
    }

    public long getWearOsRoundStartTimeMs() {
        return wearOsRoundStartTimeMs;
    }
}
