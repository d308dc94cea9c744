package com.dalnotia.golfshot2.utils;

/**
 * Tells the tracking screen whether the GPS signal is weak.
 */
public class GpsSignalLevelUpdatedEvent {

    private final boolean signalWeak;

    public GpsSignalLevelUpdatedEvent(boolean signalWeak) {
        this.signalWeak = signalWeak;
    }

    public boolean isSignalWeak() {
        return signalWeak;
    }
}
