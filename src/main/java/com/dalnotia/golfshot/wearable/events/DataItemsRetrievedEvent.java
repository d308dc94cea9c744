package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) once the current data items have been read from the data layer and stored.
 */
public class DataItemsRetrievedEvent {

    public final boolean success;

    public DataItemsRetrievedEvent(boolean success) {
        this.success = success;
    }
}
