package com.dalnotia.golfshot2.round;

/**
 * Posted when the user turns setting the pin on the map on or off.
 */
public class SwitchPinLocationFunctionalityEvent {

    public boolean enabled;

    public SwitchPinLocationFunctionalityEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
