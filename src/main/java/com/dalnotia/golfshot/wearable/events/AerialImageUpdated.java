package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the aerial image of a hole has been stored or found invalid.
 */
public class AerialImageUpdated {

    private final String mCourseId;
    private final int mHoleNumber;
    private final boolean mValid;

    public AerialImageUpdated(String courseId, int holeNumber, boolean valid) {
        mCourseId = courseId;
        mHoleNumber = holeNumber;
        mValid = valid;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public int getHoleNumber() {
        return mHoleNumber;
    }

    public boolean isValid() {
        return mValid;
    }
}
