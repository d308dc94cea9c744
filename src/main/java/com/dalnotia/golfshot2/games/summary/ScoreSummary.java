/*
 * Holds the base score values (strokes, putts and adjusted score), set once in the constructor.
 * The game-specific score summaries extend it.
 */
package com.dalnotia.golfshot2.games.summary;

public class ScoreSummary 
{
	private int mStrokes;
	private int mPutts;
	private int mAdjustedScore;
	
	// Constructors
	// ============
	public ScoreSummary(int strokes, int putts, int adjustedScore)
	{
		super();
		
		mStrokes = strokes;
		mPutts = putts;
		mAdjustedScore = adjustedScore;
	}
	
	public int getStrokes() { return mStrokes; }
	public int getPutts() { return mPutts; }
	public int getAdjustedScore() { return mAdjustedScore; }
	
}
