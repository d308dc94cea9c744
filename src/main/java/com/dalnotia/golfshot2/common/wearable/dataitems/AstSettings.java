/*
 * Turns the single on/off switch into a one-key DataMap for sending and back into an object on
 * receipt.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * Whether auto shot tracking is on. Sent by the phone as "ast_enabled".
 */
public final class AstSettings extends GolfshotDataItem {
    private boolean astEnabled;

    public AstSettings(boolean astEnabled) {
        this.astEnabled = astEnabled;
    }

    /**
     * A map without ast_enabled reads as false, so the feature counts as off.
     */
    AstSettings(DataMap map) {
        astEnabled = map.getBoolean("ast_enabled");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("ast_enabled", astEnabled);
        return map;
    }

    public boolean isAstEnabled() {
        return astEnabled;
    }
}
