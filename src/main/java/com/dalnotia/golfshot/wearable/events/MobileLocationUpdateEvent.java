package com.dalnotia.golfshot.wearable.events;

/**
 * A location fix relayed from the phone's GPS.
 */
public class MobileLocationUpdateEvent {

    public final double latitude;
    public final double longitude;

    public MobileLocationUpdateEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
