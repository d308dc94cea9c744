package com.dalnotia.golfshot.games.summary.scorecard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.games.Result;
import com.dalnotia.golfshot.games.summary.GolferSummary;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot.games.summary.ScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the scorecard rows for the current hole of a Nassau game. It settles the hole, front nine,
 * back nine and overall results from net strokes.
 */
public class NassauScorecardListLoader extends ScorecardListLoader {

	public NassauScorecardListLoader(Context context, int roundHole, int courseHole, String facilityName, String courseName, List<Golfer> golfers) {
		super(context, roundHole, courseHole, facilityName, courseName, golfers);
	}

	@Override
	public List<ScorecardSummary> loadInBackground() {
		// Iterate through all golfers. Store up all of the golfers in the group
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();
		
		LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
		// The golfer whose unique id equals this stored account id becomes the local row, which
		// also gets statistics.
		String userId = PreferenceManager.getDefaultSharedPreferences(mContext).getString("account_id", "");
		int numberOfGolfers = mGolfers.size();
		
		// The local user goes first in the list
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
			if (golferId.equals(userId)) {
				localScorecardSummary.setRoundId(roundId);
				localScorecardSummary.setGolferSummary(golferSummary);
				// The local golfer goes to index 0, and the others keep their order from mGolfers.
				// The result indexes below depend on this final order.
				mScorecardSummaryList.add(0, localScorecardSummary);
			}
			else {
				ScorecardSummary scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(scorecardSummary);
			}
		}
		
		// Get the scores for each golfer, in the order of the summary list
		int[][] golferScores = new int[numberOfGolfers][mRoundHole+1];
		for (int i = 0; i < numberOfGolfers; i++) {
			ScorecardSummary summary = mScorecardSummaryList.get(i);
			// The preallocated row is replaced by the array from calculateScores, which has the
			// same length.
			golferScores[i] = calculateScores(summary);
		}
		
		// Calculate results
		calculateNassauResults(golferScores);
		calculateUserStatistics(localScorecardSummary, userId);
		
		return mScorecardSummaryList;
	}

	/**
	 * Returns net strokes per hole at index number-1, with 0 for a hole without strokes. It sets
	 * the score summary only when the current hole has strokes.
	 */
	private int[] calculateScores(ScorecardSummary summary) {
		// Query strokes, putts, par
		String roundId = summary.getRoundId();
		int totalStrokes = 0;
		int totalPutts = 0;
		int playerNetScore = 0;
		int[] holeStrokes = new int[mRoundHole+1];
		Arrays.fill(holeStrokes, Integer.MAX_VALUE);

		// mRoundHole is zero-based while the number column starts at 1, so mRoundHole 8 fetches
		// holes 1 through 9.
		Cursor cursor = mContext.getContentResolver().query(RoundHole.CONTENT_URI,
				new String[] { "strokes", "putts", "par", "handicap_strokes", "number" },
				"round_id=? AND number<=?", new String[] { roundId, String.valueOf(mRoundHole+1) }, "number ASC");
		if (cursor != null) {
			int strokeIndex = cursor.getColumnIndex("strokes");
			int strokeBonus = cursor.getColumnIndex("handicap_strokes");
			int puttsIndex = cursor.getColumnIndex("putts");
			int numberIndex = cursor.getColumnIndex("number");
			int parIndex = cursor.getColumnIndex("par");
			
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int holeNumber = cursor.getInt(numberIndex);
				int bonus = cursor.getInt(strokeBonus);
				int strokes = cursor.getInt(strokeIndex);

				if (strokes > 0) {
					// Store net strokes (strokes minus handicap strokes)
					holeStrokes[holeNumber-1] = strokes - bonus;
					
					// If this is the current hole we need to get scores
					if (holeNumber == mRoundHole+1) {
						// Only the current hole fills these values. totalStrokes is that hole's
						// gross strokes, not a sum over the round.
						summary.setPar(cursor.getInt(parIndex));
						totalStrokes = strokes;
						playerNetScore = strokes - bonus;
						totalPutts = cursor.getInt(puttsIndex);
					}
				}
			}
			
			// With no strokes on the current hole no summary is set, so the row shows the
			// add-score prompt and receives no results. Results start as TIE and the match score
			// as 0 until a clear winner is found.
			if (totalStrokes != 0) {
				NassauScoreSummary scoreSummary = new NassauScoreSummary(totalStrokes, totalPutts, playerNetScore, 0, Result.TIE, Result.TIE, Result.TIE, Result.TIE);
				summary.setScoreSummary(scoreSummary);
			}
			
			cursor.close();
		}

		return holeStrokes;
	}
	
	/**
	 * After hole 18 (index 17) the front, back and overall bets are settled along with the hole.
	 * After hole 9 (index 8) the front bet is settled. On any other hole only the hole result is
	 * set.
	 */
	private void calculateNassauResults(int[][] golferScores) {
		if (mRoundHole == 17) {
			// Calculate front 9
			int[] frontPoints = new int[golferScores.length];
			for (int i = 0; i < 9; i++) {
				// 100 sits above any real net score, and Integer.MAX_VALUE entries are skipped as unplayed.
				// Equal lows are counted, so nets 4, 4 and 5 give two players and no hole winner.
				int score = 100;
				int player = -1;
				int numberOfPlayers = 0;
				for (int j = 0; j < golferScores.length; j++) {
					if (score > golferScores[j][i] && golferScores[j][i] != Integer.MAX_VALUE) {
						score = golferScores[j][i];
						player = j;
						numberOfPlayers = 1;
					}
					else if (score == golferScores[j][i]) {
						numberOfPlayers++;
					}
				}
				
				// If only 1 player has the low score, that player wins the hole
				if (numberOfPlayers == 1) {
					frontPoints[player]++;
					
					// If this is the current hole we need to assign the result
					if (mRoundHole == i) {
						// Loop through all players and determine the winner
						for (int j = 0; j < mScorecardSummaryList.size(); j++) {
							ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
							if (scoreSummary != null) {
								NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
								if (j == player) {
									nassauScoreSummary.setHoleResult(Result.WIN);
									// Only the hole winner gets a match score of 1; everyone else
									// keeps 0.
									nassauScoreSummary.setMatchScore(1);
								}
								else {
									nassauScoreSummary.setHoleResult(Result.LOSE);
								}
							}
						}
					}
				}
			}
			
			// See who has the most points
			int mostPoints = -1;
			int player = -1;
			int numberOfPlayers = 0;
			for (int i = 0; i < frontPoints.length; i++) {
				if (mostPoints < frontPoints[i]) {
					mostPoints = frontPoints[i];
					player = i;
					numberOfPlayers = 1;
				}
				else if (mostPoints == frontPoints[i]) {
					numberOfPlayers++;
				}
			}
			
			// If only one player has the most points, that player gets the Front Result
			if (numberOfPlayers == 1) {
				for (int i = 0; i < mScorecardSummaryList.size(); i++) {
					ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
					// Golfers without a summary are skipped, so a front-nine points leader is
					// marked only if the current hole was scored.
					if (scoreSummary != null) {
						NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
						if (i == player) {
							nassauScoreSummary.setFrontResult(Result.WIN);
						}
						else {
							nassauScoreSummary.setFrontResult(Result.LOSE);
						}
					}
				}
			}
			
			// We need to set the back nine points
			int[] backPoints = new int[golferScores.length];
			for (int i = 9; i < 18; i++) {
				int score = 100;
				int holeWinner = -1;
				int numberOfWinners = 0;
				for (int j = 0; j < golferScores.length; j++) {
					if (score > golferScores[j][i] && golferScores[j][i] != Integer.MAX_VALUE) {
						score = golferScores[j][i];
						holeWinner = j;
						numberOfWinners = 1;
					}
					else if (score == golferScores[j][i]) {
						numberOfWinners++;
					}
				}
				
				// If only 1 player has the low score, that player wins the hole
				if (numberOfWinners == 1) {
					backPoints[holeWinner]++;
					
					// If this is the current hole we need to assign the result
					if (mRoundHole == i) {
						// Loop through all players and determine the winner
						for (int j = 0; j < mScorecardSummaryList.size(); j++) {
							ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
							if (scoreSummary != null) {
								NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
								if (j == holeWinner) {
									nassauScoreSummary.setHoleResult(Result.WIN);
									nassauScoreSummary.setMatchScore(1);
								}
								else {
									nassauScoreSummary.setHoleResult(Result.LOSE);
								}
							}
						}
					}
				}
			}
			
			// See who has the most points
			mostPoints = -1;
			player = -1;
			numberOfPlayers = 0;
			for (int i = 0; i < backPoints.length; i++) {
				if (mostPoints < backPoints[i]) {
					mostPoints = backPoints[i];
					player = i;
					numberOfPlayers = 1;
				}
				else if (mostPoints == backPoints[i]) {
					numberOfPlayers++;
				}
			}
			
			// If only one player has the most points, that player gets the Back Result
			if (numberOfPlayers == 1) {
				for (int i = 0; i < mScorecardSummaryList.size(); i++) {
					ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
					if (scoreSummary != null) {
						NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
						if (i == player) {
							nassauScoreSummary.setBackResult(Result.WIN);
						}
						else {
							nassauScoreSummary.setBackResult(Result.LOSE);
						}
					}
				}
			}
			
			// See who has the most points total
			mostPoints = -1;
			player = -1;
			numberOfPlayers = 0;
			// Overall compares front plus back points per golfer: 3+2 and 4+1 both make 5, a tie
			// with no overall result.
			for (int i = 0; i < backPoints.length; i++) {
				if (mostPoints < frontPoints[i] + backPoints[i]) {
					mostPoints = frontPoints[i] + backPoints[i];
					player = i;
					numberOfPlayers = 1;
				}
				else if (mostPoints == frontPoints[i] + backPoints[i]) {
					numberOfPlayers++;
				}
			}
			
			// If only one player has the most points, that player gets the Overall Result
			if (numberOfPlayers == 1) {
				for (int i = 0; i < mScorecardSummaryList.size(); i++) {
					ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
					if (scoreSummary != null) {
						NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
						if (i == player) {
							nassauScoreSummary.setOverallResult(Result.WIN);
						}
						else {
							nassauScoreSummary.setOverallResult(Result.LOSE);
						}
					}
				}
			}
		}
		else if (mRoundHole == 8) {
			// Calculate front 9
			int[] frontPoints = new int[golferScores.length];
			for (int i = 0; i < 9; i++) {
				int score = 100;
				int player = -1;
				int numberOfPlayers = 0;
				for (int j = 0; j < golferScores.length; j++) {
					if (score > golferScores[j][i] && golferScores[j][i] != Integer.MAX_VALUE) {
						score = golferScores[j][i];
						player = j;
						numberOfPlayers = 1;
					}
					else if (score == golferScores[j][i]) {
						numberOfPlayers++;
					}
				}
				
				// If only 1 player has the low score, that player wins the hole
				if (numberOfPlayers == 1) {
					frontPoints[player]++;
					
					// If this is the current hole we need to assign the result
					if (mRoundHole == i) {
						// Loop through all players and determine the winner
						for (int j = 0; j < mScorecardSummaryList.size(); j++) {
							ScoreSummary scoreSummary = mScorecardSummaryList.get(j).getScoreSummary();
							if (scoreSummary != null) {
								NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
								if (j == player) {
									nassauScoreSummary.setHoleResult(Result.WIN);
									nassauScoreSummary.setMatchScore(1);
								}
								else {
									nassauScoreSummary.setHoleResult(Result.LOSE);
								}
							}
						}
					}
				}
			}
			
			// See who has the most points
			int mostPoints = -1;
			int player = -1;
			int numberOfPlayers = 0;
			for (int i = 0; i < frontPoints.length; i++) {
				if (mostPoints < frontPoints[i]) {
					mostPoints = frontPoints[i];
					player = i;
					numberOfPlayers = 1;
				}
				else if (mostPoints == frontPoints[i]) {
					numberOfPlayers++;
				}
			}
			
			// If only one player has the most points, that player gets the Front Result
			if (numberOfPlayers == 1) {
				for (int i = 0; i < mScorecardSummaryList.size(); i++) {
					ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
					if (scoreSummary != null) {
						NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
						if (i == player) {
							nassauScoreSummary.setFrontResult(Result.WIN);
						}
						else {
							nassauScoreSummary.setFrontResult(Result.LOSE);
						}
					}
				}
			}
		}
		else {
			// Only the current hole's column is compared, and no nine-hole totals are kept.
			int score = 100;
			int player = -1;
			int numberOfPlayers = 0;
			for (int i = 0; i < golferScores.length; i++) {
				if (score > golferScores[i][mRoundHole] && golferScores[i][mRoundHole] != Integer.MAX_VALUE) {
					score = golferScores[i][mRoundHole];
					player = i;
					numberOfPlayers = 1;
				}
				else if (score == golferScores[i][mRoundHole]) {
					numberOfPlayers++;
				}
			}
			
			// If players tie on the low score, no hole result is assigned
			if (numberOfPlayers == 1) {
				// Loop through all players and determine the winner
				for (int i = 0; i < mScorecardSummaryList.size(); i++) {
					ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
					if (scoreSummary != null) {
						NassauScoreSummary nassauScoreSummary = (NassauScoreSummary) scoreSummary;
						if (i == player) {
							nassauScoreSummary.setHoleResult(Result.WIN);
							nassauScoreSummary.setMatchScore(1);
						}
						else {
							nassauScoreSummary.setHoleResult(Result.LOSE);
						}
					}
				}
			}
		}
	}
	
}
