package com.dalnotia.golfshot2.courses.events;

/**
 * Posted on the EventBus while courses download: the text to show, such as the facility being
 * stored.
 */
public class CourseDownloadMessageEvent {
    public final String message;

    public CourseDownloadMessageEvent(String message) {
        this.message = message;
    }
}
