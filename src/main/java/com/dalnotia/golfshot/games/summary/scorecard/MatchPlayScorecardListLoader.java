package com.dalnotia.golfshot.games.summary.scorecard;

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
 * Builds the scorecard rows for a two-team match and scores it hole by hole on each team's best
 * net strokes.
 */
public class MatchPlayScorecardListLoader extends ScorecardListLoader {

    public MatchPlayScorecardListLoader(Context context, int roundHole, int courseHole,
                                        String facilityName, String courseName, List<Golfer> golfers) {
        super(context, roundHole, courseHole, facilityName, courseName, golfers);
    }

    @Override
    public List<ScorecardSummary> loadInBackground() {
        LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The local golfer is the one whose unique id equals this stored account id.
        String localGolferId = sp.getString("account_id", "");

        // Create lists to hold our scorecards for each team.
        List<ScorecardSummary> team1Scorecards = new ArrayList<ScorecardSummary>(2);
        List<ScorecardSummary> team2Scorecards = new ArrayList<ScorecardSummary>(2);

        for (Golfer golfer : mGolfers) {
            // Create a GolferSummary to wrap the player's data
            String roundId = golfer.getRoundId();
            String golferId = golfer.getUniqueId();
            String firstName = golfer.getFirstName();
            String lastName = golfer.getLastName();
            String nickName = golfer.getNickname();
            float handicap = golfer.getHandicap();
            int teamNumber = golfer.getTeamNumber();
            Bitmap profilePicture = getProfilePhoto(golferId);

            GolferSummary golferSummary = new GolferSummary(golferId, firstName, lastName, nickName, handicap,
                    teamNumber, profilePicture);

            // The local golfer goes into their own team. Their summary
            // is the LocalScorecardSummary created above.
            if (golferId.equals(localGolferId)) {
                // Update the existing summary with the new data and add it as the top item in the
                // list of golfers. Since this is an object reference, the local scorecard will be
                // updated wherever it is found.
                localScorecardSummary.setRoundId(roundId);
                localScorecardSummary.setGolferSummary(golferSummary);

                // Index 0 keeps the local golfer as the first scorecard of their team.
                if (teamNumber == 1) {
                    team1Scorecards.add(0, localScorecardSummary);
                } else {
                    team2Scorecards.add(0, localScorecardSummary);
                }
            } else {
                // Create a new scorecard with everything we have here.
                ScorecardSummary scorecardSummary = new ScorecardSummary();
                scorecardSummary.setRoundId(roundId);
                scorecardSummary.setGolferSummary(golferSummary);

                // Add it to its respective list.
                if (teamNumber == 1) {
                    team1Scorecards.add(scorecardSummary);
                } else {
                    team2Scorecards.add(scorecardSummary);
                }
            }
        }

        // Calculate the two teams scores.
        float[] team1Strokes = calculateTeamScores(team1Scorecards);
        // Must run before calculateMatchScores. This step creates the MatchPlayScoreSummary
        // objects that the match step then updates.
        float[] team2Strokes = calculateTeamScores(team2Scorecards);

        // Calculate and add the holes won/lost for each team.
        Result team1Result = calculateMatchScores(team1Scorecards, team1Strokes, team2Scorecards, team2Strokes);

        // Calculate user stats
        calculateUserStatistics(localScorecardSummary, localGolferId);

        // Create the adapter's new list.
        mScorecardSummaryList = new ArrayList<ScorecardSummary>();
        // Check to see if we should add a team header.
        if (team1Scorecards.size() != 1) {
            // We have to add this team's header to the list.
            mScorecardSummaryList.add(new TeamScorecardSummary(1, team1Result, Result.TIE,
                    Result.TIE, Result.TIE));
            mScorecardSummaryList.addAll(team1Scorecards);
        } else {
            // Team 1 has only 1 player, so add them as a scorecard.
            mScorecardSummaryList.addAll(team1Scorecards);
        }

        // Check to see if we should add a team header.
        if (team2Scorecards.size() != 1) {
            // We have to add this team's header to the list.
            mScorecardSummaryList.add(new TeamScorecardSummary(2, Result.getOpposite(team1Result),
                    Result.TIE, Result.TIE, Result.TIE));
            mScorecardSummaryList.addAll(team2Scorecards);
        } else {
            // Team 2 has only 1 player, so add them as a scorecard.
            mScorecardSummaryList.addAll(team2Scorecards);
        }

        return mScorecardSummaryList;
    }

    /**
     * Calculates the team scores for all of the members on the team.
     *
     * @param team The list of ScorecardSummary objects for the team.
     * @return The best net score of the team for each hole.
     */
    private float[] calculateTeamScores(List<ScorecardSummary> team) {
        // One slot per hole from 1 to mRoundHole + 1, indexed by hole - 1. Each slot starts at 100
        // so any real net score beats it. A hole nobody on the team has scored stays at 100, and
        // two such teams halve it.
        float[] teamAdjustedStrokes = new float[mRoundHole + 1];
        int i;

        for (i = 0; i < mRoundHole + 1; i++) {
            teamAdjustedStrokes[i] = 100;
        }

        // Loop through all of the scorecards and add their scores to the team totals.
        for (ScorecardSummary scorecardSummary : team) {
            Cursor c = mContext.getContentResolver().query(RoundHole.CONTENT_URI,
                    new String[] {
                            "strokes", "putts", "par", "handicap_strokes", "number"
                    }, "round_id=? AND number<=?",
                    new String[] {
                            scorecardSummary.getRoundId(), String.valueOf(mRoundHole + 1)
                    }, "number ASC"
            );

            if (c != null) {
                int strokes = 0, putts = 0, adjustedScore = 0;

                int strokesIndex = c.getColumnIndex("strokes");
                int puttsIndex = c.getColumnIndex("putts");
                int handicapStrokesIndex = c.getColumnIndex("handicap_strokes");
                int numberIndex = c.getColumnIndex("number");
                int parIndex = c.getColumnIndex("par");

                // Rows come back in ascending hole number. Holes beyond mRoundHole + 1 are
                // excluded by the query.
                for (i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);

                    int hole = c.getInt(numberIndex);
                    int handicapStrokes = c.getInt(handicapStrokesIndex);
                    int temp = c.getInt(strokesIndex);
                    // Strokes of zero or less mean the hole is unplayed, so it counts for neither
                    // the team best nor the summary.
                    if (temp > 0) {
                        int tempScore = temp - handicapStrokes;
                        // Hole numbers are 1-based. For example, hole 1 writes slot 0.
                        if (tempScore < teamAdjustedStrokes[hole - 1]) {
                            // We've found a better net score for the team.
                            teamAdjustedStrokes[hole - 1] = tempScore;
                        }

                        // Only the current hole fills the golfer's summary, so these are that
                        // hole's numbers, not round totals. For example, mRoundHole 4 means hole
                        // 5.
                        if (hole == mRoundHole + 1) {
                            // We found a score for the round, so set all
                            // totals to the scorecard summary.
                            scorecardSummary.setPar(c.getInt(parIndex));
                            strokes = temp;
                            adjustedScore = temp - handicapStrokes;
                            putts = c.getInt(puttsIndex);
                        }
                    }
                }

                // No summary when the current hole is unscored. The adapter then shows its
                // add-score view instead.
                if (strokes != 0) {
                    MatchPlayScoreSummary strokeSummary = new MatchPlayScoreSummary
                            (strokes, putts, adjustedScore, 0, Result.TIE);
                    scorecardSummary.setScoreSummary(strokeSummary);
                }

                // Close the cursor out.
                c.close();
            }
        }

        return teamAdjustedStrokes;
    }

    /**
     * Calculates the match scores for both teams.
     *
     * @param team1Scorecards The list of ScorecardSummary objects for Team 1
     * @param team1Strokes    The array of Strokes for Team 1
     * @param team2Scorecards The list of ScorecardSummary objects for Team 2
     * @param team2Strokes    The array of Strokes for Team 2
     * @return The result of the current hole for Team 1.
     */
    private Result calculateMatchScores(List<ScorecardSummary> team1Scorecards,
                                              float[] team1Strokes,
                                              List<ScorecardSummary> team2Scorecards,
                                              float[] team2Strokes) {
        int team1MatchScore = 0, team2MatchScore = 0;
        Result team1Result = Result.TIE, team2Result = Result.TIE;

        // Covers slots 0 to mRoundHole, holes 1 to the current one. On each hole the lower best
        // net score wins. For example, winning holes 1 and 3 and losing hole 2 gives team 1 +1 and
        // team 2 -1.
        for (int i = 0; i <= mRoundHole; i++) {
            float team1Score = team1Strokes[i];
            float team2Score = team2Strokes[i];

            if (team1Score < team2Score) {
                // If this is the last hole for the match, this is the winner!
                if (i == mRoundHole) {
                    team1Result = Result.WIN;
                    team2Result = Result.LOSE;
                }

                team1MatchScore += 1;
                team2MatchScore -= 1;
            } else if (team1Score > team2Score) {
                // If this is the last hole for the match, this is the loser!
                if (i == mRoundHole) {
                    team1Result = Result.LOSE;
                    team2Result = Result.WIN;
                }

                team2MatchScore += 1;
                team1MatchScore -= 1;
            } else if (i == mRoundHole) {
                team1Result = Result.TIE;
                team2Result = Result.TIE;
            }
        }

        for (ScorecardSummary scorecard : team1Scorecards) {
            // Check to see if there is a score summary for this scorecard. If not, move on.
            if (scorecard.getScoreSummary() == null) {
                // Golfers without a current-hole score get no match score.
                continue;
            }

            // Set the totals to the strokeSummary object
            MatchPlayScoreSummary mpScore = (MatchPlayScoreSummary) scorecard.getScoreSummary();
            // Every team member shows the same team match score and result.
            mpScore.setMatchScore(team1MatchScore);
            mpScore.setHoleResult(team1Result);
        }

        for (ScorecardSummary scorecard : team2Scorecards) {
            // Check to see if there is a score summary for this scorecard. If not, move on.
            if (scorecard.getScoreSummary() == null) {
                continue;
            }

            // Set the totals to the strokeSummary object
            MatchPlayScoreSummary mpScore = (MatchPlayScoreSummary) scorecard.getScoreSummary();
            mpScore.setMatchScore(team2MatchScore);
            mpScore.setHoleResult(team2Result);
        }

        // This is the current hole's result for team 1, which the header rows use.
        return team1Result;
    }

}
