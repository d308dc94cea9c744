/*
 * Extends the per-golfer score summary with a match score and four ResultUtils results: hole,
 * front, back and overall, each settable after construction. wonSomething and getStringQualifer
 * read only these four results and compare each with Result.WIN.
 */
package com.dalnotia.golfshot2.games.summary;

import android.content.res.Resources;

import com.dalnotia.golfshot2.games.ResultUtils.Result;
import com.dalnotia.golfshot2.R;

public class NassauScoreSummary extends ScoreSummary
{
	private int mMatchScore;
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
	public NassauScoreSummary(int strokes, int putts, int adjustedScore, int matchScore, @Result int isHoleWinner, @Result int isFrontWinner, @Result int isBackWinner, @Result int isOverallWinner) 
	{
		super(strokes, putts, adjustedScore);
		
		mMatchScore = matchScore;
		mHoleResult = isHoleWinner;
		mFrontResult = isFrontWinner;
		mBackResult = isBackWinner;
		mOverallResult = isOverallWinner;
	}
	
	public int getMatchScore() { return mMatchScore; }
	public void setMatchScore(int matchScore) { mMatchScore = matchScore; }
	
	@Result
	public int getHoleResult() { return mHoleResult; }
	public void setHoleResult(@Result int result) { mHoleResult = result; }
	
	@Result
	public int getFrontResult() { return mFrontResult; }
	public void setFrontResult(@Result int result) { mFrontResult = result; }
	
	@Result
	public int getBackResult() { return mBackResult; }
	public void setBackResult(@Result int result) { mBackResult = result; }
	
	@Result
	public int getOverallResult() { return mOverallResult; }
	public void setOverallResult(@Result int result) { mOverallResult = result; }
	
	/**
	 * True when at least one of the four results is a win.
	 */
	public boolean wonSomething()
	{
		return (mHoleResult == Result.WIN || mFrontResult == Result.WIN || mBackResult == Result.WIN || mOverallResult == Result.WIN);
	}
	
	/**
	 * Tests win combinations from most wins to fewest and returns the first that fits. The order
	 * is all four; front, back and overall; hole, back and overall; back and overall; front and
	 * overall; hole and back; hole and front; then back, front or hole alone. Example: with hole,
	 * front and overall won but back not, every test that needs back fails, so front and overall
	 * gives won_front_overall. The hole win goes unmentioned. An overall win with no front, back
	 * or hole win matches nothing and gives null.
	 */
	public String getStringQualifer(Resources res)
	{
		return (mHoleResult == Result.WIN && mFrontResult == Result.WIN && mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_hole_front_back_overall) : 
			   (mFrontResult == Result.WIN && mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_front_back_overall) :
			   (mHoleResult == Result.WIN && mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_hole_back_overall) :
			   (mBackResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_back_overall) :
			   (mFrontResult == Result.WIN && mOverallResult == Result.WIN) ? res.getString(R.string.won_front_overall) :
			   (mBackResult == Result.WIN && mHoleResult == Result.WIN) ? res.getString(R.string.won_hole_back) :
			   (mFrontResult == Result.WIN && mHoleResult == Result.WIN) ? res.getString(R.string.won_hole_front) :
			   (mBackResult == Result.WIN) ? res.getString(R.string.won_back) :
			   (mFrontResult == Result.WIN) ? res.getString(R.string.won_front) :
			   (mHoleResult == Result.WIN) ? res.getString(R.string.won_hole) : null;
	}
}
