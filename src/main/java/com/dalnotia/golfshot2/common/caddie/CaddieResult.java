/*
 * Carries one caddie answer from the engine to its listeners. Nothing is computed here: every
 * getter returns exactly what its setter stored, or the field's default if it was never set.
 */
package com.dalnotia.golfshot2.common.caddie;

/**
 * Event posted on the EventBus by the caddie engine. The single values hold the first
 * recommendation; the arrays hold every recommendation, for the hole preview.
 */
public class CaddieResult {
    private int mHole;
    /**
     * This is a Boolean object rather than a primitive, so it stays null until setPreview runs.
     * Unboxing the result of isPreview into a boolean before then throws a NullPointerException.
     */
    private Boolean mPreview;
    private int mRequestType;
    private String mClubId;
    /**
     * Zero until set, like the other primitive fields, so these fields alone cannot tell 0, 0
     * apart from a missing recommendation.
     */
    private double mLatitude;
    private double mLongitude;
    private double mInnerRadius;
    private double mOuterRadius;
    /**
     * Null until set. Each array setter keeps the caller's array itself, not a copy, so later
     * writes by the caller show through the getters. Nothing checks that the five arrays have
     * equal lengths.
     */
    private String[] mClubIds;
    private double[] mLatitudes;
    private double[] mLongitudes;
    private double[] mInnerRadii;
    private double[] mOuterRadii;

    public int getHole() {
        return mHole;
    }

    public void setHole(int hole) {
        mHole = hole;
    }

    public Boolean isPreview() {
        return mPreview;
    }

    public void setPreview(Boolean preview) {
        mPreview = preview;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public String getClubId() {
        return mClubId;
    }

    public void setClubId(String clubId) {
        mClubId = clubId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setInnerRadius(double innerRadius) {
        mInnerRadius = innerRadius;
    }

    public void setOuterRadius(double outerRadius) {
        mOuterRadius = outerRadius;
    }

    public String[] getClubIds() {
        return mClubIds;
    }

    public void setClubIds(String[] clubIds) {
        mClubIds = clubIds;
    }

    public double[] getLatitudes() {
        return mLatitudes;
    }

    public void setLatitudes(double[] latitudes) {
        mLatitudes = latitudes;
    }

    public double[] getLongitudes() {
        return mLongitudes;
    }

    public void setLongitudes(double[] longitudes) {
        mLongitudes = longitudes;
    }

    public double[] getInnerRadii() {
        return mInnerRadii;
    }

    public void setInnerRadii(double[] innerRadii) {
        mInnerRadii = innerRadii;
    }

    public double[] getOuterRadii() {
        return mOuterRadii;
    }

    public void setOuterRadii(double[] outerRadii) {
        mOuterRadii = outerRadii;
    }
}
