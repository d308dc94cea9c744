package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the user's custom layups have been stored from the phone.
 */
public class CustomLayupsChanged {
}
