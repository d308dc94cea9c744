package com.dalnotia.golfshot.wearable.events;

/**
 * Posted when the screen enters or leaves ambient mode.
 */
public class AmbientModeChanged {

    public final boolean isAmbient;

    public AmbientModeChanged(boolean isAmbient) {
        this.isAmbient = isAmbient;
    }
}
