package com.dalnotia.golfshot2.courses.events;

/**
 * Posted on the EventBus while courses download: the fraction done, from 0 to 1.
 */
public class CourseDownloadProgressEvent {
    public final float progress;

    public CourseDownloadProgressEvent(float progress) {
        this.progress = progress;
    }
}
