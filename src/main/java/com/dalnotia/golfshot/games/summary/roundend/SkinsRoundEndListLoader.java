package com.dalnotia.golfshot.games.summary.roundend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.games.Result;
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
 * Builds the round-end list for a skins game. The local golfer goes first, then each skin goes to
 * the golfer with the lowest net score on a hole, and the overall winner is marked.
 */
public class SkinsRoundEndListLoader extends RoundEndListLoader {

	public SkinsRoundEndListLoader(Context context, int holeCount, List<Golfer> golfers) {
		super(context, holeCount, golfers);
	}

	@Override
	public List<ScorecardSummary> loadInBackground() {
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();
		LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
		ScorecardSummary scorecardSummary = null;
		
		// The local golfer is the one whose unique id matches the stored account id.
		String localGolferIdentifier = PreferenceManager.getDefaultSharedPreferences(mContext).getString("account_id", "");
		
		int numberOfGolfers = mGolfers.size();
		int numberOfHoles = mHoleCount;
		
		for (Golfer golfer : mGolfers) {
			String roundId = golfer.getRoundId();
			String golferId = golfer.getUniqueId();
			String firstName = golfer.getFirstName();
			String lastName = golfer.getLastName();
			String nickname = golfer.getNickname();
			float handicap = golfer.getHandicap();
			int teamNumber = golfer.getTeamNumber();
			Bitmap profilePhoto = getProfilePhoto(golferId);
			
			GolferSummary golferSummary = new GolferSummary(golferId, firstName, lastName, nickname, handicap, teamNumber, profilePhoto);
			
			if (golferId.equals(localGolferIdentifier)) {
				localScorecardSummary.setRoundId(roundId);
				localScorecardSummary.setGolferSummary(golferSummary);
				
				// Putting the local golfer at index 0 means list positions no longer follow
				// mGolfers order. All later per-golfer arrays are therefore indexed by list
				// position.
				mScorecardSummaryList.add(0, localScorecardSummary);
				
			} else {
				scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				
				mScorecardSummaryList.add(scorecardSummary);
			}
		}
			
		// Create a two-dimensional array to hold the data for each golfer and each hole.
		int golferStrokes[][] = new int[numberOfGolfers][numberOfHoles];
		
		// Read the stroke data for each round and hole and store it in the two dimensional array.
		for (int i=0; i<numberOfGolfers; i++) {
			// Rows are filled in list order, so row i and pointsPerGolfer[i] both refer to
			// mScorecardSummaryList.get(i).
			golferStrokes[i] = calculateScores(mScorecardSummaryList.get(i));
		}
		
		calculateSkinsResults(golferStrokes);
				
		return mScorecardSummaryList;
	}
	
	private int[] calculateScores(ScorecardSummary scorecardSummary) {
		
		// Holes with no recorded strokes stay Integer.MAX_VALUE, and the skins pass treats that as not played.
		int holeStrokes[] = new int[mHoleCount];
		Arrays.fill(holeStrokes, Integer.MAX_VALUE);

		ContentResolver contentResolver = mContext.getContentResolver();
		String[] projection = new String[] {
			"strokes",
			"putts",
			"handicap_strokes",
			"number"
		};
		String selection = "round_id=?";
		String[] selectionArgs = new String[] {
			scorecardSummary.getRoundId()
		};
		String sortOrder = "number ASC";
		
		Cursor cursor = contentResolver.query(RoundHole.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		
		if (cursor != null) {
			int totalStrokes = 0;
			int score = 0;
			
			// Indexes
			int strokesIndex = cursor.getColumnIndex("strokes");
			int handicapStrokesIndex = cursor.getColumnIndex("handicap_strokes");		
			int numberIndex = cursor.getColumnIndex("number");
			
			// Retrieve the score summary...
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				
				// Get the basic hole information.
				int holeNumber = cursor.getInt(numberIndex);
				int handicapStrokes = cursor.getInt(handicapStrokesIndex);
				int strokes = cursor.getInt(strokesIndex);

				if (strokes > 0) {
					totalStrokes += strokes;
					score += strokes-handicapStrokes;
					// Hole numbers are 1-based. Each slot holds the net score, e.g. 5 strokes with
					// 1 handicap stroke stores 4.
					holeStrokes[holeNumber-1] = strokes-handicapStrokes;
				}						
			}

			// Match score and results start as a tie and are overwritten by calculateSkinsResults.
			SkinsScoreSummary scoreSummary = new SkinsScoreSummary(totalStrokes, 0, score, 0, Result.TIE, 0, Result.TIE);
			scorecardSummary.setScoreSummary(scoreSummary);
			
			cursor.close();
		}
		
		return holeStrokes;
	}
	
	/**
	 * Returns the points still carried after the last hole. This is 1 if the last hole was won
	 * outright.
	 */
	private int calculateSkinsResults(int holeScores[][]) {
		
		// Calculate point total for each golfer.
		int pointsPerGolfer[] = new int[holeScores.length];	
		int pointsForHole = 1;
		
		for (int j=0; j<mHoleCount; j++){
			// Starts above any expected net hole score, so the first played score becomes the
			// low.
			int lowestScore = 100;
			int lowestScoreGolfer = -1;
			int countSame = 0;
			
			for (int i=0; i<holeScores.length; i++) {
				// Checks for low hole scores
				if (lowestScore > holeScores[i][j] && holeScores[i][j] != Integer.MAX_VALUE) {
					// Stores new low hole score info
					lowestScore = holeScores[i][j];
					lowestScoreGolfer = i;
					countSame = 1;
					
				} else if(lowestScore == holeScores[i][j]) {
					// Counts golfers tied with the low score
					countSame++;
				}
			}
			
			// With no scores (countSame 0) or a tie, the skin carries over. For example, a tie on
			// hole 1 followed by an outright win on hole 2 gives the winner 2 points.
			if(countSame == 1){
				// If the lowest score is not tied, the golfer wins the points carried to this hole.
				pointsPerGolfer[lowestScoreGolfer] = pointsPerGolfer[lowestScoreGolfer] + pointsForHole; //Count # of points
				pointsForHole = 1; //Reset for next hole
			} else {
				pointsForHole++;
			}
		}
		
		// Find the golfer with the highest total points across all holes.
		int highPointsGolfer = -1;
		// Starting at -1 lets the first golfer set the high even with 0 points.
		int highPointScore = -1;
		int countSame = 0;
		
		// Finds the highest point total
		for (int i=0; i<pointsPerGolfer.length; i++){
			//Checks for a higher point total
			if (highPointScore < pointsPerGolfer[i]) {
				//Stores new high point total info
				highPointScore = pointsPerGolfer[i];
				highPointsGolfer = i;
				countSame = 1;
			} else if(highPointScore == pointsPerGolfer[i]) {
				//Counts golfers tied with the high point total
				countSame++;
			}
		}
		
		// Only a single leader gets WIN, and every other golfer gets LOSE.
		if(countSame == 1) {
			// Compute the overall result and the total number of skins won per golfer.
			for (int i=0; i<mScorecardSummaryList.size(); i++) {
				ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
				// Rounds whose hole query returned no cursor have no score summary and are
				// skipped.
				if (scoreSummary != null) {
					SkinsScoreSummary skinsSummary = (SkinsScoreSummary) scoreSummary;
					if (i == highPointsGolfer) {
						skinsSummary.setOverallResult(Result.WIN);
						skinsSummary.setMatchScore(pointsPerGolfer[i]);
					} else {
						skinsSummary.setOverallResult(Result.LOSE);
						skinsSummary.setMatchScore(pointsPerGolfer[i]);
					}					
				}				
			}			
		} else {
			// The overall result is a tie, only the number of skins won should be displayed.
			for (int i=0; i<mScorecardSummaryList.size(); i++) {
				ScoreSummary scoreSummary = mScorecardSummaryList.get(i).getScoreSummary();
				if (scoreSummary != null) {
					SkinsScoreSummary skinsSummary = (SkinsScoreSummary) scoreSummary;
					skinsSummary.setMatchScore(pointsPerGolfer[i]);
				}				
			}
		}
				
		return pointsForHole;		
	}

}
