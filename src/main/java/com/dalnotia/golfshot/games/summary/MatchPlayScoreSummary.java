package com.dalnotia.golfshot.games.summary;

import android.content.res.Resources;

import com.dalnotia.golfshot.games.Result;
import com.dalnotia.golfshot2.R;

public class MatchPlayScoreSummary extends ScoreSummary
{
	private int mMatchScore;
	private Result mHoleResult;
	
	// Constructor
	// ===========
	public MatchPlayScoreSummary(int strokes, int putts, int adjustedScore, int matchScore, Result holeResult) 
	{
		super(strokes, putts, adjustedScore);
		
		mMatchScore = matchScore;
		mHoleResult = holeResult;
	}
	
	public int getMatchScore() { return mMatchScore; }
	public void setMatchScore(int matchScore) { mMatchScore = matchScore; }
	
	public Result getHoleResult() { return mHoleResult; }
	public void setHoleResult(Result result) { mHoleResult = result; }
	
	/**
	 * Only the hole result counts. The match score plays no part.
	 */
	public boolean wonSomething()
	{
		return (mHoleResult == Result.WIN);
	}
	
	/**
	 * Returns null unless the hole was won, so callers must allow for a missing label.
	 */
	public String getStringQualifer(Resources res)
	{
		return (mHoleResult == Result.WIN) ? res.getString(R.string.won_hole) : null;
	}
}
