/*
 * Builds, off the main thread, the end-of-round list for a Nassau game: one scorecard per golfer,
 * with the golfer matching the stored account id moved to the top. loadInBackground first creates
 * the summaries. calculateScores then queries each round's holes from the content provider, stores
 * stroke totals, and returns per-hole adjusted strokes. Last, calculateNassauResults compares
 * those arrays to set front, back and overall results. Stroke row i is filled from list position
 * i, and results are written back to position i, so all three steps share the list order fixed in
 * the first loop.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.games.ResultUtils.Result;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link RoundEndListLoader} for Nassau game type.
 */
public class NassauRoundEndListLoader extends RoundEndListLoader {

	public NassauRoundEndListLoader(Context context, int holeCount, List<Golfer> golfers) {
		super(context, holeCount, golfers);
	}
	
	@Override
	public List<ScorecardSummary> loadInBackground() {
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();

		LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
		// Read once and compared with each golfer's unique id below, to choose the single local
		// scorecard.
		String localGolferId = PreferenceManager.getDefaultSharedPreferences(mContext).getString("account_id", "");
		int size = mGolfers.size();
		
		// fill initial list with golfer info
		for (Golfer golfer : mGolfers) {
			String roundId = golfer.getRoundId();
			String golferId = golfer.getUniqueId();
			String firstName = golfer.getFirstName();
			String lastName = golfer.getLastName();
			String nickname = golfer.getNickname();
			float handicap = golfer.getHandicap();
			int teamNumber = golfer.getTeamNumber();
			String profilePhotoUrl = golfer.getProfilePhotoUrl();
			Uri profilePhotoUri = golfer.getProfilePhotoUri();
			GolferSummary golferSummary = new GolferSummary(golferId, firstName, lastName, nickname, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
			if (golferId.equals(localGolferId)) {
				localScorecardSummary.setRoundId(roundId);
				localScorecardSummary.setGolferSummary(golferSummary);
				// Inserting at index 0 puts the local golfer first wherever it sits in mGolfers,
				// while the others keep their relative order after it.
				mScorecardSummaryList.add(0, localScorecardSummary);
			} else {
				ScorecardSummary scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(scorecardSummary);
			}
		}
		
		// get the scores for calculating results later
		int[][] golferStrokes = new int[size][mHoleCount];
		for (int i = 0; i < size; i++) {
			// Rows follow the list, not mGolfers, because the local golfer may have moved to the
			// front; calculateNassauResults relies on this when it writes results back by index.
			// Each call replaces the row allocated above.
			golferStrokes[i] = calculateScores(mScorecardSummaryList.get(i));
		}
		
		// calculate the results for the front 9, back 9, and overall
		calculateNassauResults(golferStrokes);

		return mScorecardSummaryList;
	}

	/**
	 * Reads the round's holes in number order and stores a summary with total strokes and adjusted
	 * score. Returns adjusted strokes per hole at index number minus one. A hole without a
	 * positive stroke count stays Integer.MAX_VALUE. If the query gives no cursor, no summary is set
	 * and the array is all Integer.MAX_VALUE.
	 */
	private int[] calculateScores(ScorecardSummary scorecard) {
		int strokes = 0;
		int adjustedScore = 0;
		int handicapStrokes = 0;
		int[] holeAdjustedStrokes = new int[mHoleCount];
		// MAX_VALUE marks a hole as unscored so the Nassau comparison can skip it.
		Arrays.fill(holeAdjustedStrokes, Integer.MAX_VALUE);
		Cursor c = mContext.getContentResolver().query(RoundHole.getContentUri(), 
				new String[] {"strokes", "putts", "handicap_strokes", "hole_number"}, 
				"round_id=?", new String[] {scorecard.getRoundId()}, 
				"hole_number ASC");
		if (c != null) {
			int strokesIndex = c.getColumnIndex("strokes");
			int handicapIndex = c.getColumnIndex("handicap_strokes");
			int holeIndex = c.getColumnIndex("hole_number");
			int hole = 0;
			// Rows arrive sorted by hole_number, but each value is stored at its own hole's slot,
			// so the array does not depend on row order.
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				hole = c.getInt(holeIndex);
				handicapStrokes = c.getInt(handicapIndex);
				int holeStrokes = c.getInt(strokesIndex);
				if (holeStrokes > 0) {
					strokes = strokes + holeStrokes;
					// Example: 5 strokes with 1 handicap stroke adds 5 to strokes and 4 to
					// adjustedScore and to the hole's slot. A hole number outside 1 to mHoleCount
					// makes the array write below throw.
					adjustedScore = adjustedScore + (holeStrokes - handicapStrokes);
					holeAdjustedStrokes[hole - 1] = holeStrokes - handicapStrokes;
				}
			}
			// All results start as TIE; calculateNassauResults replaces them only where a single
			// golfer leads.
			NassauScoreSummary strokeSummary = new NassauScoreSummary(strokes, -1, adjustedScore, 0, 
					Result.TIE, Result.TIE, 
					Result.TIE, Result.TIE);
			scorecard.setScoreSummary(strokeSummary);
			c.close();
		}
		return holeAdjustedStrokes;
	}
	
	/**
	 * Scores holes 1-9 and 10-18 separately. A hole's point goes to the one golfer with the lowest
	 * adjusted strokes, and the golfer with the most points wins that nine. Each row must
	 * hold at least 18 holes.
	 */
	private void calculateNassauResults(int[][] golferStrokes) {
		// Starting the low at 100 means adjusted strokes of 100 or more can never take a hole.
		int low = 100;
		int frontWin = -1;
		int winCount = 0;
		// calculate the front nine
		int[] frontPointCount = new int[golferStrokes.length];
		for (int i = 0; i < 9; i++) {
			// Reset for every hole so each hole is judged on its own.
			low = 100;
			frontWin = -1;
			winCount = 0;
			for (int j = 0; j < golferStrokes.length; j++) {
				// Integer.MAX_VALUE means the hole is unscored, so it can never take the low. For example, 3, 5,
				// 4 gives golfer 0 the point, while 4, 5, 4 is a tie.
				if (low > golferStrokes[j][i] && golferStrokes[j][i] != Integer.MAX_VALUE) {
					winCount = 1;
					frontWin = j;
					low = golferStrokes[j][i];
				} else if (low == golferStrokes[j][i]) {
					winCount = winCount + 1;
				}
			}
			// A tie for the low gives nobody the point.
			if (winCount == 1) {
				frontPointCount[frontWin] = frontPointCount[frontWin] + 1;
			}
		}
		// Starting at -1 lets even a zero point count lead. Example: points 3, 3, 2 give winCount
		// 2, so front results stay TIE.
		low = -1;
		int overallWin = -1;
		winCount = 0;
		for (int i = 0; i < frontPointCount.length; i++) {
			if (low < frontPointCount[i]) {
				winCount = 1;
				overallWin = i;
				low =  frontPointCount[i];
			} else if (low == frontPointCount[i]) {
				winCount = winCount + 1;
			}
		}
		// With a single golfer winCount is always 1 here, so that golfer gets WIN.
		if (winCount == 1) {
			for (int i = 0; i < mScorecardSummaryList.size(); i++) {
				ScoreSummary score = mScorecardSummaryList.get(i).getScoreSummary();
				// A null summary means that golfer's query gave no cursor; it is skipped, but
				// index i still lines up with the point arrays.
				if (score != null) {
					NassauScoreSummary nassauScore = (NassauScoreSummary) score;
					if (i == overallWin) {
						nassauScore.setFrontResult(Result.WIN);
					} else {
						nassauScore.setFrontResult(Result.LOSE);
					}
				}
			}
		}
		// calculate the back nine
		low = 100;
		int backWin = -1;
		winCount = 0;
		int[] backPointCount = new int[golferStrokes.length];
		// Holes 10 to 18 sit at indexes 9 to 17.
		for (int i = 9; i < 18; i++) {
			low = 100;
			backWin = -1;
			winCount = 0;
			for (int j = 0; j < golferStrokes.length; j++) {
				if (low > golferStrokes[j][i] && golferStrokes[j][i] != Integer.MAX_VALUE) {
					winCount = 1;
					backWin = j;
					low = golferStrokes[j][i];
				} else if (low == golferStrokes[j][i]) {
					winCount = winCount + 1;
				}
			}
			if (winCount == 1) {
				backPointCount[backWin] = backPointCount[backWin] + 1;
			}
		}
		low = -1;
		overallWin = -1;
		winCount = 0;
		for (int i = 0; i < backPointCount.length; i++) {
			if (low < backPointCount[i]) {
				winCount = 1;
				overallWin = i;
				low =  backPointCount[i];
			} else if (low == backPointCount[i]) {
				winCount = winCount + 1;
			}
		}
		if (winCount == 1) {
			for (int i = 0; i < mScorecardSummaryList.size(); i++) {
				ScoreSummary score = mScorecardSummaryList.get(i).getScoreSummary();
				if (score != null) {
					NassauScoreSummary nassauScore = (NassauScoreSummary) score;
					if (i == overallWin) {
						nassauScore.setBackResult(Result.WIN);
					} else {
						nassauScore.setBackResult(Result.LOSE);
					}
				}
			}
		}
		// Overall uses combined points. Example: 4 front plus 2 back gives 6, which beats 3 plus
		// 2.
		low = -1;
		overallWin = -1;
		winCount = 0;
		for (int i = 0; i < backPointCount.length; i++) {
			if (low < frontPointCount[i] + backPointCount[i]) {
				winCount = 1;
				overallWin = i;
				low =  frontPointCount[i] + backPointCount[i];
			} else if (low == frontPointCount[i] + backPointCount[i]) {
				winCount = winCount + 1;
			}
		}
		if (winCount == 1) {
			for (int i = 0; i < mScorecardSummaryList.size(); i++) {
				ScoreSummary score = mScorecardSummaryList.get(i).getScoreSummary();
				if (score != null) {
					NassauScoreSummary nassauScore = (NassauScoreSummary) score;
					if (i == overallWin) {
						nassauScore.setOverallResult(Result.WIN);
						// Only the sole overall winner gets a match score of 1; the others keep
						// the value set in calculateScores.
						nassauScore.setMatchScore(1);
					} else {
						nassauScore.setOverallResult(Result.LOSE);
					}
				}
			}
		}
	}

}
