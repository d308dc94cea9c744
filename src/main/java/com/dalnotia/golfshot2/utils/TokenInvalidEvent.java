package com.dalnotia.golfshot2.utils;

import de.greenrobot.event.EventBus;

/**
 * Posted when the stored auth token is missing or refused, so that a registered activity sends the
 * user back to sign-in.
 */
public class TokenInvalidEvent {

    /**
     * The event's own bus: an activity registers with it and with the default bus, and one bus
     * takes a subscriber only once.
     */
    private static final EventBus BUS = new EventBus();

    public static void post(TokenInvalidEvent event) {
        BUS.post(event);
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }
}
