package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) to take the hole screen back to the start screen.
 */
public class BackToStartView {
}
