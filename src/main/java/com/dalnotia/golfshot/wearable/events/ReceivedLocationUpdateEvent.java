package com.dalnotia.golfshot.wearable.events;

/**
 * Posted by a screen that received a location update.
 */
public class ReceivedLocationUpdateEvent {

    public final double latitude;
    public final double longitude;

    public ReceivedLocationUpdateEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
