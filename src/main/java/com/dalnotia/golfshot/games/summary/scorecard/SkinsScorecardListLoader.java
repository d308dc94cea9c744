package com.dalnotia.golfshot.games.summary.scorecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.games.Result;
import com.dalnotia.golfshot.games.summary.CarryOverScorecardSummary;
import com.dalnotia.golfshot.games.summary.GolferSummary;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one scorecard per golfer for the current hole of a skins game. It then replays every hole
 * up to that one to find skin winners and any carry-over left at the end.
 */
public class SkinsScorecardListLoader extends ScorecardListLoader {
	
	public SkinsScorecardListLoader(Context context, int roundHole, int courseHole, String facilityName, String courseName, List<Golfer> golfers) {
		super(context, roundHole, courseHole, facilityName, courseName, golfers);
	}
	
	public List<ScorecardSummary> loadInBackground() {		
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();
		
		LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String localGolferId = sp.getString("account_id", "");
		
		int golferCount = mGolfers.size();
		
		for (Golfer golfer : mGolfers) {
			String roundId = golfer.getRoundId();
			String golferId = golfer.getUniqueId();
			String firstName = golfer.getFirstName();
    		String lastName = golfer.getLastName();
    		String nickname = golfer.getNickname();
    		float handicap = golfer.getHandicap();
			int teamNumber = golfer.getTeamNumber();
			
			Bitmap photo = getProfilePhoto(golferId);
			
			GolferSummary golferSummary = new GolferSummary(golferId, firstName, lastName, nickname, handicap, teamNumber, photo);
			if (golferId.equals(localGolferId)) {
				localScorecardSummary.setRoundId(roundId);
				localScorecardSummary.setGolferSummary(golferSummary);
				// The local golfer always goes first in the list. Score rows below are built in
				// this same list order, so winner indexes map straight back to list entries.
				mScorecardSummaryList.add(0, localScorecardSummary);
			} else {				
				ScorecardSummary scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(scorecardSummary);
			}
		}
		
		int[][] golferScores = new int[golferCount][mRoundHole + 1];
		
		for (int i = 0; i < golferCount; i++) {
			// Row i must belong to list entry i, because calculateSkinsResults uses the row index
			// to pick which summary to mark as the winner.
			golferScores[i] = calculateScores(mScorecardSummaryList.get(i));
		}
		
		int carryOver = calculateSkinsResults(golferScores);
		
		calculateUserStatistics(localScorecardSummary, localGolferId);
		
		// carryOver is 1 plus the number of unresolved holes at the end. For example, ties on the
		// last two holes give 3 and a carry-over of 2, while 1 means the current hole was won.
		if (carryOver > 1) {
			mScorecardSummaryList.add(new CarryOverScorecardSummary(carryOver - 1));
		}
		
		return mScorecardSummaryList;
	}
	
	/**
	 * Returns net scores (strokes minus handicap strokes), indexed by hole number minus one, for
	 * holes 1 to mRoundHole + 1. Holes not yet scored hold Integer.MAX_VALUE. The scorecard gets a score summary
	 * only when the current hole has strokes.
	 */
	private int[] calculateScores(ScorecardSummary scorecard) {
		int[] golferScores = new int[mRoundHole + 1];
		Arrays.fill(golferScores, Integer.MAX_VALUE);
		String[] projection = {
				"strokes",
				"putts",
				"par",
				"handicap_strokes",
				"number"
		};
		String selection = "round_id=? AND number<=?";
		String[] selectionArgs = new String[] { scorecard.getRoundId(), String.valueOf(mRoundHole + 1) };
		String sortOrder = "number ASC";
		Cursor cursor = mContext.getContentResolver().query(RoundHole.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			int strokes = 0;
			int putts = 0;
			int adjustedScore = 0;
			int strokesIndex = cursor.getColumnIndex("strokes");
			int handicapStrokesIndex = cursor.getColumnIndex("handicap_strokes");
			int puttsIndex = cursor.getColumnIndex("putts");
			int numberIndex = cursor.getColumnIndex("number");
			int parIndex = cursor.getColumnIndex("par");
			for (int i = 0; i < cursor.getCount(); i++) {				
				cursor.moveToPosition(i);
				int number = cursor.getInt(numberIndex);
				int handicapStrokes = cursor.getInt(handicapStrokesIndex);
				int holeStrokes = cursor.getInt(strokesIndex);				
				// Holes with no strokes stay Integer.MAX_VALUE, which the skins pass treats as not played.
				if (holeStrokes > 0) {
					golferScores[number - 1] = holeStrokes - handicapStrokes;
					
					// mRoundHole is zero-based, so hole number mRoundHole + 1 is the current hole.
					if (number == mRoundHole + 1) {
						strokes = holeStrokes;
						adjustedScore = holeStrokes - handicapStrokes;
						putts = cursor.getInt(puttsIndex);
						scorecard.setPar(cursor.getInt(parIndex));
					}
				}
			}
			
			if (strokes != 0) {
				// Points, match score and results start as 0 and TIE; calculateSkinsResults fills
				// them in for the current hole.
				SkinsScoreSummary scoreSummary = new SkinsScoreSummary(strokes, putts, adjustedScore, 0,
						Result.TIE, 0, Result.TIE);
				scorecard.setScoreSummary(scoreSummary);
			}
			
			cursor.close();
		}
		
		return golferScores;
	}
	
	/**
	 * Awards skins hole by hole but writes results only for the current hole (index mRoundHole).
	 * Returns the carry-over left after that hole.
	 */
	private int calculateSkinsResults(int[][] golferScores) {
		int[] golferWins = new int[golferScores.length]; // Holds the amount of skins won this round
		int carryOver = 1; // Keep track of hole carry overs
		
		for (int i = 0; i <= mRoundHole; i++) { // For every hole
			// Only net scores below this start value can become the low score.
			int lowScore = 100; // Best score for this hole
			int lowIndex = -1; // Index of the golfer with the best score
			int tiedScores = 0; // Count the amount of golfers tied with best score
			
			for (int j = 0; j < golferScores.length; j++) { // For every golfer
				if (lowScore > golferScores[j][i] && golferScores[j][i] != Integer.MAX_VALUE) { // If this score is lower than others, then set it
					lowScore = golferScores[j][i];
					lowIndex = j;
					tiedScores = 1; // One player has the lowest score, so far
				} else if (lowScore == golferScores[j][i]) { // Scores tied
					tiedScores++; // Increment the number of tied scores
				}
			}
			
			// A hole nobody scored leaves tiedScores at 0 and carries over just like a tie.
			if (tiedScores == 1) { // Is there a winner?
				// The winner takes this hole plus every carried one, e.g. two tied holes and then
				// a win give 3 skins.
				golferWins[lowIndex] += carryOver; // Golfer wins the carry over from tied holes
				
				if (mRoundHole == i) { // Last hole, set the winner
					for (int j = 0; j < mScorecardSummaryList.size(); j++) {						
						ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
						if (scoreSummary == null) {
							continue;
						}
						// Every non-null summary here was created in calculateScores, so the cast
						// holds.
						SkinsScoreSummary skinsScoreSummary = (SkinsScoreSummary) scoreSummary;
						if (j == lowIndex) { // This is the winner
							skinsScoreSummary.setHoleResult(Result.WIN);
							skinsScoreSummary.setPointsWon(carryOver);
							skinsScoreSummary.setMatchScore(golferWins[j]);
						} else { // This is a loser
							skinsScoreSummary.setHoleResult(Result.LOSE);
							skinsScoreSummary.setMatchScore(golferWins[j]);
						}
					}
				}
				
				carryOver = 1; // Reset carryOver to 1
			} else { // No winner
				carryOver++; // Increment carry over
				
				if (mRoundHole == i) {
					for (int j = 0; j < mScorecardSummaryList.size(); j++) {						
						ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
						if (scoreSummary == null) {
							continue;
						}
						SkinsScoreSummary skinsScoreSummary = (SkinsScoreSummary) scoreSummary;
						skinsScoreSummary.setMatchScore(golferWins[j]);
					}
				}
			}
		}
		
		return carryOver;
	}

}
