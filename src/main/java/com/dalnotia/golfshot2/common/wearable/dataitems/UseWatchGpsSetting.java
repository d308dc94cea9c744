/*
 * Carries one flag for the watch's GPS choice, stored under "should_use_watch_gps", the same key
 * Round uses for its copy of this flag.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * Whether the watch uses its own GPS ("use_watch_gps_setting").
 */
public final class UseWatchGpsSetting extends GolfshotDataItem {
    private boolean shouldUseWatchGps;

    public UseWatchGpsSetting(boolean shouldUseWatchGps) {
        this.shouldUseWatchGps = shouldUseWatchGps;
    }

    /**
     * An absent key reads as false.
     */
    UseWatchGpsSetting(DataMap map) {
        shouldUseWatchGps = map.getBoolean("should_use_watch_gps");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("should_use_watch_gps", shouldUseWatchGps);
        return map;
    }

    public boolean shouldUseWatchGps() {
        return shouldUseWatchGps;
    }
}
