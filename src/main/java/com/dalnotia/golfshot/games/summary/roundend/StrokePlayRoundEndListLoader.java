/*
 * Builds the round-end scorecard list for stroke play and Stableford games. Each golfer gets a
 * GolferSummary inside a ScorecardSummary; the golfer whose id matches the stored account id goes
 * into a LocalScorecardSummary at index 0, the rest follow in golfer order. A second pass queries
 * the round's holes from the RoundHole provider, sums gross strokes, net strokes, par and
 * optionally Stableford points over holes with strokes recorded, and attaches a
 * StrokePlayScoreSummary.
 */
package com.dalnotia.golfshot.games.summary.roundend;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.games.summary.GolferSummary;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.objects.Golfer;

import java.util.ArrayList;
import java.util.List;

public class StrokePlayRoundEndListLoader extends RoundEndListLoader {
	
	/**
	 * Chooses how roundScore is derived; mStableford is only consulted when this is STABLEFORD.
	 */
	private ScoringType mScoringType;
	private Stableford mStableford;

	public StrokePlayRoundEndListLoader(Context context, int holeCount, List<Golfer> golfers, ScoringType scoringType, Stableford stableford) {
		super(context, holeCount, golfers);
		mScoringType = scoringType;
		mStableford = stableford;
	}

	@Override
	public List<ScorecardSummary> loadInBackground() {
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();
		LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
		ScorecardSummary scorecardSummary = null;
		
		ContentResolver contentResolver = mContext.getContentResolver();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String localGolferIdentifier = sp.getString("account_id", "");
		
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
				
				// Inserting at index 0 keeps the local golfer's row first whatever its position in
				// mGolfers.
				mScorecardSummaryList.add(0, localScorecardSummary);
				
			} else {
				scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				
				mScorecardSummaryList.add(scorecardSummary);
			}
		}
				
		// Runs after the list is built, so every summary already has its round id.
		for (ScorecardSummary summary : mScorecardSummaryList) {
			// Retrieve scores for each round hole...
			String[] projection = new String[] {
				"strokes",
				"putts",
				"handicap_strokes",
				"par",
				"number"
			};
			String selection = "round_id=?";
			String[] selectionArgs = new String[] {
				summary.getRoundId()
			};
			
			Cursor cursor = contentResolver.query(RoundHole.CONTENT_URI, projection, selection, selectionArgs, null);
			
			if (cursor != null) {
				int totalStrokes = 0;
				int adjustedStrokes = 0;
				int points = 0;
				int par = 0;
				
				// An empty cursor skips the loop, leaving all totals at 0, and a summary with zero
				// values is still stored.
				if (cursor.moveToFirst()) {			
					// Indexes
					int strokesIndex = cursor.getColumnIndex("strokes");
					int handicapStrokesIndex = cursor.getColumnIndex("handicap_strokes");
					int parIndex = cursor.getColumnIndex("par");
					
					do {
						int strokes = cursor.getInt(strokesIndex);
						int handicapStrokes = cursor.getInt(handicapStrokesIndex);
						int holePar = cursor.getInt(parIndex);
						
						// Holes with no strokes are skipped, so par counts only played holes:
						// after 9 holes of 18, roundScore compares against the par of those 9.
						if (strokes > 0) {
							totalStrokes += strokes;
							// Net strokes: 5 strokes with 1 handicap stroke adds 4.
							adjustedStrokes += strokes - handicapStrokes;
							par += holePar;
							
							if (mScoringType == ScoringType.STABLEFORD) {
								points += mStableford.getPoints(strokes - handicapStrokes, holePar);
							}
						}
					} while (cursor.moveToNext());
				}
				
				int roundScore;
				
				// For stroke play, net 76 against par 72 gives 4, which the adapter shows as "+4";
				// scoring types other than these two use the same formula.
				switch (mScoringType) {
					case STROKE_PLAY:
						roundScore = adjustedStrokes - par;
						break;
						
					case STABLEFORD:
						roundScore = points;
						break;

					default:
						roundScore = adjustedStrokes - par;
						break;
				}

				// A null cursor leaves the summary unset for this round.
				StrokePlayScoreSummary scoreSummary = new StrokePlayScoreSummary(totalStrokes, -1, adjustedStrokes, roundScore, false);
				summary.setScoreSummary(scoreSummary);
				
				cursor.close();
			}
		}
		
		return mScorecardSummaryList;
	}

}
