/*
 * Holds six float statistics for a scorecard: stroke and putt averages, and the fairway hit, left,
 * right and green-in-regulation percentages. All six are set once in the constructor and read
 * through getters. Values are stored as given; nothing checks their range or shows whether
 * percentages run from 0 to 1 or from 0 to 100.
 */
package com.dalnotia.golfshot2.games.summary;

public class StatisticsSummary 
{
	private float mStrokeAverage;
	private float mPuttAverage;
	private float mFairwayHitPercentage;
	private float mFairwayLeftPercentage;
	private float mFairwayRightPercentage;
	private float mGreenInRegulationPercentage;
	
	// Constructors
	// ============
	public StatisticsSummary(float strokeAvg, float puttAvg, float fairwayHitPct, float fairwayLeftPct, float fairwayRightPct, float girPct)
	{
		super();
		
		mStrokeAverage = strokeAvg;
		mPuttAverage = puttAvg;
		mFairwayHitPercentage = fairwayHitPct;
		mFairwayLeftPercentage = fairwayLeftPct;
		mFairwayRightPercentage = fairwayRightPct;
		mGreenInRegulationPercentage = girPct;
	}
	
	public float getStrokeAverage() { return mStrokeAverage; }
	public float getPuttAverage() { return mPuttAverage; }
	public float getFairwayHitPercentage() { return mFairwayHitPercentage; }
	public float getFairwayLeftPercentage() { return mFairwayLeftPercentage; }
	public float getFairwayRightPercentage() { return mFairwayRightPercentage; }
	/**
	 * Returns the green-in-regulation percentage passed to the constructor as girPct.
	 */
	public float getGreensInRegulationPercentage() { return mGreenInRegulationPercentage; }
}
