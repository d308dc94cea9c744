package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the settings from the phone have been stored.
 */
public class SettingsChanged {
}
