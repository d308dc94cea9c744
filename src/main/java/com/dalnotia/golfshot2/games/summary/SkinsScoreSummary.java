/*
 * Extends the score summary with a match score, points won, and ResultUtils hole and overall
 * results, all settable after construction.
 */
package com.dalnotia.golfshot2.games.summary;

import android.content.res.Resources;

import com.dalnotia.golfshot2.games.ResultUtils.Result;
import com.dalnotia.golfshot2.R;

public class SkinsScoreSummary extends ScoreSummary
{
	@Result
	private int mOverallResult;
	private int mMatchScore;
	private int mPointsWon;
	@Result
	private int mHoleResult;
	
	// Constructor
	// ===========
	public SkinsScoreSummary(int strokes, int putts, int adjustedScore, int matchScore, @Result int isHoleWinner, int pointsWon, @Result int isOverallWinner) 
	{
		super(strokes, putts, adjustedScore);
		
		mMatchScore = matchScore;
		mPointsWon = pointsWon;
		mHoleResult = isHoleWinner;
		mOverallResult = isOverallWinner;
	}
	
	public int getMatchScore() { return mMatchScore; }
	public void setMatchScore(int matchScore) { mMatchScore = matchScore; }
	
	@Result
	public int getHoleResult() { return mHoleResult; }
	public void setHoleResult(@Result int holeResult) { mHoleResult = holeResult; }
	
	public int getPointsWon() { return mPointsWon; }
	public void setPointsWon(int pointsWon) { mPointsWon = pointsWon; }
	
	@Result
	public int getOverallResult() { return mOverallResult; }
	public void setOverallResult(@Result int overallResult) { mOverallResult = overallResult; }
	
	/**
	 * True when the hole or overall result is a win; points won play no part.
	 */
	public boolean wonSomething()
	{
		return (mHoleResult == Result.WIN || mOverallResult == Result.WIN);
	}
	
	/**
	 * A hole win takes precedence over an overall win. For a hole win, more than one point gives
	 * the carry-over text: pointsWon 3 gives won_skin_carry_over, while 1 or 0 gives won_skin.
	 * Without a hole win, an overall win gives won_round, and anything else gives null.
	 */
	public String getStringQualifer(Resources res)
	{
		return (mHoleResult == Result.WIN) ? ((mPointsWon > 1) ? res.getString(R.string.won_skin_carry_over) : res.getString(R.string.won_skin)) :
		   	   (mOverallResult == Result.WIN) ? res.getString(R.string.won_round) : null;
	}
}
