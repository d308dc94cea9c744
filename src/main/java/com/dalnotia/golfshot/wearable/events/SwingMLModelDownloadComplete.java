package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the swing model for auto shot tracking has reached the watch.
 */
public class SwingMLModelDownloadComplete {

    private final boolean mModelIsDownloaded;

    public SwingMLModelDownloadComplete(boolean modelIsDownloaded) {
        mModelIsDownloaded = modelIsDownloaded;
    }

    public boolean modelIsDownloaded() {
        return mModelIsDownloaded;
    }
}
