package com.dalnotia.golfshot2.round.tracking;

/**
 * Posted when an update of a hole's tracked shots has been sent to the service.
 */
public class TrackedShotsUpdateOnServerEvent {

    private final boolean mSuccess;
    private final int mHoleNumber;

    public TrackedShotsUpdateOnServerEvent(boolean success, int holeNumber) {
        mSuccess = success;
        mHoleNumber = holeNumber;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getHoleNumber() {
        return mHoleNumber;
    }
}
