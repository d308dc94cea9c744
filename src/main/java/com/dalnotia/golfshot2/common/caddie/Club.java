/*
 * Holds a bag club's id, type value, distance and favourite flag, set in the constructor; the
 * class offers getters only.
 */
package com.dalnotia.golfshot2.common.caddie;

/** A club in the bag. Clubs sort by distance, shortest first. */
public class Club implements Comparable<Club> {
    /* Instance variables */
    String mClubId;
    int mType;
    double mDistance;
    boolean mFavorite;

    /* Constructor */
    public Club(String clubId, int type, double distance, boolean favorite) {
        mClubId = clubId;
        mType = type;
        mDistance = distance;
        mFavorite = favorite;
    }

    public String getClubId() {
        return mClubId;
    }
    public int getType() {
        return mType;
    }
    public double getDistance() {
        return mDistance;
    }
    public boolean favorite() {
        return mFavorite;
    }

    @Override
    public int compareTo(Club another) {
        return Double.compare(mDistance, another.mDistance);
    }
}
