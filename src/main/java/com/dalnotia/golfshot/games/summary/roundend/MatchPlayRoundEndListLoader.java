/*
 * Builds the round-end list for match play by grouping golfers into two teams, scoring each
 * golfer's holes from the round-hole content provider and scoring each hole as a contest between
 * the two teams. loadInBackground reads each golfer's identity, then calls calculateTeamScores
 * once per team, then calculateMatchScores, which updates the summaries the first step attached.
 * The finished list is stored in mScorecardSummaryList and returned, with team header rows mixed
 * in among golfer rows.
 */
package com.dalnotia.golfshot.games.summary.roundend;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.games.Result;
import com.dalnotia.golfshot.games.summary.GolferSummary;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.objects.Golfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the match play list in this order: team 1, then team 2, with the local golfer first in their own team. Each
 * team is preceded by a header row unless it has exactly one golfer.
 */
public class MatchPlayRoundEndListLoader extends RoundEndListLoader {

    public MatchPlayRoundEndListLoader(Context context, int holeCount, List<Golfer> golfers) {
        super(context, holeCount, golfers);
    }

	@Override
    public List<ScorecardSummary> loadInBackground() {
		
		/*
		 * Organize the Scorecards
		 */
		
    	LocalScorecardSummary localScorecard = new LocalScorecardSummary();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The stored account id is compared with each golfer's unique id to pick out the local
        // golfer.
        String localId = prefs.getString("account_id", "");

        List<ScorecardSummary> team1Scorecards = new ArrayList<ScorecardSummary>(2);
        List<ScorecardSummary> team2Scorecards = new ArrayList<ScorecardSummary>(2);
		
    	for (Golfer golfer : mGolfers) {
            // Get basic golfer summary data
            String roundId = golfer.getRoundId();
            String golferId = golfer.getUniqueId();
            String firstName = golfer.getFirstName();
            String lastName = golfer.getLastName();
            String nickname = golfer.getNickname();
            float handicap = golfer.getHandicap();
			// Any team number other than 1 is placed on team 2 below.
			int teamNumber = golfer.getTeamNumber();
            
            // Attempt to get a profile photo
            Bitmap profilePhoto = getProfilePhoto(golferId);
            
            // Add new golfer summary based on entity found or created
            GolferSummary golferSummary = new GolferSummary(golferId, firstName, lastName, nickname,
                    handicap, teamNumber, profilePhoto);
            
            // Always add the local user at the first position
            if (golferId.equals(localId)) {
            	localScorecard.setRoundId(roundId);
	            localScorecard.setGolferSummary(golferSummary);
				// The local golfer always goes to the front of their own team's list.
				if (teamNumber == 1)
					team1Scorecards.add(0, localScorecard);
				else
					team2Scorecards.add(0, localScorecard);
            	// Skipping the rest of the loop keeps the local golfer from also being added as a
            	// remote scorecard.
            	continue;
            }
            
            // Coming here means a remote user
            ScorecardSummary scorecard = new ScorecardSummary();
            scorecard.setRoundId(roundId);
            scorecard.setGolferSummary(golferSummary);

            // Add the remote user to the list of their team
            if (teamNumber == 1)
				team1Scorecards.add(scorecard);
            else
                team2Scorecards.add(scorecard);
        }
		
		// This must run before calculateMatchScores, because it attaches the MatchPlayScoreSummary
		// objects that calculateMatchScores then updates.
		float[] team1Strokes = calculateTeamScores(team1Scorecards);
		float[] team2Strokes = calculateTeamScores(team2Scorecards);
		// Only team 1's result is returned; team 2's header uses its opposite.
		Result team1Result = calculateMatchScores(team1Scorecards, team1Strokes, team2Scorecards, team2Strokes);
		
		/*
		 * Combine things into a single list
		 */

		mScorecardSummaryList = new ArrayList<>();
		
		// The test is != 1, so a team with zero golfers still gets a header. For example, two
		// golfers against two gives six rows (header, two golfers, header, two golfers), while one
		// against one gives just two golfer rows.
		if (team1Scorecards.size() != 1) {
			mScorecardSummaryList.add(new TeamScorecardSummary(1, Result.TIE, Result.TIE, Result.TIE, team1Result));
			mScorecardSummaryList.addAll(team1Scorecards);
		} else {
			mScorecardSummaryList.addAll(team1Scorecards);
		}
		
		if (team2Scorecards.size() != 1) {
			mScorecardSummaryList.add(new TeamScorecardSummary(2, Result.TIE, Result.TIE, Result.TIE, Result.getOpposite(team1Result)));
			mScorecardSummaryList.addAll(team2Scorecards);
		} else {
			mScorecardSummaryList.addAll(team2Scorecards);
		}
		
        return mScorecardSummaryList;
    }
	
	private float[] calculateTeamScores(List<ScorecardSummary> teamScorecards) {
		// Holds the team's best net score per hole, seeded with 100 so any real score replaces it.
		// A hole no team member scored stays at 100, so it is halved if the other team also has no
		// score there, and lost if the other team has one.
		float[] teamAdjustedStrokes = new float[mHoleCount];
		for (int i = 0; i < mHoleCount; i++)
			teamAdjustedStrokes[i] = 100.0f;
		
		for (ScorecardSummary scorecard : teamScorecards) {
			// Query for strokes
            final Cursor c = mContext.getContentResolver().query(RoundHole.CONTENT_URI,
                    new String[] {
                            "strokes",
                            "handicap_strokes",
                            "number"
                    },
                    "round_id=?",
                    new String[] { scorecard.getRoundId() }, "number ASC");

            // With a null cursor the scorecard gets no score summary, so the adapter shows its
            // add-score view for that golfer.
            if (c != null) {
				int totalStrokes = 0;
				int totalAdjusted = 0; 
				
                final int strokesIdx = c.getColumnIndex("strokes");
                final int handicapIdx = c.getColumnIndex("handicap_strokes");
				final int holeIdx = c.getColumnIndex("number");
				
				// Loop through each hole to get results
                for (int j = 0; j < c.getCount(); j++) {
                    c.moveToPosition(j);
					
					// Hole numbers are treated as 1-based and must lie in 1..mHoleCount to index
					// the per-hole array.
					int hole = c.getInt(holeIdx);
                    int handicap = c.getInt(handicapIdx);
                    int temp = c.getInt(strokesIdx);
					
					// Holes with zero or negative strokes count as unplayed and affect neither the
					// totals nor the team best.
					if (temp > 0) {
						totalStrokes += temp;
						totalAdjusted += (temp - handicap);
						// Net score is strokes minus handicap strokes. For example, 5 strokes with
						// 1 handicap stroke gives 4, which replaces a teammate's 5 as the team's
						// best on that hole.
						int tempScore = (temp - handicap);
						
						// Compare with team stroke for that hole
						if (tempScore < teamAdjustedStrokes[hole - 1])
							teamAdjustedStrokes[hole - 1] = tempScore;
					}
                }
				
				// Save the score for the single scorecard
				MatchPlayScoreSummary strokeSummary = new MatchPlayScoreSummary(totalStrokes, -1, totalAdjusted, 0, Result.TIE);
				// The match score and result given here are placeholders that calculateMatchScores
				// overwrites.
				scorecard.setScoreSummary(strokeSummary);

                c.close();
            }
		}
		
		return teamAdjustedStrokes;
	}
	
	/**
	 * For each hole the lower team net wins: the winner gains 1 and the loser drops 1, and a tie
	 * changes neither. The two match scores therefore always stay negatives of each other. For
	 * example, winning 5 holes, losing 3 and halving 10 gives team 1 +2 and team 2 -2.
	 */
	private Result calculateMatchScores(List<ScorecardSummary> team1Scorecards, float[] team1Strokes, List<ScorecardSummary> team2Scorecards, float[] team2Strokes) {
		int team1MatchScore = 0;
		int team2MatchScore = 0;
		Result team1Result = Result.TIE;
		Result team2Result = Result.TIE;
		
		for (int i = 0; i < mHoleCount; i++) {
			float team1Score = team1Strokes[i];
			float team2Score = team2Strokes[i];
			
			if (team1Score < team2Score) {
				team1MatchScore++;
				team2MatchScore--;
			}
			
			else if (team1Score > team2Score) {
				team1MatchScore--;
				team2MatchScore++;
			}
		}
		
		// Because the two scores mirror each other, this amounts to checking the sign of team 1's
		// score, and a score of zero leaves both results as TIE.
		if (team1MatchScore < team2MatchScore) {
			team1Result = Result.LOSE;
			team2Result = Result.WIN;
		} else if (team1MatchScore > team2MatchScore) {
			team1Result = Result.WIN;
			team2Result = Result.LOSE;
		}
		
		// Every team member receives the team's match score and result, not a score of their own.
		for (ScorecardSummary scorecard : team1Scorecards) {
			if (scorecard.getScoreSummary() != null) {
				MatchPlayScoreSummary mpScore = (MatchPlayScoreSummary) scorecard.getScoreSummary();
				mpScore.setMatchScore(team1MatchScore);
				mpScore.setHoleResult(team1Result);
			}
		}
		
		for (ScorecardSummary scorecard : team2Scorecards) {
			if (scorecard.getScoreSummary() != null) {
				MatchPlayScoreSummary mpScore = (MatchPlayScoreSummary) scorecard.getScoreSummary();
				mpScore.setMatchScore(team2MatchScore);
				mpScore.setHoleResult(team2Result);
			}
		}
		
		return team1Result;
	}

}
