package com.viewpagerindicator;

/**
 * Class used as a public container for golf hole information.
 */
public class HoleInfo {
    /**
     * Fields are package-private with no setters, so only classes in this package can change them
     * after construction.
     */
    int mNumber;
    int mPar;
    int mHandicap;
    boolean mScored;

    /**
     * Constructs a new HoleInfo object.
     *
     * @param number    number of the hole.
     * @param par       par of the hole.
     * @param handicap  handicap of the hole.
     * @param scored    true if final score for hole entered.
     */
    public HoleInfo(int number, int par, int handicap, boolean scored) {
        // Values are stored as given, with no range checks on number, par or handicap.
        mNumber = number;
        mPar = par;
        mHandicap = handicap;
        mScored = scored;
    }

    /**
     * @return the number
     */
    public int getNumber() {
        return mNumber;
    }

    /**
     * @return the par
     */
    public int getPar() {
        return mPar;
    }

    /**
     * @return the handicap
     */
    public int getHandicap() {
        return mHandicap;
    }

    /**
     * @return the scored
     */
    public boolean getScored() {
        return mScored;
    }

}
