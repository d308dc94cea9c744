package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) when the current hole changes, on the phone or on the watch. Hole numbers are
 * zero-based.
 */
public class CurrentHoleChanged {

    private final int mNewHoleNumber;

    public CurrentHoleChanged(int newHoleNumber) {
        mNewHoleNumber = newHoleNumber;
    }

    public int getNewHoleNumber() {
        return mNewHoleNumber;
    }
}
