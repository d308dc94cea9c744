package com.dalnotia.golfshot2.location;

/**
 * Posted on the EventBus by a screen once it has applied a {@link LocationUpdatedEvent}.
 */
public class LocationUpdateReceivedEvent {
}
