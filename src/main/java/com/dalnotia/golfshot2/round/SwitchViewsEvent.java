package com.dalnotia.golfshot2.round;

/**
 * Posted when the play screen switches between the map and the list of distances only.
 */
public class SwitchViewsEvent {

    public boolean useListViewOnly;

    public SwitchViewsEvent(boolean useListViewOnly) {
        this.useListViewOnly = useListViewOnly;
    }
}
