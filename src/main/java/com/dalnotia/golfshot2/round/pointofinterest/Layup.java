package com.dalnotia.golfshot2.round.pointofinterest;

/**
 * A layup ring on the hole image: its distance from the target in meters and its label. Layups sort
 * by distance, nearest first.
 */
public class Layup implements Comparable<Layup> {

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

    @Override
    public int compareTo(Layup another) {
        return Double.compare(mDistance, another.mDistance);
    }
}
