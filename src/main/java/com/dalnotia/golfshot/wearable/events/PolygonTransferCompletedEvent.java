package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) when the course polygons have been transferred to the watch.
 */
public class PolygonTransferCompletedEvent {

    private final boolean mPolygonTransferCompleted;

    public PolygonTransferCompletedEvent(boolean polygonTransferCompleted) {
        mPolygonTransferCompleted = polygonTransferCompleted;
    }

    public boolean isPolygonTransferCompleted() {
        return mPolygonTransferCompleted;
    }
}
