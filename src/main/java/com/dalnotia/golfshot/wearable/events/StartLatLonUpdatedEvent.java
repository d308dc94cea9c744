package com.dalnotia.golfshot.wearable.events;

/**
 * Carries the start point of the shot that auto shot tracking follows.
 */
public class StartLatLonUpdatedEvent {

    public final double latitude;
    public final double longitude;

    public StartLatLonUpdatedEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
