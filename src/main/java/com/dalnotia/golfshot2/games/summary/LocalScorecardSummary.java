/*
 * Extends the scorecard summary with a statistics summary that can be attached or replaced after
 * construction.
 */
package com.dalnotia.golfshot2.games.summary;

public class LocalScorecardSummary extends ScorecardSummary
{
	/**
	 * Stays null after the no-argument constructor until setStatisticsSummary is called, so
	 * readers must handle null.
	 */
	public StatisticsSummary mStatisticsSummary;
	
	// Constructor
	// ===========
	public LocalScorecardSummary()
	{
		super();
		
		mStatisticsSummary = null;
	}
	
	public LocalScorecardSummary(String roundId, GolferSummary golferSummary, ScoreSummary scoreSummary, StatisticsSummary statisticsSummary)
	{
		super(roundId, golferSummary, scoreSummary);
		
		mStatisticsSummary = statisticsSummary;
	}
	
	public StatisticsSummary getStatisticsSummary() { return mStatisticsSummary; }
	public void setStatisticsSummary(StatisticsSummary statisticsSummary) { mStatisticsSummary = statisticsSummary; }
}
