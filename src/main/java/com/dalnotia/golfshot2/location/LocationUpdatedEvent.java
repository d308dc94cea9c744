package com.dalnotia.golfshot2.location;

import android.location.Location;

/**
 * Posted on the EventBus by {@link LocationService} for every new position.
 */
public class LocationUpdatedEvent {
    public final Location location;
    /** Whether the position is a made-up one of a demo rather than the device's. */
    public final boolean isDemo;

    public LocationUpdatedEvent(Location location, boolean isDemo) {
        this.location = location;
        this.isDemo = isDemo;
    }
}
