/*
 * Extends the per-golfer score summary with a match score and a ResultUtils hole result, both
 * settable after construction.
 */
package com.dalnotia.golfshot2.games.summary;

import android.content.res.Resources;

import com.dalnotia.golfshot2.games.ResultUtils.Result;
import com.dalnotia.golfshot2.R;

public class MatchPlayScoreSummary extends ScoreSummary
{
	private int mMatchScore;
	@Result
	private int mHoleResult;
	
	// Constructor
	// ===========
	public MatchPlayScoreSummary(int strokes, int putts, int adjustedScore, int matchScore, @Result int holeResult) 
	{
		super(strokes, putts, adjustedScore);
		
		mMatchScore = matchScore;
		mHoleResult = holeResult;
	}
	
	public int getMatchScore() { return mMatchScore; }
	public void setMatchScore(int matchScore) { mMatchScore = matchScore; }
	
	@Result
	public int getHoleResult() { return mHoleResult; }
	public void setHoleResult(@Result int result) { mHoleResult = result; }
	
	/**
	 * True only when the hole result equals Result.WIN.
	 */
	public boolean wonSomething()
	{
		return (mHoleResult == Result.WIN);
	}
	
	/**
	 * Returns the localized won-hole text for a hole win and null otherwise, so callers must check
	 * for null before showing it.
	 */
	public String getStringQualifer(Resources res)
	{
		return (mHoleResult == Result.WIN) ? res.getString(R.string.won_hole) : null;
	}
}
