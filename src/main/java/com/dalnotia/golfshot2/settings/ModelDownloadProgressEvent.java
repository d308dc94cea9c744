package com.dalnotia.golfshot2.settings;

/**
 * Posted on the event bus while the shot detection model moves towards the watch: type
 * "TYPE_DOWNLOAD" while it downloads to the phone, "TYPE_TRANSFER" while it goes to the watch, each
 * with its percentage done (0 to 100).
 */
public class ModelDownloadProgressEvent {
    public final String type;
    public final int percentage;

    public ModelDownloadProgressEvent(String type, int percentage) {
        this.type = type;
        this.percentage = percentage;
    }
}
