package com.dalnotia.golfshot2.aerialimagery.events;

/**
 * Posted when the hole image zooms in or out; pinZoom tells a zoom onto the pin (the green).
 */
public class ZoomChangedEvent {

    public boolean zoomedIn;
    public boolean pinZoom;

    public ZoomChangedEvent(boolean zoomedIn, boolean pinZoom) {
        this.zoomedIn = zoomedIn;
        this.pinZoom = pinZoom;
    }
}
