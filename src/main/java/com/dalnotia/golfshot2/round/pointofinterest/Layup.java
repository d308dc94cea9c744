package com.dalnotia.golfshot2.round.pointofinterest;

/**
 * A layup ring on the hole image: its distance from the target in meters and its label.
 */
public class Layup {

    private final double mDistance;
    private final String mName;

    public Layup(String name, double distance) {
        mName = name;
        mDistance = distance;
    }

    public double getDistance() {
        return mDistance;
    }

    public String getName() {
        return mName;
    }
}
