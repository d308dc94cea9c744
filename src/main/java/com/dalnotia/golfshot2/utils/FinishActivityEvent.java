package com.dalnotia.golfshot2.utils;

import de.greenrobot.event.EventBus;

/**
 * Asks registered activities to finish. Tag "0" is meant for every activity; any other tag names
 * the activity (its TAG) that should finish.
 */
public class FinishActivityEvent {

    /**
     * The event's own bus: an activity registers with it and with the default bus, and one bus
     * takes a subscriber only once.
     */
    private static final EventBus BUS = new EventBus();

    private final String tag;

    public FinishActivityEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public static void post(FinishActivityEvent event) {
        BUS.post(event);
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }
}
