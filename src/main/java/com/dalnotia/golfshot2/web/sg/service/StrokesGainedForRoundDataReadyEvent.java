package com.dalnotia.golfshot2.web.sg.service;

/**
 * Posted when the strokes gained of one round have been downloaded; sgObject is null when the
 * round has none.
 */
public class StrokesGainedForRoundDataReadyEvent {

    public final SGObject sgObject;

    public StrokesGainedForRoundDataReadyEvent(SGObject sgObject) {
        this.sgObject = sgObject;
    }
}
