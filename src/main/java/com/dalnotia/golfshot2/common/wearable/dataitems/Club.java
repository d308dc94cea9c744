/*
 * Describes one club of the bag and travels inside ClubSet: a sender builds it with the
 * no-argument constructor and setters, toDataMap writes all eight fields, and the package-private
 * DataMap constructor restores them on the receiving side. compareTo lets a list of clubs be
 * sorted into bag order.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * A club in the bag, with its distance as set and as computed from the tracked swings. Clubs sort by
 * their index in the bag.
 */
public final class Club extends GolfshotDataItem implements Comparable<Club> {
    private String clubId;
    private int clubIndex;
    private boolean manual;
    /**
     * Kept apart from computedYardage, so setting one never changes the other; manual is sent
     * alongside as its own flag.
     */
    private float yardage;
    private boolean favorite;
    private int type;
    private int numSwings;
    private float computedYardage;

    public Club() {
    }

    /**
     * Keys absent from the map leave ints and floats at 0, booleans false and clubId null.
     */
    Club(DataMap map) {
        clubId = map.getString("club_id");
        clubIndex = map.getInt("club_index");
        manual = map.getBoolean("manual");
        yardage = map.getFloat("yardage");
        favorite = map.getBoolean("favorite");
        type = map.getInt("type");
        numSwings = map.getInt("num_swings");
        computedYardage = map.getFloat("computed_yardage");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "club_id", clubId);
        map.putInt("club_index", clubIndex);
        map.putBoolean("manual", manual);
        map.putFloat("yardage", yardage);
        map.putBoolean("favorite", favorite);
        map.putInt("type", type);
        map.putInt("num_swings", numSwings);
        map.putFloat("computed_yardage", computedYardage);
        return map;
    }

    public String getClubId() {
        return clubId;
    }

    public int getClubIndex() {
        return clubIndex;
    }

    public boolean isManual() {
        return manual;
    }

    public float getYardage() {
        return yardage;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getType() {
        return type;
    }

    public int getNumSwings() {
        return numSwings;
    }

    public float getComputedYardage() {
        return computedYardage;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setClubIndex(int clubIndex) {
        this.clubIndex = clubIndex;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setYardage(float yardage) {
        this.yardage = yardage;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumSwings(int numSwings) {
        this.numSwings = numSwings;
    }

    public void setComputedYardage(float computedYardage) {
        this.computedYardage = computedYardage;
    }

    /**
     * Integer.compare avoids the overflow of subtracting indices; clubs with indices 3, 0 and 7
     * sort as 0, 3, 7, and two clubs with the same index compare as 0, so a sorted set keeps only
     * one of them while Collections.sort keeps both in their prior order.
     */
    @Override
    public int compareTo(Club another) {
        return Integer.compare(clubIndex, another.clubIndex);
    }
}
