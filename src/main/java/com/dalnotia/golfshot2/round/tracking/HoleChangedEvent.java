package com.dalnotia.golfshot2.round.tracking;

/**
 * Posted when the user picks another hole in the list of holes with tracked shots.
 */
public class HoleChangedEvent {

    public int changedHoleNumber;

    public HoleChangedEvent(int changedHoleNumber) {
        this.changedHoleNumber = changedHoleNumber;
    }
}
