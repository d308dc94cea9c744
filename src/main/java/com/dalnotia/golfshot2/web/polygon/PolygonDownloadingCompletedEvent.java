package com.dalnotia.golfshot2.web.polygon;

/**
 * Posted when a course's polygon data has been downloaded (or the download ended), so that views
 * showing holes can reload their polygon features.
 */
public class PolygonDownloadingCompletedEvent {
}
