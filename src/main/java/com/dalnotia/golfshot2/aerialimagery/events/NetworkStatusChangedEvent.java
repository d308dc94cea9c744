/*
 * Carries whether the network is available, set once by its constructor.
 */
package com.dalnotia.golfshot2.aerialimagery.events;

public class NetworkStatusChangedEvent {

    public boolean networkAvailgle = false;

    public NetworkStatusChangedEvent(boolean networkAvailgle) {
        this.networkAvailgle = networkAvailgle;
    }
}
