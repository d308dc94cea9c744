package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the holes of the round have been deleted.
 */
public class HoleInfoDeleted {
}
