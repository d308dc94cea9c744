package com.dalnotia.golfshot2.web.sg.service;

/**
 * Posted when a download of the account's strokes gained has ended; the flag tells whether new
 * data was stored.
 */
public class StrokesGainedDataReadyEvent {

    public final boolean isStrokesGainedDataReady;

    public StrokesGainedDataReadyEvent(boolean isStrokesGainedDataReady) {
        this.isStrokesGainedDataReady = isStrokesGainedDataReady;
    }
}
