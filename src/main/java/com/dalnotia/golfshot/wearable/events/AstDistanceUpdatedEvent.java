package com.dalnotia.golfshot.wearable.events;

/**
 * Carries the distance of the shot that auto shot tracking is measuring.
 */
public class AstDistanceUpdatedEvent {

    public final double distance;

    public AstDistanceUpdatedEvent(double distance) {
        this.distance = distance;
    }
}
