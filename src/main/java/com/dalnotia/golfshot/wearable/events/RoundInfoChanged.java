package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) when a round from the phone has been stored.
 */
public class RoundInfoChanged {
}
