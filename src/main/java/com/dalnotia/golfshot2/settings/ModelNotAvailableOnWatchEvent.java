package com.dalnotia.golfshot2.settings;

/**
 * Posted on the event bus when the watch reports that its copy of the shot detection model is
 * missing or unusable.
 */
public class ModelNotAvailableOnWatchEvent {
}
