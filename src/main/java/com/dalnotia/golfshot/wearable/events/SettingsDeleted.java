package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the settings data item has been deleted.
 */
public class SettingsDeleted {
}
