package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the user's custom layups have been deleted.
 */
public class CustomLayupsDeleted {
}
