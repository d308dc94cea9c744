package com.dalnotia.golfshot.wearable.events;

/**
 * A location fix for the screens. The sender is "WEARABLE" for the watch's own GPS and
 * "HANDHELD" for a fix relayed from the phone.
 */
public class LocationUpdatedEvent {

    public final double latitude;
    public final double longitude;
    public final String sender;

    public LocationUpdatedEvent(double latitude, double longitude, String sender) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.sender = sender;
    }
}
