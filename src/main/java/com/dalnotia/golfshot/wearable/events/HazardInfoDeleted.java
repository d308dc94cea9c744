package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the hazards have been deleted; a null course id stands for every course.
 */
public class HazardInfoDeleted {

    public final String courseId;
    public final int holeNumber;

    public HazardInfoDeleted(String courseId, int holeNumber) {
        this.courseId = courseId;
        this.holeNumber = holeNumber;
    }
}
