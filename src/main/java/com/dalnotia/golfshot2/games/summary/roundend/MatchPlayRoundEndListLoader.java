/*
 * Builds the match play round-end list on a worker thread by splitting golfers into two teams,
 * with the device account's golfer placed first on its team, then reading each golfer's per-hole
 * strokes from the round hole provider. calculateTeamScores gives each golfer a gross and net
 * summary and returns the team's best net score per hole. calculateMatchScores compares the two
 * teams hole by hole and writes the match score and result into each golfer's summary. Team scores
 * must be calculated before match scores, since the match step only updates summaries that already
 * exist. The final list puts a team header row before any team that does not have exactly one
 * golfer.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.games.ResultUtils;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.List;

public class MatchPlayRoundEndListLoader extends RoundEndListLoader {

    public MatchPlayRoundEndListLoader(Context context, int numberOfHoles, List<Golfer> golfers) {
        super(context, numberOfHoles, golfers);
    }

    /**
     * Counts holes won minus holes lost for team 1, where the lower team score wins a hole and
     * equal scores halve it, so matchScore2 always ends as the negative of matchScore. Example:
     * team 1 is lower on holes 1 and 4, team 2 is lower on hole 7 and the rest are equal, so
     * matchScore is 1, matchScore2 is -1 and team 1's result is 1.
     */
    private int calculateMatchScores(List<ScorecardSummary> teamScorecardSummaries,
                                    float[] teamScores,
                                    List<ScorecardSummary> teamScorecardSummaries2,
                                    float[] teamScores2) {
        int matchScore = 0;
        int matchScore2 = 0;
        // Results: 0 = tie, 1 = win, 2 = lose
        int holeResult = 0;
        int holeResult2 = 0;
        // Both arrays hold mHoleCount entries because calculateTeamScores sizes them that way.
        for (int i = 0; i < mHoleCount; i++) {
            float teamScore = teamScores[i];
            float teamScore2 = teamScores2[i];
            if (teamScore < teamScore2) {
                matchScore++;
                matchScore2--;
            }
            else if (teamScore > teamScore2) {
                matchScore--;
                matchScore2++;
            }
        }
        // Set the final results for the entire match
        if (matchScore < matchScore2) {
            // Team 1 won fewer holes, so it loses and team 2 wins; equal totals leave both results
            // at 0.
            holeResult = 2;
            holeResult2 = 1;
        }
        else if (matchScore > matchScore2) {
            holeResult = 1;
            holeResult2 = 2;
        }
        // Team 1
        for (ScorecardSummary scorecardSummary : teamScorecardSummaries) {
            // Golfers left without a score summary are skipped and get no match score.
            if (scorecardSummary.getScoreSummary() != null) {
                MatchPlayScoreSummary matchPlayScoreSummary
                        = (MatchPlayScoreSummary) scorecardSummary.getScoreSummary();
                // Every golfer on a team shares the team's match score and result; the cast relies
                // on calculateTeamScores having stored a MatchPlayScoreSummary.
                matchPlayScoreSummary.setMatchScore(matchScore);
                matchPlayScoreSummary.setHoleResult(holeResult);
            }
        }
        // Team 2
        for (ScorecardSummary scorecardSummary : teamScorecardSummaries2) {
            if (scorecardSummary.getScoreSummary() != null) {
                MatchPlayScoreSummary matchPlayScoreSummary
                        = (MatchPlayScoreSummary) scorecardSummary.getScoreSummary();
                matchPlayScoreSummary.setMatchScore(matchScore2);
                matchPlayScoreSummary.setHoleResult(holeResult2);
            }
        }
        // Return the results
        return holeResult;
    }

    /**
     * Returns one score per hole for the team: the lowest net score (strokes minus handicap
     * strokes) posted by any teammate on that hole. As a side effect, each golfer with a cursor
     * gets a MatchPlayScoreSummary holding their gross and net totals over scored holes.
     */
    private float[] calculateTeamScores(List<ScorecardSummary> teamScorecardSummaries) {
        // Each hole starts at 100 so that any real net score replaces it; a hole no teammate
        // scored stays at 100, which ties another unscored hole and loses to any scored hole below
        // 100.
        float[] scores = new float[mHoleCount];
        for (int i = 0; i < mHoleCount; i++) {
            scores[i] = 100;
        }
        // Loop through each player
        for (ScorecardSummary scorecardSummary : teamScorecardSummaries) {
            // Get the player's scores
            ContentResolver cr = mContext.getContentResolver();
            String[] columns = new String[] {
                    "strokes",
                    "handicap_strokes",
                    "hole_number"
            };
            // Fetches every stored hole of this golfer's own round.
            String selection = "round_id=?";
            String[] selectionArgs = new String[] { scorecardSummary.getRoundId() };
            Cursor c = cr.query(RoundHole.getContentUri(),
                    columns,
                    selection,
                    selectionArgs,
                    "hole_number ASC");
            // With no cursor, the golfer gets no score summary and adds nothing to the team
            // scores.
            if (c != null) {
                int holeStrokesIndex = c.getColumnIndex("strokes");
                int holeHandicapStrokesIndex = c.getColumnIndex("handicap_strokes");
                int holeNumberIndex = c.getColumnIndex("hole_number");
                int totalGrossScore = 0;
                int totalNetScore = 0;
                final int count = c.getCount();
                for (int i = 0; i < count; i++) {
                    c.moveToPosition(i);
                    int holeNumber = c.getInt(holeNumberIndex);
                    int holeStrokes = c.getInt(holeStrokesIndex);
                    int holeHandicapStrokes = c.getInt(holeHandicapStrokesIndex);
                    // Holes with zero strokes count as unplayed and add nothing to the totals or
                    // the team scores.
                    if (holeStrokes > 0) {
                        // Calculate total values
                        totalGrossScore += holeStrokes;
                        totalNetScore += holeStrokes - holeHandicapStrokes;
                        float netScore = holeStrokes - holeHandicapStrokes;
                        // Hole numbers are treated as 1-based and must not exceed mHoleCount, or
                        // this index falls outside the array. Example: 5 strokes with 1 handicap
                        // stroke gives a net of 4, which replaces a teammate's 5 on that hole.
                        if (netScore < scores[holeNumber - 1]) {
                            scores[holeNumber - 1] = netScore;
                        }
                    }
                }
                // The gross and net totals are stored here; calculateMatchScores later overwrites
                // the match score and hole result on this object.
                MatchPlayScoreSummary scoreSummary = new MatchPlayScoreSummary(
                        totalGrossScore,
                        -1,
                        totalNetScore,
                        0,
                        0);
                scorecardSummary.setScoreSummary(scoreSummary);
                c.close();
            }
        }
        return scores;
    }

    /**
     * Load data in the background. Called on a worker thread.
     */
    @Override
    public List<ScorecardSummary> loadInBackground() {
        // First build list of golfers
        LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
        // Grab the current users account id
        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Identifies the device's own account so that its golfer can get the LocalScorecardSummary
        // row.
        String accountId = preferences.getString("account_id", "");
        // Create two lists, one for each team
        List<ScorecardSummary> teamScorecardSummaries = new ArrayList<>(2);
        List<ScorecardSummary> teamScorecardSummaries2 = new ArrayList<>(2);
        // Create the golfer summaries
        for (Golfer golfer : mGolfers) {
            String roundId = golfer.getRoundId();
            String userId = golfer.getUniqueId();
            String firstName = golfer.getFirstName();
            String lastName = golfer.getLastName();
            String nickName = golfer.getNickname();
            float handicapIndex = golfer.getHandicap();
            int teamNumber = golfer.getTeamNumber();
            String thumbnailUrl = golfer.getProfilePhotoUrl();
            Uri thumbnailUri = golfer.getProfilePhotoUri();
            GolferSummary golferSummary = new GolferSummary(userId,
                    firstName,
                    lastName,
                    nickName,
                    handicapIndex,
                    teamNumber,
                    thumbnailUrl,
                    thumbnailUri);
            // Check to see if the UserID matches the accountId
            if (userId.equals(accountId)) {
                // The local golfer is inserted at index 0 so it heads its team; a team number of 1
                // selects team 1, and any other number selects team 2.
                localScorecardSummary.setRoundId(roundId);
                localScorecardSummary.setGolferSummary(golferSummary);
                (teamNumber == 1 ? teamScorecardSummaries : teamScorecardSummaries2).add(0, localScorecardSummary);
            }
            else {
                // Other golfers are appended in mGolfers order; only team number 1 goes to the
                // first team.
                ScorecardSummary scorecardSummary = new ScorecardSummary();
                scorecardSummary.setRoundId(roundId);
                scorecardSummary.setGolferSummary(golferSummary);
                if (teamNumber == 1) {
                    teamScorecardSummaries.add(scorecardSummary);
                }
                else {
                    teamScorecardSummaries2.add(scorecardSummary);
                }
            }
        }
        // Calculate scores for both teams
        float[] teamScores = calculateTeamScores(teamScorecardSummaries);
        // Both team arrays are built first because they create the score summaries that
        // calculateMatchScores then updates.
        float[] teamScores2 = calculateTeamScores(teamScorecardSummaries2);
        // Calculate match scores for both teams; the result returned is team 1's
        int teamMatchResult = calculateMatchScores(teamScorecardSummaries,
                teamScores,
                teamScorecardSummaries2,
                teamScores2);
        // Create final list for display
        mScorecardSummaryList = new ArrayList<>();
        // A header row is added unless the team has exactly one golfer, so a one-on-one match
        // shows only the two golfer rows, while an empty team still gets a header. The header
        // carries team 1's overall result from calculateMatchScores.
        if (teamScorecardSummaries.size() != 1) {
            mScorecardSummaryList.add(new TeamScorecardSummary(1,
                    0,
                    0,
                    0,
                    teamMatchResult));
            mScorecardSummaryList.addAll(teamScorecardSummaries);
        }
        else {
            mScorecardSummaryList.addAll(teamScorecardSummaries);
        }
        if (teamScorecardSummaries2.size() != 1) {
            // Team 2's header result is derived from team 1's through ResultUtils.getOpposite
            // rather than from holeResult2.
            mScorecardSummaryList.add(new TeamScorecardSummary(2,
                    0,
                    0,
                    0,
                    ResultUtils.getOpposite(teamMatchResult)));
            mScorecardSummaryList.addAll(teamScorecardSummaries2);
        }
        else {
            mScorecardSummaryList.addAll(teamScorecardSummaries2);
        }
        // All done
        return mScorecardSummaryList;
    }

}
