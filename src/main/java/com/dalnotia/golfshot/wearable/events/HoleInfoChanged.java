package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the holes of the round have been stored from the phone.
 */
public class HoleInfoChanged {
}
