package com.dalnotia.golfshot2.aerialimagery.events;

/**
 * Posted when the button that sets the pin is to be shown (zoomed to the green) or hidden.
 */
public class ShowSetPinButtonEvent {

    public boolean show;

    public ShowSetPinButtonEvent(boolean show) {
        this.show = show;
    }
}
