/*
 * Collects a round's closing totals as text fields that a sender fills through setters and
 * toDataMap writes under fixed keys, with the map constructor reading them back on the receiving
 * side.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The round's totals at its end.
 */
public final class RoundEndData extends GolfshotDataItem {
    /**
     * Every total is kept as a String, so any formatting is done before the setters are called and
     * no arithmetic happens here.
     */
    private String roundGroupId;
    private String finalScore;
    private String roundScore;
    private String fairways;
    private String gir;
    private String putts;

    /**
     * Leaves every field null until its setter runs.
     */
    public RoundEndData() {
    }

    /**
     * Any key missing from the map reads back as null.
     */
    RoundEndData(DataMap map) {
        roundGroupId = map.getString("round_group_id");
        finalScore = map.getString("final_score");
        roundScore = map.getString("round_score");
        fairways = map.getString("fairways");
        gir = map.getString("gir");
        putts = map.getString("putts");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "round_group_id", roundGroupId);
        putString(map, "final_score", finalScore);
        putString(map, "round_score", roundScore);
        putString(map, "fairways", fairways);
        putString(map, "gir", gir);
        putString(map, "putts", putts);
        return map;
    }

    public void setRoundGroupId(String roundGroupId) {
        this.roundGroupId = roundGroupId;
    }

    public void setFinalScore(String finalScore) {
        this.finalScore = finalScore;
    }

    public void setRoundScore(String roundScore) {
        this.roundScore = roundScore;
    }

    public void setFairways(String fairways) {
        this.fairways = fairways;
    }

    public void setGir(String gir) {
        this.gir = gir;
    }

    public void setPutts(String putts) {
        this.putts = putts;
    }
}
