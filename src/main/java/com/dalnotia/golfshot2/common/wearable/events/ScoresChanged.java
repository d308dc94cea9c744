package com.dalnotia.golfshot2.common.wearable.events;

import com.dalnotia.golfshot2.common.wearable.dataitems.Scores;

/**
 * Posted on the EventBus when scores from the other side have been stored.
 */
public class ScoresChanged {
    public final Scores scores;

    public ScoresChanged(Scores scores) {
        this.scores = scores;
    }
}
