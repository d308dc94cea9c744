package com.dalnotia.golfshot2.common.wearable.dataitems;

/**
 * Posted on the EventBus when the other side has ended manual shot tracking (its start coordinate
 * came as 0, 0).
 */
public class EndManualTrackingEvent {
}
