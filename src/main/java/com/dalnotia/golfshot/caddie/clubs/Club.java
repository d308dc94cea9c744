package com.dalnotia.golfshot.caddie.clubs;

public class Club {
    /* Instance variables */
    String mClubId;
    Type mType;
    double mDistance;
    boolean mFavorite;

    /* Constructor */
    public Club(String clubId, Type type, double distance, boolean favorite) {
        mClubId = clubId;
        mType = type;
        mDistance = distance;
        mFavorite = favorite;
    }

    public String getClubId() {
        return mClubId;
    }
    public Type getType() {
        return mType;
    }
    public double getDistance() {
        return mDistance;
    }
    public boolean favorite() {
        return mFavorite;
    }
}
