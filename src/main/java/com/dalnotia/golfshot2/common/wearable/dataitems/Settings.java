/*
 * Carries the golfer's watch-related preferences and a request id between phone and watch, with
 * toDataMap writing every field under a fixed key and the map constructor reading each back. The
 * no-argument constructor starts from the field defaults, the long constructor sets all eleven
 * values at once, and setters adjust single values before serializing.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The golfer's settings that the watch uses ("settings"). Both sides send them: the phone its app settings,
 * the watch the ones changed on it.
 */
public final class Settings extends GolfshotDataItem {
    /**
     * The true and 1 defaults on these fields apply only to the no-argument constructor; the map
     * constructor overwrites every field.
     */
    private boolean usePuttDistances = true;
    private boolean useMetric;
    private boolean useAggressiveCaddie;
    /**
     * Units are not fixed by this class; both values pass through as plain ints with no range
     * check.
     */
    private int gpsUpdateFrequency = 1;
    private int backgroundGpsTimeout = 1;
    private boolean useCustomLayups;
    private boolean logPutts;
    private boolean userIsRightHanded = true;
    private boolean hasSeenAstTooltip;
    private boolean shouldShowChangeHolesAlert = true;
    private String requestId;

    /**
     * Starts with putt distances, right-handed play and the change-holes alert on, both GPS ints
     * at 1, everything else false and the request id null.
     */
    public Settings() {
    }

    /**
     * Sets every field, including the request id, so nothing falls back to the field defaults.
     */
    public Settings(boolean usePuttDistances, boolean useMetric, boolean useAggressiveCaddie,
            int gpsUpdateFrequency, int backgroundGpsTimeout, boolean useCustomLayups,
            boolean logPutts, boolean userIsRightHanded, boolean hasSeenAstTooltip,
            boolean shouldShowChangeHolesAlert, String requestId) {
        this.usePuttDistances = usePuttDistances;
        this.useMetric = useMetric;
        this.useAggressiveCaddie = useAggressiveCaddie;
        this.gpsUpdateFrequency = gpsUpdateFrequency;
        this.backgroundGpsTimeout = backgroundGpsTimeout;
        this.useCustomLayups = useCustomLayups;
        this.logPutts = logPutts;
        this.userIsRightHanded = userIsRightHanded;
        this.hasSeenAstTooltip = hasSeenAstTooltip;
        this.shouldShowChangeHolesAlert = shouldShowChangeHolesAlert;
        this.requestId = requestId;
    }

    /**
     * Because the map's defaults for absent keys are false and 0, a map missing
     * "use_putt_distances" or "user_is_right_handed" yields false there, not the true the field
     * initializers give; a map from toDataMap always has every boolean and int key.
     */
    Settings(DataMap map) {
        usePuttDistances = map.getBoolean("use_putt_distances");
        useMetric = map.getBoolean("use_metric");
        useAggressiveCaddie = map.getBoolean("use_aggressive_caddie");
        // The two ints come straight from the map with no fallback to 1; an absent key gives 0.
        gpsUpdateFrequency = map.getInt("gps_update_frequency");
        backgroundGpsTimeout = map.getInt("background_gps_timeout");
        useCustomLayups = map.getBoolean("use_custom_layups");
        logPutts = map.getBoolean("log_putts");
        userIsRightHanded = map.getBoolean("user_is_right_handed");
        hasSeenAstTooltip = map.getBoolean("has_seen_ast_tooltip");
        shouldShowChangeHolesAlert = map.getBoolean("should_show_change_holes_alert");
        requestId = map.getString("request_id");
    }

    /**
     * Builds a new map on each call; key names must match those the map constructor reads, or the
     * other side silently gets defaults.
     */
    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("use_putt_distances", usePuttDistances);
        map.putBoolean("use_metric", useMetric);
        map.putBoolean("use_aggressive_caddie", useAggressiveCaddie);
        map.putInt("gps_update_frequency", gpsUpdateFrequency);
        map.putInt("background_gps_timeout", backgroundGpsTimeout);
        map.putBoolean("use_custom_layups", useCustomLayups);
        map.putBoolean("log_putts", logPutts);
        map.putBoolean("user_is_right_handed", userIsRightHanded);
        map.putBoolean("has_seen_ast_tooltip", hasSeenAstTooltip);
        map.putBoolean("should_show_change_holes_alert", shouldShowChangeHolesAlert);
        putString(map, "request_id", requestId);
        return map;
    }

    public boolean usePuttDistances() {
        return usePuttDistances;
    }

    public boolean useMetric() {
        return useMetric;
    }

    public boolean useAggressiveCaddie() {
        return useAggressiveCaddie;
    }

    public int getGpsUpdateFrequency() {
        return gpsUpdateFrequency;
    }

    public int getBackgroundGpsTimeout() {
        return backgroundGpsTimeout;
    }

    public boolean useCustomLayups() {
        return useCustomLayups;
    }

    public boolean logPutts() {
        return logPutts;
    }

    public boolean isUserIsRightHanded() {
        return userIsRightHanded;
    }

    public boolean hasSeenAstTooltip() {
        return hasSeenAstTooltip;
    }

    public boolean shouldShowChangeHolesAlert() {
        return shouldShowChangeHolesAlert;
    }

    public void setUsePuttDistances(boolean usePuttDistances) {
        this.usePuttDistances = usePuttDistances;
    }

    public void setUseMetric(boolean useMetric) {
        this.useMetric = useMetric;
    }

    public void setUseAggressiveCaddie(boolean useAggressiveCaddie) {
        this.useAggressiveCaddie = useAggressiveCaddie;
    }

    public void setGpsUpdateFrequency(int gpsUpdateFrequency) {
        this.gpsUpdateFrequency = gpsUpdateFrequency;
    }

    public void setBackgroundGpsTimeout(int backgroundGpsTimeout) {
        this.backgroundGpsTimeout = backgroundGpsTimeout;
    }

    public void setUseCustomLayups(boolean useCustomLayups) {
        this.useCustomLayups = useCustomLayups;
    }

    public void setLogPutts(boolean logPutts) {
        this.logPutts = logPutts;
    }

    public void setUserIsRightHanded(boolean userIsRightHanded) {
        this.userIsRightHanded = userIsRightHanded;
    }

    public void setHasSeenAstTooltip(boolean hasSeenAstTooltip) {
        this.hasSeenAstTooltip = hasSeenAstTooltip;
    }

    public void setShouldShowChangeHolesAlert(boolean shouldShowChangeHolesAlert) {
        this.shouldShowChangeHolesAlert = shouldShowChangeHolesAlert;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
