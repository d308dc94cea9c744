/*
 * Describes one shot as a flat record: the hole it belongs to, its start and end coordinates,
 * distances and descriptive text. A sender fills it through setters after the no-argument
 * constructor and serializes it with toDataMap; the receiver rebuilds it with the package-private
 * map constructor and reads the getters. TrackedShots nests a list of these, rebuilding one Shot
 * per nested map.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * A tracked shot.
 */
public final class Shot extends GolfshotDataItem {
    private String roundId;
    private int holeNumber;
    private String clubId;
    private String direction;
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    /**
     * Yardage travels as a float while yardageToPin travels as a double; changing either type
     * means changing the put call in toDataMap and the get call in the map constructor together.
     */
    private float yardage;
    private boolean autoTracked;
    private String autoAccuracy;
    private double yardageToPin;
    private String lieType;
    private String shotType;
    /**
     * Stored as given; nothing here checks it against other shots.
     */
    private int shotOrder;

    public Shot() {
    }

    /**
     * Reads every field back; missing keys give null text, 0 or 0.0 numbers and false for
     * autoTracked, so coordinates of 0, 0 can mean either a real point or an absent one.
     */
    Shot(DataMap map) {
        roundId = map.getString("round_id");
        holeNumber = map.getInt("hole_number");
        clubId = map.getString("club_id");
        direction = map.getString("direction");
        startLat = map.getDouble("start_lat");
        startLon = map.getDouble("start_lon");
        endLat = map.getDouble("end_lat");
        endLon = map.getDouble("end_lon");
        yardage = map.getFloat("yardage");
        autoTracked = map.getBoolean("auto_tracked");
        autoAccuracy = map.getString("auto_accuracy");
        yardageToPin = map.getDouble("yardage_to_pin");
        lieType = map.getString("lie_type");
        shotType = map.getString("shot_type");
        shotOrder = map.getInt("shot_order");
    }

    /**
     * Writes all fifteen fields on each call, numbers and the flag directly and text through the
     * base class's putString helper.
     */
    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "round_id", roundId);
        map.putInt("hole_number", holeNumber);
        putString(map, "club_id", clubId);
        putString(map, "direction", direction);
        map.putDouble("start_lat", startLat);
        map.putDouble("start_lon", startLon);
        map.putDouble("end_lat", endLat);
        map.putDouble("end_lon", endLon);
        map.putFloat("yardage", yardage);
        map.putBoolean("auto_tracked", autoTracked);
        putString(map, "auto_accuracy", autoAccuracy);
        map.putDouble("yardage_to_pin", yardageToPin);
        putString(map, "lie_type", lieType);
        putString(map, "shot_type", shotType);
        map.putInt("shot_order", shotOrder);
        return map;
    }

    public String getRoundId() {
        return roundId;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public String getClubId() {
        return clubId;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * Start and end coordinates are independent fields; nothing keeps them consistent with
     * yardage.
     */
    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    /**
     * Returned exactly as set or received; no distance is derived from the coordinates.
     */
    public float getYardage() {
        return yardage;
    }

    public boolean isAutoTracked() {
        return autoTracked;
    }

    public String getAutoAccuracy() {
        return autoAccuracy;
    }

    /**
     * Like yardage, passed through as stored and never computed from the end point.
     */
    public double getYardageToPin() {
        return yardageToPin;
    }

    public String getLieType() {
        return lieType;
    }

    public String getShotType() {
        return shotType;
    }

    public int getShotOrder() {
        return shotOrder;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public void setYardage(float yardage) {
        this.yardage = yardage;
    }

    public void setAutoTracked(boolean autoTracked) {
        this.autoTracked = autoTracked;
    }

    public void setAutoAccuracy(String autoAccuracy) {
        this.autoAccuracy = autoAccuracy;
    }

    public void setYardageToPin(double yardageToPin) {
        this.yardageToPin = yardageToPin;
    }

    public void setLieType(String lieType) {
        this.lieType = lieType;
    }

    public void setShotType(String shotType) {
        this.shotType = shotType;
    }

    public void setShotOrder(int shotOrder) {
        this.shotOrder = shotOrder;
    }
}
