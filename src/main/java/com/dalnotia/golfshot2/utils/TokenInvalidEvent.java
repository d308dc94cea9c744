package com.dalnotia.golfshot2.utils;

import de.greenrobot.event.EventBus;

/**
 * Posted when the stored auth token is missing or refused, so that a registered activity sends the
 * user back to sign-in.
 */
public class TokenInvalidEvent {

    public static void post(TokenInvalidEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
