/*
 * Extends the scorecard summary with a team number and ResultUtils hole, front, back and overall
 * results, all fixed at construction. wonSomething and getStringQualifer read only the four
 * results and compare each with Result.WIN.
 */
package com.dalnotia.golfshot2.games.summary;

import android.content.res.Resources;

import com.dalnotia.golfshot2.games.ResultUtils.Result;
import com.dalnotia.golfshot2.R;

public class TeamScorecardSummary extends ScorecardSummary
{
	private int mTeamNumber;
	@Result
	private int mHoleResult;
	@Result
	private int mFrontResult;
	@Result
	private int mBackResult;
	@Result
	private int mOverallResult;
	
	// Constructor
	// ===========
	public TeamScorecardSummary(int teamNumber, @Result int holeResult, @Result int frontResult, @Result int backResult, @Result int overallResult)
	{
		super();
				
		mTeamNumber = teamNumber;
		mHoleResult = holeResult;
		mFrontResult = frontResult;
		mBackResult = backResult;
		mOverallResult = overallResult;
	}
	
	public int getTeamNumber() { return mTeamNumber; }
	@Result
	public int getHoleResult() { return mHoleResult; }
	@Result
	public int getFrontResult() { return mFrontResult; }
	@Result
	public int getBackResult() { return mBackResult; }
	@Result
	public int getOverallResult() { return mOverallResult; }
	
	/**
	 * True when any of the four results is a win, including an overall win alone.
	 */
	public boolean wonSomething()
	{
		return (mHoleResult == Result.WIN || mFrontResult == Result.WIN || mBackResult == Result.WIN || mOverallResult == Result.WIN);
	}
	
	/**
	 * Tests win combinations from largest to smallest and returns the first text that fits, or
	 * null when nothing was won. Unlike NassauScoreSummary.getStringQualifer, it has no hole, back
	 * and overall case, and an overall win alone gives won_round. Example: with hole, back and
	 * overall won but front not, the first two tests fail on front, and back and overall passes,
	 * giving won_back_overall.
	 */
	public String getStringQualifer(Resources res)
	{
		return (mHoleResult == Result.WIN && mFrontResult == Result.WIN && mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_hole_front_back_overall) : 
			   (mFrontResult == Result.WIN && mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_front_back_overall) :
			   (mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_back_overall) :
			   (mFrontResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_front_overall) :
			   (mBackResult == Result.WIN && mHoleResult == Result.WIN) ? res.getString(R.string.won_hole_back) :
			   (mFrontResult == Result.WIN && mHoleResult == Result.WIN) ? res.getString(R.string.won_hole_front) :
			   (mBackResult == Result.WIN) ? res.getString(R.string.won_back) :
			   (mFrontResult == Result.WIN) ? res.getString(R.string.won_front) :
			   (mHoleResult == Result.WIN) ? res.getString(R.string.won_hole) : 
			   (mOverallResult == Result.WIN) ? res.getString(R.string.won_round) : null;
	}
}
