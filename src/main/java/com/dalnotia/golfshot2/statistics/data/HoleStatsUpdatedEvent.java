package com.dalnotia.golfshot2.statistics.data;

/**
 * Posted by StatisticsService when the statistics of a hole of a course have been written.
 */
public class HoleStatsUpdatedEvent {

    public final String facilityName;

    public final String courseName;

    public HoleStatsUpdatedEvent(String facilityName, String courseName) {
        this.facilityName = facilityName;
        this.courseName = courseName;
    }
}
