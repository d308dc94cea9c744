package com.dalnotia.golfshot2.aerialimagery.events;

/**
 * Posted when a pin position set on the hole image has been stored.
 */
public class PinLocationSavedEvent {
}
