package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the phone deletes the current hole data item.
 */
public class CurrentHoleDeleted {
}
