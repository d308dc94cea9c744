/*
 * Holds one carry-over count for a scorecard summary, fixed at construction and read back
 * unchanged.
 */
package com.dalnotia.golfshot2.games.summary;

public class CarryOverScorecardSummary extends ScorecardSummary
{
	private int mCarryOver;
	// Constructor
	// ===========
	public CarryOverScorecardSummary(int carryOver)
	{
		super();
		mCarryOver = carryOver;
	}
	
	public int getCarryOver() { return mCarryOver; }

}
