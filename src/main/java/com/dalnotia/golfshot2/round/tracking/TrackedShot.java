/*
 * Holds one recorded shot: its id, club, direction, distance, start and end coordinates, image
 * URL, hole number and distance to the pin. Fields are read and replaced only through plain
 * getters and setters, with no checks.
 */
package com.dalnotia.golfshot2.round.tracking;

public class TrackedShot {

    private long mId;
    private String mClubId;
    private String mDirection;
    /**
     * Yardage and yardageToPin are stored exactly as given; no unit conversion or rounding happens
     * in this class.
     */
    private double mYardage;
    private double mStartLat;
    private double mStartLon;
    private double mEndLat;
    private double mEndLon;
    private String mImageUrl;
    private int mHoleNumber;
    private double mYardageToPin;

    /**
     * Argument order differs from field order: imageUrl and holeNumber come before the
     * coordinates, and yardageToPin comes last. Swapping two adjacent double arguments still
     * compiles, so callers must match this order exactly.
     */
    public TrackedShot(long id, String clubId, String direction, double yardage, String imageUrl, int holeNumber,
                      double startLat, double startLon, double endLat, double endLon, double yardageToPin) {
        mId = id;
        mClubId = clubId;
        mDirection = direction;
        mYardage = yardage;
        mStartLat = startLat;
        mYardageToPin = yardageToPin;
        mStartLon = startLon;
        mEndLat = endLat;
        mEndLon = endLon;
        mImageUrl = imageUrl;
        mHoleNumber = holeNumber;
    }

    /**
     * Leaves every field at its default, 0 or null, for callers that fill it in through the
     * setters.
     */
    public TrackedShot() {

    }

    public String getClubId() {
        return mClubId;
    }

    public String getDirection() {
        return mDirection;
    }

    public double getEndLat() {
        return mEndLat;
    }

    public double getEndLon() {
        return mEndLon;
    }

    public int getHoleNumber() {
        return mHoleNumber;
    }

    public long getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public double getStartLat() {
        return mStartLat;
    }

    public double getStartLon() {
        return mStartLon;
    }

    public double getYardage() {
        return mYardage;
    }

    public double getYardageToPin() {
        return mYardageToPin;
    }

    public void setClubId(String clubId) {
        mClubId = clubId;
    }

    public void setDirection(String direction) {
        mDirection = direction;
    }

    public void setEndLat(double endLat) {
        mEndLat = endLat;
    }

    public void setEndLon(double endLon) {
        mEndLon = endLon;
    }

    public void setHoleNumber(int holeNumber) {
        mHoleNumber = holeNumber;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setStartLat(double startLat) {
        mStartLat = startLat;
    }

    public void setStartLon(double startLon) {
        mStartLon = startLon;
    }

    public void setYardage(double yardage) {
        mYardage = yardage;
    }

    public void setYardageToPin(double yardageToPin) {
        mYardageToPin = yardageToPin;
    }
}
