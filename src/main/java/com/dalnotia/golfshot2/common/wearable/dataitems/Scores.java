/*
 * Bundles a round's hole scores with its round and request ids; toDataMap nests the list as an
 * array of maps and the map constructor rebuilds one Score per nested map, in stored order.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The scores of a round's holes ("scores").
 */
public final class Scores extends GolfshotDataItem {
    private String roundId;
    private String requestId;
    private List<Score> scores;

    public Scores() {
    }

    Scores(DataMap map) {
        roundId = map.getString("round_id");
        requestId = map.getString("request_id");
        // A missing "scores" array leaves the list null rather than empty, matching toDataMap,
        // which omits the key for a null list.
        ArrayList<DataMap> scoresMaps = map.getDataMapArrayList("scores");
        if (scoresMaps != null) {
            scores = new ArrayList<>();
            for (DataMap itemMap : scoresMaps) {
                scores.add(new Score(itemMap));
            }
        }
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "round_id", roundId);
        putString(map, "request_id", requestId);
        if (scores != null) {
            map.putDataMapArrayList("scores", toDataMaps(scores));
        }
        return map;
    }

    public String getRoundId() {
        return roundId;
    }

    /**
     * Returns the held list itself, so changes through it show up in the next toDataMap call.
     */
    public List<Score> getScores() {
        return scores;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
    }
}
