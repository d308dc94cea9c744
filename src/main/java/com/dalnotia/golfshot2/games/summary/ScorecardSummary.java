/*
 * Holds one golfer's round id, golfer summary and per-hole score, with setters so each can be
 * replaced after construction. The no-argument form leaves every reference null for subclasses
 * that carry only their own data, such as team or carry-over summaries.
 */
package com.dalnotia.golfshot2.games.summary;

public class ScorecardSummary 
{
	private String mRoundId;
	private GolferSummary mGolferSummary;
	/**
	 * Typed as the base class, so reaching a game-specific score such as Nassau results needs the
	 * concrete subclass.
	 */
	private ScoreSummary mScoreSummary;
	/**
	 * Neither constructor sets par, so it reads 0 until setPar is called.
	 */
	private int mPar;
	
	// Constructor
	// ===========
	public ScorecardSummary()
	{
		super();
		
		mRoundId = null;
		mGolferSummary = null;
		mScoreSummary = null;
	}
	
	/**
	 * Nothing is checked, so null arguments are stored as given.
	 */
	public ScorecardSummary(String roundId, GolferSummary golferSummary, ScoreSummary scoreSummary)
	{
		super();
		
		mRoundId = roundId;
		mGolferSummary = golferSummary;
		mScoreSummary = scoreSummary;		
	}
	
	public String getRoundId() { return mRoundId; }
	public void setRoundId(String roundId) { mRoundId = roundId; }
	
	public int getPar() { return mPar; }
	public void setPar(int par) { mPar = par; }
	
	public GolferSummary getGolferSummary() { return mGolferSummary; }
	public void setGolferSummary(GolferSummary summary) { mGolferSummary = summary; }
	
	public ScoreSummary getScoreSummary() { return mScoreSummary; }
	public void setScoreSummary(ScoreSummary summary) { mScoreSummary = summary; }
	
}
