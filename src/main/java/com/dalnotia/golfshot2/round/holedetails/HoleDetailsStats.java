package com.dalnotia.golfshot2.round.holedetails;

/**
 * Averages of one hole for one group of golfers. -1 means no data; the hit, left and right
 * averages are fractions.
 */
public class HoleDetailsStats {

    public int length = -1;
    public double strokeAverage = -1;
    public double puttAverage = -1;
    public double girHitAverage = -1;
    public double fairwayHitAverage = -1;
    public double fairwayLeftAverage = -1;
    public double fairwayRightAverage = -1;
}
