/*
 * Holds the state of one round as a flat set of fields that toDataMap writes into a DataMap and
 * the package-private map constructor reads back under the same keys, nesting each course as its
 * own DataMap. A sender builds it with the no-argument constructor and setters, then serializes
 * it; a receiver gets a new instance from the map and reads it through the getters. The two course
 * keys are optional: a null course is left out of the map and comes back null, while every other
 * field is passed to the map on each call.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The round being played, sent by the phone ("round"): the facility, the front course and, when the
 * round has one, the back course (null otherwise), and the round's options.
 */
public final class Round extends GolfshotDataItem {
    private String requestId;
    private String roundGroupId;
    private String roundId;
    private String facilityName;
    private String state;
    private String city;
    private double latitude;
    private double longitude;
    /**
     * Null means the round has no such course; toDataMap then omits its key and the map
     * constructor restores null.
     */
    private Course frontCourse;
    private Course backCourse;
    private boolean pro;
    private boolean pickedUp;
    private boolean strokePlay;
    private int currentHole;
    private String stableford;
    private boolean useClubRecommendations;
    private boolean shouldUseWatchGps;
    private boolean pinLocationEnabled;
    /**
     * These three battery and start-time values travel in both directions unchanged; no range or
     * clock check happens here.
     */
    private double wearOsRoundStartBatteryStatus;
    private long wearOsRoundStartTimeMs;
    private boolean phoneHasReceivedWearOsRoundBatteryStatus;

    /**
     * Starts with null text and courses, zero numbers and false flags; a sender fills what it
     * needs through setters before calling toDataMap.
     */
    public Round() {
    }

    /**
     * Reads every field from a map written by toDataMap. Keys absent from the map give the DataMap
     * defaults, null for text and nested maps, false for flags and 0 for numbers, so a partial map
     * yields a round without courses instead of an exception.
     */
    Round(DataMap map) {
        requestId = map.getString("request_id");
        roundGroupId = map.getString("round_group_id");
        roundId = map.getString("round_id");
        facilityName = map.getString("facility_name");
        state = map.getString("state");
        city = map.getString("city");
        latitude = map.getDouble("latitude");
        longitude = map.getDouble("longitude");
        // The nested map is checked before a Course is built from it, since a round without that
        // course has no such key; the back course gets the same check.
        DataMap frontCourseMap = map.getDataMap("front_course");
        frontCourse = frontCourseMap != null ? new Course(frontCourseMap) : null;
        DataMap backCourseMap = map.getDataMap("back_course");
        backCourse = backCourseMap != null ? new Course(backCourseMap) : null;
        pro = map.getBoolean("pro");
        pickedUp = map.getBoolean("picked_up");
        strokePlay = map.getBoolean("stroke_play");
        // Read as a plain int; an absent key gives hole 0.
        currentHole = map.getInt("current_hole");
        stableford = map.getString("stableford");
        useClubRecommendations = map.getBoolean("use_club_recommendations");
        shouldUseWatchGps = map.getBoolean("should_use_watch_gps");
        pinLocationEnabled = map.getBoolean("pin_location_enabled");
        wearOsRoundStartBatteryStatus = map.getDouble("wear_os_round_start_battery_status");
        wearOsRoundStartTimeMs = map.getLong("wear_os_round_start_time_ms");
        phoneHasReceivedWearOsRoundBatteryStatus = map.getBoolean("phone_has_received_wear_os_round_battery_status");
    }

    /**
     * Builds a fresh map on every call, nesting each present course through that Course's own
     * toDataMap; key names must match the map constructor, or the reader gets defaults.
     */
    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "request_id", requestId);
        putString(map, "round_group_id", roundGroupId);
        putString(map, "round_id", roundId);
        putString(map, "facility_name", facilityName);
        putString(map, "state", state);
        putString(map, "city", city);
        // Coordinates are written as doubles with no rounding.
        map.putDouble("latitude", latitude);
        map.putDouble("longitude", longitude);
        // Skipping a null course avoids calling toDataMap on null and makes the reader's null
        // check produce null again.
        if (frontCourse != null) {
            map.putDataMap("front_course", frontCourse.toDataMap());
        }
        if (backCourse != null) {
            map.putDataMap("back_course", backCourse.toDataMap());
        }
        map.putBoolean("pro", pro);
        map.putBoolean("picked_up", pickedUp);
        map.putBoolean("stroke_play", strokePlay);
        map.putInt("current_hole", currentHole);
        putString(map, "stableford", stableford);
        map.putBoolean("use_club_recommendations", useClubRecommendations);
        map.putBoolean("should_use_watch_gps", shouldUseWatchGps);
        map.putBoolean("pin_location_enabled", pinLocationEnabled);
        map.putDouble("wear_os_round_start_battery_status", wearOsRoundStartBatteryStatus);
        map.putLong("wear_os_round_start_time_ms", wearOsRoundStartTimeMs);
        map.putBoolean("phone_has_received_wear_os_round_battery_status", phoneHasReceivedWearOsRoundBatteryStatus);
        return map;
    }

    public String getRoundGroupId() {
        return roundGroupId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the held Course itself, not a copy.
     */
    public Course getFrontCourse() {
        return frontCourse;
    }

    /**
     * Null for a round without a back course, so callers check before using it.
     */
    public Course getBackCourse() {
        return backCourse;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isPickedUp() {
        return pickedUp;
    }

    public boolean isStrokePlay() {
        return strokePlay;
    }

    /**
     * Kept as text; nothing here parses it.
     */
    public String getStableford() {
        return stableford;
    }

    public boolean useClubRecommendations() {
        return useClubRecommendations;
    }

    public boolean shouldUseWatchGps() {
        return shouldUseWatchGps;
    }

    public boolean isPinLocationEnabled() {
        return pinLocationEnabled;
    }

    public double getWearOsRoundStartBatteryStatus() {
        return wearOsRoundStartBatteryStatus;
    }

    public long getWearOsRoundStartTimeMs() {
        return wearOsRoundStartTimeMs;
    }

    public boolean phoneHasReceivedWearOsRoundBatteryStatus() {
        return phoneHasReceivedWearOsRoundBatteryStatus;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRoundGroupId(String roundGroupId) {
        this.roundGroupId = roundGroupId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Stores the reference as given, so later changes to that Course appear in the next serialized
     * map.
     */
    public void setFrontCourse(Course frontCourse) {
        this.frontCourse = frontCourse;
    }

    /**
     * Passing null removes the back course key from the next serialized map.
     */
    public void setBackCourse(Course backCourse) {
        this.backCourse = backCourse;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setPickedUp(boolean pickedUp) {
        this.pickedUp = pickedUp;
    }

    public void setStrokePlay(boolean strokePlay) {
        this.strokePlay = strokePlay;
    }

    public void setCurrentHole(int currentHole) {
        this.currentHole = currentHole;
    }

    public void setStableford(String stableford) {
        this.stableford = stableford;
    }

    public void setUseClubRecommendations(boolean useClubRecommendations) {
        this.useClubRecommendations = useClubRecommendations;
    }

    public void setShouldUseWatchGps(boolean shouldUseWatchGps) {
        this.shouldUseWatchGps = shouldUseWatchGps;
    }

    public void setPinLocationEnabled(boolean pinLocationEnabled) {
        this.pinLocationEnabled = pinLocationEnabled;
    }

    public void setWearOsRoundStartBatteryStatus(double wearOsRoundStartBatteryStatus) {
        this.wearOsRoundStartBatteryStatus = wearOsRoundStartBatteryStatus;
    }

    public void setWearOsRoundStartTimeMs(long wearOsRoundStartTimeMs) {
        this.wearOsRoundStartTimeMs = wearOsRoundStartTimeMs;
    }

    public void setPhoneHasReceivedWearOsRoundBatteryStatus(boolean phoneHasReceivedWearOsRoundBatteryStatus) {
        this.phoneHasReceivedWearOsRoundBatteryStatus = phoneHasReceivedWearOsRoundBatteryStatus;
    }
}
