package com.dalnotia.golfshot.wearable.events;

/**
 * Posted by the hole screen when the hole it shows changes.
 */
public class ActiveHoleChanged {

    public final int activeHole;

    public ActiveHoleChanged(int activeHole) {
        this.activeHole = activeHole;
    }
}
