/*
 * Builds the scorecard list for stroke play or Stableford at the current hole. The first loop
 * makes a summary for each golfer and puts the local golfer, matched against the "account_id"
 * preference, at the front. The second loop queries each golfer's holes up to the current hole and
 * totals raw strokes, net strokes, par and Stableford points over every hole with strokes. A score
 * summary is attached only when the current hole itself has strokes. mRoundHole is zero-based, so
 * hole number mRoundHole + 1 is the current hole.
 */
package com.dalnotia.golfshot.games.summary.scorecard;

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

public class StrokePlayScorecardListLoader extends ScorecardListLoader {
	
	/**
	 * Decides whether the round score is net strokes minus par or total Stableford points.
	 */
	private ScoringType mScoringType;
	/**
	 * Read only under STABLEFORD scoring, so it may be null for other scoring types.
	 */
	private Stableford mStableford;
	
	public StrokePlayScorecardListLoader(Context context, int roundHole, int courseHole, String facilityName, String courseName, List<Golfer> golfers, ScoringType scoringType, Stableford stableford) {
		super(context, roundHole, courseHole, facilityName, courseName, golfers);
		
		mScoringType = scoringType;
		mStableford = stableford;
	}
	
	public List<ScorecardSummary> loadInBackground() {		
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();
		
		LocalScorecardSummary localScorecardSummary = new LocalScorecardSummary();
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String localGolferId = sp.getString("account_id", "");
		
		ContentResolver resolver = mContext.getContentResolver();
		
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
				mScorecardSummaryList.add(0, localScorecardSummary);
			} else {
				ScorecardSummary scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(scorecardSummary);
			}
		}
		
		for (ScorecardSummary scorecardSummary : mScorecardSummaryList) {
			String[] projection = new String[] {
		    		"strokes",
		    		"putts",
		    		"par",
		    		"handicap_strokes",
		    		"par",
		    		"number",
		    		"picked_up_ball"
		    };
			// Covers holes 1 through mRoundHole + 1; for example, mRoundHole 8 selects holes 1 to
			// 9. No sort order is given, so the current hole is found by its number and not by its
			// row position.
			String selection = "round_id=? AND number<=?";
			String[] selectionArgs = new String[] { scorecardSummary.getRoundId(), String.valueOf(mRoundHole + 1) };
			Cursor localRoundHoleCursor = resolver.query(RoundHole.CONTENT_URI, projection, selection, selectionArgs, null);
			
			if (localRoundHoleCursor != null) {
				int strokes = 0;
				int putts = 0;
				int adjustedScore = 0;
				int rawScore = 0;
				int points = 0;
				int par = 0;
				int lastHoleScore = 0;
				boolean lastHolePickedUp = false;
				if (localRoundHoleCursor.moveToFirst()) {
					int strokesIndex = localRoundHoleCursor.getColumnIndex("strokes");
					int handicapStrokesIndex = localRoundHoleCursor.getColumnIndex("handicap_strokes");
					int puttsIndex = localRoundHoleCursor.getColumnIndex("putts");
					int parIndex = localRoundHoleCursor.getColumnIndex("par");
					int holeNumberIndex = localRoundHoleCursor.getColumnIndex("number");
					int pickedUpBallIndex = localRoundHoleCursor.getColumnIndex("picked_up_ball");
					
					do {
						int holeStrokes = localRoundHoleCursor.getInt(strokesIndex);
						int holeHandicapStrokes = localRoundHoleCursor.getInt(handicapStrokesIndex);
						int holePar = localRoundHoleCursor.getInt(parIndex);

						// Holes without strokes add nothing, including their par, so the round
						// score compares only played holes. For example, holes scored 5, 4, 6 on
						// pars 4, 4, 5 with no handicap strokes give 15 net against par 13, which
						// is +2.
						if (holeStrokes > 0) {
							rawScore += holeStrokes;
							adjustedScore += (holeStrokes - holeHandicapStrokes);						
							par += holePar;
							if (mScoringType == ScoringType.STABLEFORD) {
								points += mStableford.getPoints(holeStrokes - holeHandicapStrokes, holePar);
							}
	
							int currentHoleNumber = localRoundHoleCursor.getInt(holeNumberIndex);
							// Only the current hole sets the displayed strokes, putts, par, hole
							// score and picked-up flag.
							if (currentHoleNumber == mRoundHole + 1) {
								strokes = holeStrokes;
								scorecardSummary.setPar(holePar);
								if (mScoringType == ScoringType.STABLEFORD) {
									// The hole score is the hole's points under Stableford and net
									// strokes otherwise.
									lastHoleScore = mStableford.getPoints(holeStrokes - holeHandicapStrokes, holePar);
								} else {
									lastHoleScore = holeStrokes - holeHandicapStrokes;
								}
								putts = localRoundHoleCursor.getInt(puttsIndex);
								lastHolePickedUp = (localRoundHoleCursor.getInt(pickedUpBallIndex) == 1) ? true : false;
							}
						}
					} while (localRoundHoleCursor.moveToNext());
				}
				
				// strokes stays 0 unless the current hole has strokes, so earlier holes alone
				// produce no summary and the row shows the add-score prompt.
				if (strokes != 0) {
					int roundScore = 0;
					switch (mScoringType) {
					case STROKE_PLAY:
						roundScore = adjustedScore - par;
						break;
						
					case STABLEFORD:
						roundScore = points;
						break;
					
					// Any other scoring type falls back to the stroke play result of net strokes
					// minus par.
					default:
						roundScore = adjustedScore - par;
						break;
					}
					StrokePlayScoreSummary scoreSummary = new StrokePlayScoreSummary(strokes, putts, lastHoleScore,
							roundScore, lastHolePickedUp);
					scorecardSummary.setScoreSummary(scoreSummary);
				}
				
				localRoundHoleCursor.close();
			}
		}
		
		// Runs after every card is built, so the local card already has its round id and any score
		// summary.
		calculateUserStatistics(localScorecardSummary, localGolferId);
		
		return mScorecardSummaryList;
	}

}
