/*
 * Describes one hole's result as counts, flags and text that toDataMap writes into a DataMap and
 * the package-private map constructor reads back; senders fill it through setters, receivers read
 * it through getters. Scores rebuilds its list with one Score per nested map.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The score of one hole. Putts are -1 when none were logged.
 */
public final class Score extends GolfshotDataItem {
    private int holeNumber;
    private int par;
    private int strokes;
    private int handicapStrokes;
    private boolean pickedUpBall;
    /**
     * Plain text passed through as given; SenderUtils.fromString can map a stored value to one of
     * its two constants.
     */
    private String sender;
    /**
     * The -1 default applies only to instances from the no-argument constructor; the map
     * constructor replaces it with the stored value, and toDataMap always writes putts, so -1
     * survives a round trip.
     */
    private int putts = -1;
    private int sand;
    private int penalty;
    private String tee;
    private String fairway;

    public Score() {
    }

    /**
     * Reads every field from the map; int keys absent from it read as 0, string keys as null, and
     * the flag as false.
     */
    Score(DataMap map) {
        holeNumber = map.getInt("hole_number");
        par = map.getInt("par");
        strokes = map.getInt("strokes");
        handicapStrokes = map.getInt("handicap_strokes");
        pickedUpBall = map.getBoolean("picked_up_ball");
        sender = map.getString("sender");
        putts = map.getInt("putts");
        sand = map.getInt("sand");
        penalty = map.getInt("penalty");
        tee = map.getString("tee");
        fairway = map.getString("fairway");
    }

    /**
     * Writes each field on every call, ints and the flag directly, text through the base class's
     * putString helper.
     */
    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("hole_number", holeNumber);
        map.putInt("par", par);
        map.putInt("strokes", strokes);
        map.putInt("handicap_strokes", handicapStrokes);
        map.putBoolean("picked_up_ball", pickedUpBall);
        putString(map, "sender", sender);
        map.putInt("putts", putts);
        map.putInt("sand", sand);
        map.putInt("penalty", penalty);
        putString(map, "tee", tee);
        putString(map, "fairway", fairway);
        return map;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public int getPar() {
        return par;
    }

    public int getStrokes() {
        return strokes;
    }

    public int getHandicapStrokes() {
        return handicapStrokes;
    }

    public boolean isPickedUpBall() {
        return pickedUpBall;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Returns -1 when no putts were logged, so callers check for it before adding putts into
     * totals.
     */
    public int getPutts() {
        return putts;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public void setHandicapStrokes(int handicapStrokes) {
        this.handicapStrokes = handicapStrokes;
    }

    public void setPickedUpBall(boolean pickedUpBall) {
        this.pickedUpBall = pickedUpBall;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setPutts(int putts) {
        this.putts = putts;
    }

    public void setSand(int sand) {
        this.sand = sand;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public void setTee(String tee) {
        this.tee = tee;
    }

    public void setFairway(String fairway) {
        this.fairway = fairway;
    }
}
