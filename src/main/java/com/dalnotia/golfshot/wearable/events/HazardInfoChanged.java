package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the hazards of a hole have been stored.
 */
public class HazardInfoChanged {

    public final String courseId;
    public final int holeNumber;

    public HazardInfoChanged(String courseId, int holeNumber) {
        this.courseId = courseId;
        this.holeNumber = holeNumber;
    }
}
