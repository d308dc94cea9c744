package com.dalnotia.golfshot2.common.caddie;

/**
 * Class returned by the caddie engine containing club and strategy recommendations.
 * Note that the member variables are public ones.
 */
public class CaddieRecommendation {
    public String clubId;
    public CaddieTargetRecommendation target;
}
