package com.dalnotia.golfshot.games.summary;

import android.content.res.Resources;

import com.dalnotia.golfshot.games.Result;
import com.dalnotia.golfshot2.R;

/**
 * Per-hole score for Nassau, with separate results for the hole, front, back and overall bets.
 */
public class NassauScoreSummary extends ScoreSummary
{
	private int mMatchScore;
	private Result mHoleResult;
	private Result mFrontResult;
	private Result mBackResult;
	private Result mOverallResult;
	
	// Constructor
	// ===========
	public NassauScoreSummary(int strokes, int putts, int adjustedScore, int matchScore, Result isHoleWinner, Result isFrontWinner, Result isBackWinner, Result isOverallWinner) 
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
	
	public Result getHoleResult() { return mHoleResult; }
	public void setHoleResult(Result result) { mHoleResult = result; }
	
	public Result getFrontResult() { return mFrontResult; }
	public void setFrontResult(Result result) { mFrontResult = result; }
	
	public Result getBackResult() { return mBackResult; }
	public void setBackResult(Result result) { mBackResult = result; }
	
	public Result getOverallResult() { return mOverallResult; }
	public void setOverallResult(Result result) { mOverallResult = result; }
	
	/**
	 * A win on any one of the four bets is enough. Any result other than WIN counts as not won.
	 */
	public boolean wonSomething()
	{
		return (mHoleResult == Result.WIN || mFrontResult == Result.WIN || mBackResult == Result.WIN || mOverallResult == Result.WIN);
	}
	
	/**
	 * The checks run from most to fewest combined wins, so the first match names as many wins as
	 * it can. Reordering them would shorten labels. Win sets without their own string take the
	 * first listed subset that matches: hole, front and back without overall gives won_hole_back.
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
