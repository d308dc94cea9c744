package com.dalnotia.golfshot.wearable.events;

/**
 * Carries the location where a club was chosen before an auto tracked shot.
 */
public class LocationForClubPriorToShotEvent {

    public final double latitude;
    public final double longitude;

    public LocationForClubPriorToShotEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
