package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.ResultUtils;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the match play scorecard for two teams. It works out net best-ball results up to the
 * current hole and lists the local golfer first in their team.
 */
public class MatchPlayScorecardListLoader extends ScorecardListLoader {

	public MatchPlayScorecardListLoader(Context context, int roundType, int roundHole, String roundId, String userPlayerUniqueId, List<Golfer> gamePlayers) {
		super(context, roundType, roundHole, roundId, userPlayerUniqueId, gamePlayers);
	}

	// Match Play score calcs..
	// Find the lowest net score on each hole for a team (100 when nobody scored),
	// and set each player's score for the current hole.
	private float[] calculateTeamScores(List<ScorecardSummary> team) {
		Golfshot application = Golfshot.getInstance();
		// There is one slot per hole up to the current one. Holes are numbered from 1, so hole 3
		// goes in index 2.
		float[] allBestScores = new float[mRoundHole + 1];
		for (int i = 0; i < mRoundHole + 1; i++) {
			// If neither team scored a hole, both slots hold 100 and the hole counts as a tie.
			allBestScores[i] = 100f; // Something sure to be beaten
		}
		for (ScorecardSummary player : team) {
			Cursor holes = application.roundDao.getRoundHolesByRoundIdAndHoleNumberASC(player.getRoundId(), mRoundHole + 1);
			if (holes != null) {
				// Resolve columns to read...
				int playerStrokesCol = holes.getColumnIndex("strokes");
				int playerPuttsCol = holes.getColumnIndex("putts");
				int handicapStrokesCol = holes.getColumnIndex("handicap_strokes");
				int holeNumberCol = holes.getColumnIndex("hole_number");
				int parCol = holes.getColumnIndex("par");
				int strokes = 0, putts = 0, netStrokes = 0;
				// Loop through all holes...
				for (int i = 0; i < holes.getCount(); i++) {
					holes.moveToPosition(i);
					int holeNumber = holes.getInt(holeNumberCol);
					int handicapStrokes = holes.getInt(handicapStrokesCol);
					int playerStrokes = holes.getInt(playerStrokesCol);
					// Only count holes that have been scored...
					if (playerStrokes > 0) {
						// Net is gross minus handicap strokes. For example, 5 strokes with 1
						// handicap stroke gives 4.
						int playerNetStrokes = playerStrokes - handicapStrokes;
						int holeIndex = holeNumber - 1;
						// Check for a new best score on this hole
						if (playerNetStrokes < allBestScores[holeIndex]) {
							allBestScores[holeIndex] = playerNetStrokes;
						}
						// Keep the player's scores for the current hole
						if (holeNumber == mRoundHole + 1) {
							int playerPar = holes.getInt(parCol);
							player.setPar(playerPar);
							putts = holes.getInt(playerPuttsCol);
							netStrokes = playerNetStrokes;
							strokes = playerStrokes;
						}
					}
				}
				// Set the overall score for this player
				if (strokes != 0) {
					// Match score and hole result start at zero and are filled in by
					// calculateMatchScores.
					MatchPlayScoreSummary score = new MatchPlayScoreSummary(strokes, putts, netStrokes, 0, 0);
					player.setScoreSummary(score);
				}
				holes.close();
			}
		}
		return allBestScores;
	}

	// Returns team 1's result on the current hole: 1 win, 2 loss, 0 tie.
	private int calculateMatchScores(List<ScorecardSummary> team1, float[] team1Scores, List<ScorecardSummary> team2, float[] team2Scores) {
		int team1Up = 0;
		int team2Up = 0;
		int currentHoleResult = 0;
		int team2CurrentHoleResult = 0;
		// Every hole up to the current one adds or takes one point, and team1Up and team2Up always
		// stay opposite. If team 1 wins holes 1 and 2 and loses hole 3, team1Up is 1 and team2Up
		// is -1.
		for (int i = 0; i <= mRoundHole; i++) {
			float team1Score = team1Scores[i];
			float team2Score = team2Scores[i];
			if (team1Score < team2Score) {
				// Team 1 hole win.
				if (i == mRoundHole) {
					team2CurrentHoleResult = 2;
					currentHoleResult = 1;
				}
				team1Up++;
				team2Up--;
			} else if (team1Score > team2Score) {
				// Team 2 hole win.
				if (i == mRoundHole) {
					currentHoleResult = 2;
					team2CurrentHoleResult = 1;
				}
				team1Up--;
				team2Up++;
			} else {
				// Tie
				if (i == mRoundHole) {
					currentHoleResult = 0;
					team2CurrentHoleResult = 0;
				}
			}
		}
		// Fill in the match play score info for each team...
		for (ScorecardSummary player : team1) {
			// Players without a score on the current hole are left without match info.
			if (player.getScoreSummary() != null) {
				MatchPlayScoreSummary score = (MatchPlayScoreSummary) player.getScoreSummary();
				score.setMatchScore(team1Up);
				score.setHoleResult(currentHoleResult);
			}
		}
		for (ScorecardSummary player : team2) {
			if (player.getScoreSummary() != null) {
				MatchPlayScoreSummary score = (MatchPlayScoreSummary) player.getScoreSummary();
				score.setMatchScore(team2Up);
				score.setHoleResult(team2CurrentHoleResult);
			}
		}
		return currentHoleResult;
	}

	@Override
	public List<ScorecardSummary> loadInBackground() {
		LocalScorecardSummary localScorecard = new LocalScorecardSummary();
		// Get the current users player id...
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String userPlayerUniqueId = sp.getString("account_id", "");
		// Get team 1 list
		List<ScorecardSummary> team1Players = new ArrayList<>(2);
		List<ScorecardSummary> team2Players = new ArrayList<>(2);
		for (Golfer player : mGolfers) {
			String roundId = player.getRoundId();
			String uniqueId = player.getUniqueId();
			String firstName = player.getFirstName();
			String lastName = player.getLastName();
			String nickName = player.getNickname();
			float handicap = player.getHandicap();
			int teamNumber = player.getTeamNumber();
			String profilePhotoUrl = player.getProfilePhotoUrl();
			Uri profilePhotoUri = player.getProfilePhotoUri();

			GolferSummary golfer = new GolferSummary(uniqueId, firstName, lastName, nickName, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
			// Always put the local score at the top of their own team
			if (uniqueId.equals(userPlayerUniqueId)) {
				localScorecard.setRoundId(roundId);
				localScorecard.setGolferSummary(golfer);
				(teamNumber == 1 ? team1Players : team2Players).add(0, localScorecard); // Local score always goes
														// first.
				continue;
			}
			ScorecardSummary play = new ScorecardSummary();
			play.setRoundId(roundId);
			play.setGolferSummary(golfer);
			// Any team number other than 1 is placed in team 2.
			if (teamNumber == 1) {
				team1Players.add(play);
			} else {
				team2Players.add(play);
			}
		}
		// Get scores and update...
		float[] team1Scores = calculateTeamScores(team1Players);
		float[] team2Scores = calculateTeamScores(team2Players);
		int qualifier = calculateMatchScores(team1Players, team1Scores, team2Players, team2Scores);
		// Get statistics for our user (local score summary)
		calculateUserStatistics(localScorecard, userPlayerUniqueId);
		// Compile all scorecard summaries in a single list...
		mScorecardSummaryList = new ArrayList<>();
		// Add a team header unless the team has exactly one player
		if (team1Players.size() != 1) {
			mScorecardSummaryList.add(new TeamScorecardSummary(1, qualifier, 0, 0, 0));
			mScorecardSummaryList.addAll(team1Players);
		} else {
			mScorecardSummaryList.addAll(team1Players);
		}
		// Same for the second team
		if (team2Players.size() != 1) {
			// Team 2's header gets the opposite of team 1's result on the current hole.
			mScorecardSummaryList.add(new TeamScorecardSummary(2, ResultUtils.getOpposite(qualifier), 0, 0, 0));
			mScorecardSummaryList.addAll(team2Players);
		} else {
			mScorecardSummaryList.addAll(team2Players);
		}
		return mScorecardSummaryList;
	}

}
