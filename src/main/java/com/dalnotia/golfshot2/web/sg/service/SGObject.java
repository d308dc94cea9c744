/*
 * Immutable holder for one round's strokes gained in five parts. UserStrokesGainedService builds
 * it from a downloaded calculation and posts it in a StrokesGainedForRoundDataReadyEvent.
 */
package com.dalnotia.golfshot2.web.sg.service;

/**
 * The strokes gained of one round, by part of the game.
 */
public class SGObject {

    private final double offTheTee;
    private final double approachTheGreen;
    private final double aroundTheGreen;
    private final double onTheGreen;
    /**
     * Stored as given by the constructor. It is not derived here from the other four values.
     */
    private final double teeToGreen;

    public SGObject(double offTheTee, double approachTheGreen, double aroundTheGreen, double onTheGreen, double teeToGreen) {
        this.offTheTee = offTheTee;
        this.approachTheGreen = approachTheGreen;
        this.aroundTheGreen = aroundTheGreen;
        this.onTheGreen = onTheGreen;
        this.teeToGreen = teeToGreen;
    }

    public double getOffTheTee() {
        return offTheTee;
    }

    public double getApproachTheGreen() {
        return approachTheGreen;
    }

    public double getAroundTheGreen() {
        return aroundTheGreen;
    }

    public double getOnTheGreen() {
        return onTheGreen;
    }

    public double getTeeToGreen() {
        return teeToGreen;
    }
}
