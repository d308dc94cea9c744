package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) when the phone ended the round and its data was cleared.
 */
public class RoundInfoDeleted {
}
