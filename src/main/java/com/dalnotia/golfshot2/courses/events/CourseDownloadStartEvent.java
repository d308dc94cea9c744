package com.dalnotia.golfshot2.courses.events;

/**
 * Posted on the EventBus by CourseDownloadService when modified courses are about to be
 * downloaded.
 */
public class CourseDownloadStartEvent {
}
