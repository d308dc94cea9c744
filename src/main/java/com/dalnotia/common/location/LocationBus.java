package com.dalnotia.common.location;

import android.location.Location;

import java.util.ArrayList;

/**
 * A singleton utility class which receives location updates from any source
 * and sends them on to listening classes.
 */
public class LocationBus {

    static LocationBus INSTANCE;

    ArrayList<LocationBusListener> mListeners = new ArrayList<LocationBusListener>();

    LocationBus() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LocationBus getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocationBus();
        }
        return INSTANCE;
    }

    /**
     * Send a location object to the bus, where the location will be
     * sent to any listeners.
     */
    public void send(Location location) {
        publishLocation(location);
    }

    /**
     * Add a new listener to the bus.
     */
    public void addListener(LocationBusListener listener) {
        // Duplicates are allowed, and a listener added twice is called twice. remove drops only
        // one occurrence.
        mListeners.add(listener);
    }

    /**
     * Remove a listener from the bus.
     */
    public void removeListener(LocationBusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Iterate each listener and publish the location.
     */
    void publishLocation(Location location) {
        // Listeners run on the sender's thread. They must not add or remove listeners during this
        // loop, or the iterator throws ConcurrentModificationException.
        for (LocationBusListener listener : mListeners) {
            listener.onLocationReceived(location);
        }
    }
}
