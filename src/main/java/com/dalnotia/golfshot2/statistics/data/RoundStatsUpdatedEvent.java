package com.dalnotia.golfshot2.statistics.data;

/**
 * Posted by StatisticsService when the statistics of a round have been written.
 */
public class RoundStatsUpdatedEvent {

    public final String roundGroupId;

    public final String roundId;

    public RoundStatsUpdatedEvent(String roundGroupId, String roundId) {
        this.roundGroupId = roundGroupId;
        this.roundId = roundId;
    }
}
