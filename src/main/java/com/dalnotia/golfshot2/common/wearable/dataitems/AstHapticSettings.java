package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * Whether the watch vibrates when auto shot tracking records a shot. Sent by the phone as
 * "ast_haptic_enabled".
 */
public final class AstHapticSettings extends GolfshotDataItem {
    private boolean astHapticEnabled;

    public AstHapticSettings(boolean astHapticEnabled) {
        this.astHapticEnabled = astHapticEnabled;
    }

    AstHapticSettings(DataMap map) {
        astHapticEnabled = map.getBoolean("ast_haptic_enabled");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("ast_haptic_enabled", astHapticEnabled);
        return map;
    }

    public boolean isAstHapticEnabled() {
        return astHapticEnabled;
    }
}
