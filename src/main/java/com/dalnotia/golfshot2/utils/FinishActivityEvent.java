package com.dalnotia.golfshot2.utils;

import de.greenrobot.event.EventBus;

/**
 * Asks registered activities to finish. Tag "0" is meant for every activity; any other tag names
 * the activity (its TAG) that should finish.
 */
public class FinishActivityEvent {

    private final String tag;

    public FinishActivityEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public static void post(FinishActivityEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
