package com.dalnotia.golfshot2.common.wearable.dataitems;

import java.util.List;

/**
 * Distances from the golfer to the green, the hazards and the caddie's target on the current hole,
 * for a watch that shows them as JSON. Distances are text in the round's unit, such as "143" or
 * "999+".
 */
public class GpsDistances {
    private int currentHole;
    private String greenFrontDistance;
    private String greenCenterDistance;
    private String greenBackDistance;
    private List<Hazard> hazards;
    private String targetDistance;
    private String clubRecommendation;

    public void setCurrentHole(int currentHole) {
        this.currentHole = currentHole;
    }

    public void setGreenFrontDistance(String greenFrontDistance) {
        this.greenFrontDistance = greenFrontDistance;
    }

    public void setGreenCenterDistance(String greenCenterDistance) {
        this.greenCenterDistance = greenCenterDistance;
    }

    public void setGreenBackDistance(String greenBackDistance) {
        this.greenBackDistance = greenBackDistance;
    }

    public void setHazards(List<Hazard> hazards) {
        this.hazards = hazards;
    }

    public void setTargetDistance(String targetDistance) {
        this.targetDistance = targetDistance;
    }

    public void setClubRecommendation(String clubRecommendation) {
        this.clubRecommendation = clubRecommendation;
    }
}
