/*
 * Carries one hole of a course between phone and watch. toDataMap writes every field under a fixed
 * key and nests the hazards and the segments as lists of their own data maps. The DataMap
 * constructor reads the same keys back in the same shape. The public constructor and the setters
 * build a hole on the sending side, and the getters read it on the receiving side. Both methods
 * must use the same key for each field, because a key missing on read gives 0 for a number and
 * null for a list rather than an error.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A hole of a course: par, handicap, yardage, the green, the tee box, the hazards, the playing line
 * and the layup distances. Hole numbers are zero-based.
 */
public final class Hole extends GolfshotDataItem {
    private int holeNumber;
    private int par;
    private int handicap;
    private int yardage;
    private double greenCenterLatitude;
    private double greenCenterLongitude;
    private double holeDirection;
    private double greenFrontLat;
    private double greenFrontLon;
    private double greenBackLat;
    private double greenBackLon;
    private double greenBearing;
    private double greenDepth;
    private double teeBoxLat;
    private double teeBoxLon;
    /**
     * Hazards in the order given. Writing and reading keep that order, and each hazard carries its
     * last computed distance with it.
     */
    private List<Hazard> hazards;
    private List<Segment> segments;
    /**
     * Layup distances. The helpers in GolfshotDataItem convert them to and from an integer list
     * for the data map.
     */
    private int[] layups;

    /**
     * Starts with every number at 0 and the hazards, segments and layups at null. The sender fills
     * the fields through the setters before serializing.
     */
    public Hole() {
    }

    /**
     * Rebuilds a hole from a received map. Any scalar key missing from the map comes back as 0.
     */
    Hole(DataMap map) {
        holeNumber = map.getInt("hole_number");
        par = map.getInt("par");
        handicap = map.getInt("handicap");
        yardage = map.getInt("yardage");
        greenCenterLatitude = map.getDouble("green_center_latitude");
        greenCenterLongitude = map.getDouble("green_center_longitude");
        holeDirection = map.getDouble("hole_direction");
        greenFrontLat = map.getDouble("green_front_lat");
        greenFrontLon = map.getDouble("green_front_lon");
        greenBackLat = map.getDouble("green_back_lat");
        greenBackLon = map.getDouble("green_back_lon");
        greenBearing = map.getDouble("green_bearing");
        greenDepth = map.getDouble("green_depth");
        teeBoxLat = map.getDouble("tee_box_lat");
        teeBoxLon = map.getDouble("tee_box_lon");
        // A missing list leaves the field null, while an empty list rebuilds as an empty list, so
        // the two cases stay apart. For example, a map holding two hazard maps yields two Hazard
        // objects in the same order.
        ArrayList<DataMap> hazardsMaps = map.getDataMapArrayList("hazards");
        if (hazardsMaps != null) {
            hazards = new ArrayList<>();
            for (DataMap itemMap : hazardsMaps) {
                hazards.add(new Hazard(itemMap));
            }
        }
        ArrayList<DataMap> segmentsMaps = map.getDataMapArrayList("segments");
        if (segmentsMaps != null) {
            segments = new ArrayList<>();
            for (DataMap itemMap : segmentsMaps) {
                segments.add(new Segment(itemMap));
            }
        }
        // toIntArray keeps a missing list as null and otherwise copies each element, so the list
        // [150, 100] becomes an int array of length 2.
        layups = toIntArray(map.getIntegerArrayList("layups"));
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putInt("hole_number", holeNumber);
        map.putInt("par", par);
        map.putInt("handicap", handicap);
        map.putInt("yardage", yardage);
        map.putDouble("green_center_latitude", greenCenterLatitude);
        map.putDouble("green_center_longitude", greenCenterLongitude);
        map.putDouble("hole_direction", holeDirection);
        map.putDouble("green_front_lat", greenFrontLat);
        map.putDouble("green_front_lon", greenFrontLon);
        map.putDouble("green_back_lat", greenBackLat);
        map.putDouble("green_back_lon", greenBackLon);
        map.putDouble("green_bearing", greenBearing);
        map.putDouble("green_depth", greenDepth);
        map.putDouble("tee_box_lat", teeBoxLat);
        map.putDouble("tee_box_lon", teeBoxLon);
        // The lists are put only when set, so a null list leaves its key out and the reader gets
        // null back.
        if (hazards != null) {
            map.putDataMapArrayList("hazards", toDataMaps(hazards));
        }
        if (segments != null) {
            map.putDataMapArrayList("segments", toDataMaps(segments));
        }
        // toIntegerList copies the layups into a boxed list in the same order.
        map.putIntegerArrayList("layups", toIntegerList(layups));
        return map;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public int getPar() {
        return par;
    }

    public int getHandicap() {
        return handicap;
    }

    public int getYardage() {
        return yardage;
    }

    public double getGreenCenterLatitude() {
        return greenCenterLatitude;
    }

    public double getGreenCenterLongitude() {
        return greenCenterLongitude;
    }

    public double getHoleDirection() {
        return holeDirection;
    }

    public double getGreenFrontLat() {
        return greenFrontLat;
    }

    public double getGreenFrontLon() {
        return greenFrontLon;
    }

    public double getGreenBackLat() {
        return greenBackLat;
    }

    public double getGreenBackLon() {
        return greenBackLon;
    }

    public double getGreenBearing() {
        return greenBearing;
    }

    public double getGreenDepth() {
        return greenDepth;
    }

    public double getTeeBoxLat() {
        return teeBoxLat;
    }

    public double getTeeBoxLon() {
        return teeBoxLon;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made by the caller also changes this
     * hole and what it serializes next.
     */
    public List<Hazard> getHazards() {
        return hazards;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * Returns the stored array itself, so writing to it changes this hole's layups.
     */
    public int[] getLayups() {
        return layups;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public void setHandicap(int handicap) {
        this.handicap = handicap;
    }

    public void setYardage(int yardage) {
        this.yardage = yardage;
    }

    public void setGreenCenterLatitude(double greenCenterLatitude) {
        this.greenCenterLatitude = greenCenterLatitude;
    }

    public void setGreenCenterLongitude(double greenCenterLongitude) {
        this.greenCenterLongitude = greenCenterLongitude;
    }

    public void setHoleDirection(double holeDirection) {
        this.holeDirection = holeDirection;
    }

    public void setGreenFrontLat(double greenFrontLat) {
        this.greenFrontLat = greenFrontLat;
    }

    public void setGreenFrontLon(double greenFrontLon) {
        this.greenFrontLon = greenFrontLon;
    }

    public void setGreenBackLat(double greenBackLat) {
        this.greenBackLat = greenBackLat;
    }

    public void setGreenBackLon(double greenBackLon) {
        this.greenBackLon = greenBackLon;
    }

    public void setGreenBearing(double greenBearing) {
        this.greenBearing = greenBearing;
    }

    public void setGreenDepth(double greenDepth) {
        this.greenDepth = greenDepth;
    }

    public void setTeeBoxLat(double teeBoxLat) {
        this.teeBoxLat = teeBoxLat;
    }

    public void setTeeBoxLon(double teeBoxLon) {
        this.teeBoxLon = teeBoxLon;
    }

    /**
     * Keeps the given list without copying, so later changes to that list show up in this hole.
     */
    public void setHazards(List<Hazard> hazards) {
        this.hazards = hazards;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public void setLayups(int[] layups) {
        this.layups = layups;
    }
}
