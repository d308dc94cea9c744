package com.dalnotia.golfshot2.common.caddie;

/**
 * Event posted on the EventBus when the auto advance logic has placed the golfer on a hole.
 */
public class AutoAdvanceResult {
    private int mHole;
    private Boolean mInTeebox;

    public void setHole(int hole) {
        mHole = hole;
    }

    public void setInTeebox(Boolean inTeebox) {
        mInTeebox = inTeebox;
    }

    public int getHole() {
        return mHole;
    }

    public Boolean isInTeebox() {
        return mInTeebox;
    }
}
