package com.dalnotia.golfshot2.courses.events;

/**
 * Posted on the EventBus by CourseDownloadService when a course download run ends, whether it
 * stored courses or stopped on an error.
 */
public class CourseDownloadCompletedEvent {
}
