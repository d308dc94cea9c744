package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) to take the hole screen back to its hole page.
 */
public class BackToHoleView {
}
