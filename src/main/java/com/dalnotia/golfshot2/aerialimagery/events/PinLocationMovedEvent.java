package com.dalnotia.golfshot2.aerialimagery.events;

/**
 * Posted once per gesture when the user drags the pin on the hole image.
 */
public class PinLocationMovedEvent {
}
