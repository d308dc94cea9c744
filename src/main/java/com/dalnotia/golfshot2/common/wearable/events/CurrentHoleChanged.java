package com.dalnotia.golfshot2.common.wearable.events;

import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentHole;

/**
 * Posted on the EventBus when the other side has changed the hole being played.
 */
public class CurrentHoleChanged {
    public final CurrentHole currentHole;

    public CurrentHoleChanged(CurrentHole currentHole) {
        this.currentHole = currentHole;
    }
}
