package com.dalnotia.golfshot2.aerialimagery.events;

/**
 * Posted when the pin position that the watch sent for a hole has been stored.
 */
public class PinCurrentLocationSavedEvent {

    public int hole;
    public double latitude;
    public double longitude;

    public PinCurrentLocationSavedEvent(int hole, double latitude, double longitude) {
        this.hole = hole;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
