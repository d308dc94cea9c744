/*
 * Holds one club set row in memory: the club id, the manual distance with its use flag, the
 * favorite and on flags, type, sub type and modified time. Ordering comes only from the club index
 * of the id, so sorting a list puts clubs in that index order whatever their other fields. It is
 * Serializable, so it can be passed whole, for instance in a bundle or an intent.
 */
package com.dalnotia.golfshot2.equipment.models;

import com.dalnotia.golfshot2.equipment.ClubUtility;

import java.io.Serializable;

/**
 * A club of the user's club set: one clubset row (club id, distance, flags, type and modified time).
 * Clubs sort by {@link ClubUtility#clubIndex(String)} of their club id.
 */
public class Club implements Comparable<Club>, Serializable {

    private String mClubId;
    private double mManualDistance;
    private boolean mUseManualDistance;
    private boolean mIsFavorite;
    private boolean mIsOn;
    private String mType;
    private String mSubType;
    /**
     * Zero means unset; SaveClubsAsyncTask then stores the current time instead.
     */
    private long mModifiedTime;

    public Club() {
    }

    public String getClubId() {
        return mClubId;
    }

    public void setClubId(String clubId) {
        mClubId = clubId;
    }

    /**
     * @return the distance stored in the club set (the manual distance)
     */
    public double getDistance() {
        // Returns the same field as getManualDistance, even when the manual distance is not in
        // use.
        return mManualDistance;
    }

    public double getManualDistance() {
        return mManualDistance;
    }

    public void setManualDistance(double manualDistance) {
        mManualDistance = manualDistance;
    }

    public boolean useManualDistance() {
        return mUseManualDistance;
    }

    public void setUseManualDistance(boolean useManualDistance) {
        mUseManualDistance = useManualDistance;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public boolean isOn() {
        return mIsOn;
    }

    public void setIsOn(boolean isOn) {
        mIsOn = isOn;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getSubType() {
        return mSubType;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    @Override
    public int compareTo(Club another) {
        // Two clubs with the same index compare as equal, even if their ids differ.
        Integer left = ClubUtility.clubIndex(mClubId);
        Integer right = ClubUtility.clubIndex(another.mClubId);
        return left.compareTo(right);
    }

    @Override
    public String toString() {
        return "Club: " + mClubId + ", Distance: " + mManualDistance;
    }
}
