package com.dalnotia.golfshot2.round;

/**
 * Posted when the course's pin positions have been fetched and stored after pin setting was
 * turned on.
 */
public class SwitchPinLocationFunctionalityCompletedEvent {
}
