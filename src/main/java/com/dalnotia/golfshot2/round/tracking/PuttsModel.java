package com.dalnotia.golfshot2.round.tracking;

/**
 * One putt of a hole: its label and its length in yards.
 */
public class PuttsModel {

    private String mPuttLabel;
    private double mPuttDistanceYards;

    public PuttsModel(String puttLabel, double puttDistanceYards) {
        mPuttLabel = puttLabel;
        mPuttDistanceYards = puttDistanceYards;
    }

    public String getPuttLabel() {
        return mPuttLabel;
    }

    public double getPuttDistanceYards() {
        return mPuttDistanceYards;
    }

    public void setPuttDistanceYards(double puttDistanceYards) {
        mPuttDistanceYards = puttDistanceYards;
    }
}
