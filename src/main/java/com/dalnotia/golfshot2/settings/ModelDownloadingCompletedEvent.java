package com.dalnotia.golfshot2.settings;

/**
 * Posted on the event bus once the watch has the shot detection model.
 */
public class ModelDownloadingCompletedEvent {
}
