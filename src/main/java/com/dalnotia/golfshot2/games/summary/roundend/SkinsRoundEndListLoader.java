package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds end-of-round scorecards for a Skins game and marks the golfer who won the most skins.
 */
public class SkinsRoundEndListLoader extends RoundEndListLoader {

	public SkinsRoundEndListLoader(Context context, int holeCount, List<Golfer> golfers) {
		super(context, holeCount, golfers);
	}
	
	/**
	 * Calculates Skins scores. The totals from this method are stored
	 * in a ScoreSummary set on the given ScorecardSummary. The calculated
	 * scores are passed into calculateSkinsResults for Skins determination.
	 * 
	 * @param scorecardSummary
	 * @return array containing net score for each hole
	 */
	private int[] calculateScores(ScorecardSummary scorecardSummary) {
		Cursor c = null;
		int strokes, netStrokes, totalStrokes, totalNetStrokes, handicapStrokes, holeNumber;
		totalStrokes = totalNetStrokes = 0;
		// Indexed by hole_number - 1; holes with no recorded strokes stay Integer.MAX_VALUE, and
		// the skins pass treats that as no score.
		int[] scores = new int[mHoleCount];
		Arrays.fill(scores, Integer.MAX_VALUE);

		// Process all scores for this golfer
		c = mContext.getContentResolver().query(RoundHole.getContentUri(), new String[] {
				"strokes", "putts", "handicap_strokes", "hole_number"
		}, "round_id=?", new String[] {
			scorecardSummary.getRoundId()
		}, "hole_number ASC");
		if (c != null) {
			int strokesColumn = c.getColumnIndex("strokes");
			int netStrokesColumn = c.getColumnIndex("handicap_strokes");
			int holeNumberColumn = c.getColumnIndex("hole_number");
			int holeCount = c.getCount();

			// Process data
			for (int i = 0; i < holeCount; i++) {
				c.moveToPosition(i);
				holeNumber = c.getInt(holeNumberColumn);
				handicapStrokes = c.getInt(netStrokesColumn);
				strokes = c.getInt(strokesColumn);

				// Zero strokes means the hole was not played, so it adds nothing to the totals and
				// keeps its Integer.MAX_VALUE slot.
				if (strokes > 0) {
					totalStrokes += strokes;
					// Net is gross minus handicap strokes, e.g. 5 strokes with 1 handicap stroke
					// gives 4.
					netStrokes = strokes - handicapStrokes;
					totalNetStrokes += netStrokes;
					// hole_number must lie between 1 and mHoleCount, or this write goes out of
					// bounds.
					scores[holeNumber - 1] = netStrokes;
				}
			}

			// Set summary information
			ScoreSummary scoreSummary = new SkinsScoreSummary(totalStrokes, 0, totalNetStrokes, 0, 0, 0, 0);
			scorecardSummary.setScoreSummary(scoreSummary);

			c.close();
		}

		return scores;
	}
	
	/**
	 * Calculates Skins match results. The match results from this method are
	 * stored in the ScoreSummaries of the individual ScorecardSummaries.
	 * This assumes all golfers completed all holes.
	 * @param scores
	 * 		array containing golfer scores
	 * @return number of skins at stake after the last hole
	 */
	private int calculateSkinsResults(int[][] scores) {
		// Declarations
		int numHoles, numGolfers, numSkinsToWin, winningGolfer, numWinners,
				lowestScore, score, i, j;

		// Initialization
		int[] skinsWon = new int[scores.length];
		numHoles = mHoleCount;
		numGolfers = scores.length;

		// Process match
		for (i = 0, numSkinsToWin = 1; i < numHoles; i++) {
			winningGolfer = -1;
			numWinners = 0;
			// Only scores below 100 can take the lead, and Integer.MAX_VALUE is skipped as unplayed.
			lowestScore = 100;
			for (j = 0; j < scores.length; j++) {
				score = scores[j][i];
				// A strictly lower score resets the count to one leader; an equal score adds
				// another leader.
				if (lowestScore > score && score != Integer.MAX_VALUE) {
					lowestScore = score;
					winningGolfer = j;
					numWinners = 1;
				} else if (lowestScore == score) {
					numWinners++;
				}
			}

			// A sole low score wins every skin carried so far; a tie, or a hole nobody played,
			// carries one more skin forward. E.g. ties on holes 1 and 2, then a sole low on hole
			// 3, wins 3 skins.
			if (numWinners == 1) {
				skinsWon[winningGolfer] += numSkinsToWin;
				numSkinsToWin = 1;
			} else {
				numSkinsToWin++;
			}
		}

		// Determine winner
		numWinners = 0;
		// Starts at -1 so the first golfer always leads, even with 0 skins; equal totals count as
		// a tie.
		int postiveScore = -1;
		int moneyWinner = -1;
		for (i = 0; i < numGolfers; i++) {
			if (postiveScore < skinsWon[i]) {
				postiveScore = skinsWon[i];
				moneyWinner = i;
				numWinners = 1;
			} else if (postiveScore == skinsWon[i]) {
				numWinners++;
			}
		}

		// Save results
		if (numWinners == 1) {
			// Row i of scores was built from list entry i, so skinsWon[i] belongs to this summary.
			for (i = 0; i < mScorecardSummaryList.size(); i++) {
				ScorecardSummary scorecardSummary = mScorecardSummaryList.get(i);
				ScoreSummary scoreSummaryBase = scorecardSummary.getScoreSummary();
				
				if (scoreSummaryBase != null) {
					// Every summary set by calculateScores is a SkinsScoreSummary, so the cast
					// holds.
					SkinsScoreSummary scoreSummary = (SkinsScoreSummary) scoreSummaryBase;

					if (i == moneyWinner) {
						scoreSummary.setOverallResult(1);
						// Save the final score for this golfer
						scoreSummary.setMatchScore(skinsWon[i]);
					} else {
						scoreSummary.setOverallResult(2);
						// Save the final score for this golfer
						scoreSummary.setMatchScore(skinsWon[i]);
					}
				}
			}
		} else {
			// With a tie for most skins, no overall result is set; only the skin counts are saved.
			for (i = 0; i < mScorecardSummaryList.size(); i++) {
				ScorecardSummary scorecardSummary = mScorecardSummaryList.get(i);
				ScoreSummary scoreSummaryBase = scorecardSummary.getScoreSummary();
				if (scoreSummaryBase != null) {
					SkinsScoreSummary scoreSummary = (SkinsScoreSummary) scoreSummaryBase;
					// Save the final score for this golfer
					scoreSummary.setMatchScore(skinsWon[i]);
				}
			}
		}

		// Skins still carried past the last hole; loadInBackground does not use this value.
		return numSkinsToWin;
	}

	@Override
	public List<ScorecardSummary> loadInBackground() {
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();
		
		// Create a local scorecard summary
		ScorecardSummary localScorecardSummary = new LocalScorecardSummary();

		// Save local user's Golfer ID
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		final String accountUniqueId = prefs.getString("account_id", "");

		// Get the number of golfers
		int goferCount = mGolfers.size();

		// Loop through golfers and their scores
		for (Golfer golfer : mGolfers) {
			String roundId = golfer.getRoundId();
			String uniqueId = golfer.getUniqueId();
			String firstName = golfer.getFirstName();
			String lastName = golfer.getLastName();
			String nickname = golfer.getNickname();
			float handicap = golfer.getHandicap();
			int teamNumber = golfer.getTeamNumber();
			String profilePhotoUrl = golfer.getProfilePhotoUrl();
			Uri profilePhotoUri = golfer.getProfilePhotoUri();
			
			// Build golfer summary
			GolferSummary golferSummary = new GolferSummary(uniqueId, firstName, lastName, nickname, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
			
			// The account's own golfer goes first in the list; everyone else follows in golfer
			// order.
			if (uniqueId.equals(accountUniqueId)) {
				localScorecardSummary.setRoundId(roundId);
				localScorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(0, localScorecardSummary);
			} else {
				ScorecardSummary scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(scorecardSummary);
			}
		}

		// Declarations
		int[][] scores = new int[goferCount][mHoleCount];

		// Process scores
		for (int i = 0; i < goferCount; i++) {
			// Relies on the list having exactly one entry per golfer, so the account id must match
			// at most one golfer.
			ScorecardSummary scorecardSummary = mScorecardSummaryList.get(i);
			scores[i] = calculateScores(scorecardSummary);
		}

		// Calculate and save skins results
		calculateSkinsResults(scores);
		
		return mScorecardSummaryList;
	}
	
}
