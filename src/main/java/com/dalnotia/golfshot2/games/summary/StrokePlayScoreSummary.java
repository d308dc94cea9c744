/*
 * Extends the score summary with a round score and a picked-up-ball flag. Both are fixed at
 * construction, and the class has no setters or win logic.
 */
package com.dalnotia.golfshot2.games.summary;

public class StrokePlayScoreSummary extends ScoreSummary
{
	private int mRoundScore;
	private boolean mPickedUpBall;
	
	// Constructor
	// ===========
	public StrokePlayScoreSummary(int strokes, int putts, int adjustedScore, int roundScore, boolean pickedUpBall) 
	{
		super(strokes, putts, adjustedScore);
		
		mRoundScore = roundScore;
		mPickedUpBall = pickedUpBall;
	}
	
	public int getRoundScore() { return mRoundScore; }
	public boolean pickedUpBall() { return mPickedUpBall; }
}
