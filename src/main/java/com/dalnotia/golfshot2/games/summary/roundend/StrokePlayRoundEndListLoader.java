/*
 * Builds the round-end summaries for stroke play or Stableford. It first creates one summary per
 * golfer and puts the summary of the golfer whose id matches the stored account id at the front of
 * the list. Then, for each summary, it reads the RoundHole rows for that round, adds up strokes,
 * net strokes and par over the holes with strokes recorded, and stores a StrokePlayScoreSummary.
 * The round score is total Stableford points when the scoring type is "Stableford", and net
 * strokes minus par otherwise.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StrokePlayRoundEndListLoader extends RoundEndListLoader {

	/**
	 * Compared with "Stableford" to choose points scoring; mStableford is used only in that case.
	 */
	private String mScoringType;
	private Stableford mStableford;

	public StrokePlayRoundEndListLoader(Context context, int holeCount, List<Golfer> golfers, String scoringType, Stableford stableford) {
		super(context, holeCount, golfers);
		mScoringType = scoringType;
		mStableford = stableford;
	}

	@Override
	public List<ScorecardSummary> loadInBackground() {
		mScorecardSummaryList = new ArrayList<ScorecardSummary>();

		// Create a local scorecard summary
		ScorecardSummary localScorecardSummary = new LocalScorecardSummary();

		// Save local user's Golfer ID
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The local golfer is found by matching each golfer's unique id against this stored id,
		// which defaults to an empty string when no account id is stored.
		final String accountUniqueId = prefs.getString("account_id", "");

		ContentResolver contentResolver = mContext.getContentResolver();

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

			// If either the first name or the nickname is empty, both are replaced from
			// preferences, which may themselves be empty strings, while the last name and other
			// fields are kept.
			if (uniqueId.equals(accountUniqueId)) {
				// Without name data the scoreboard would appear blank
				if (StringUtils.isEmpty(firstName) || StringUtils.isEmpty(nickname)) {
					// Setup the device owner's name
					nickname = prefs.getString("account_nickname", "");
					firstName = prefs.getString("account_first_name", "");
					golferSummary = new GolferSummary(uniqueId, firstName, lastName, nickname, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
				}

				localScorecardSummary.setRoundId(roundId);
				localScorecardSummary.setGolferSummary(golferSummary);
				// Inserting at index 0 puts the device owner first, and the other golfers keep the
				// order of mGolfers after it.
				mScorecardSummaryList.add(0, localScorecardSummary);
			} else {
				ScorecardSummary scorecardSummary = new ScorecardSummary();
				scorecardSummary.setRoundId(roundId);
				scorecardSummary.setGolferSummary(golferSummary);
				mScorecardSummaryList.add(scorecardSummary);
			}
		}

		// Declarations
		int totalStrokes, totalNetStrokes, totalNetPar, strokes, handicapStrokes, par, strokesColumn, netStrokesColumn, parColumn, roundScore, totalPoints;

		// Process scores
		for (ScorecardSummary scorecardSummary : mScorecardSummaryList) {
			// Initialization
			totalStrokes = totalNetStrokes = totalNetPar = totalPoints = 0;

			// Process all scores for this golfer
			Cursor c = contentResolver.query(RoundHole.getContentUri(), new String[] {
					"strokes", "putts", "handicap_strokes", "par", "hole_number"
			}, "round_id=?", new String[] {
				scorecardSummary.getRoundId()
			}, null);
			// A null cursor leaves this summary without a score, so the adapter shows the
			// add-score icon for it.
			if (c != null) {
				// With no hole rows, the totals stay zero and a summary of all zeros is still
				// stored.
				if (c.moveToFirst()) {
					strokesColumn = c.getColumnIndex("strokes");
					netStrokesColumn = c.getColumnIndex("handicap_strokes");
					parColumn = c.getColumnIndex("par");

					// Process data
					do {
						strokes = c.getInt(strokesColumn);
						handicapStrokes = c.getInt(netStrokesColumn);
						par = c.getInt(parColumn);

						// Holes with zero strokes are treated as unplayed, and their par is
						// skipped too, so the result compares only played holes. For example, par
						// 4 with 5 strokes and 1 handicap stroke gives net 4, while an unplayed
						// par 5 adds nothing, giving a to-par result of 0.
						if (strokes > 0) {
							totalStrokes += strokes;
							totalNetStrokes += strokes - handicapStrokes;
							totalNetPar += par;

							// Calculate Stableford score
							if (StringUtils.equals(mScoringType, "Stableford")) {
								// Points are based on the net strokes, meaning strokes after
								// handicap strokes are taken off, measured against the hole's par.
								totalPoints += mStableford.getPoints(strokes - handicapStrokes, par);
							}
						}
					} while (c.moveToNext());
				}

				// Set summary information
				if (StringUtils.equals(mScoringType, "Stableford")) {
					roundScore = totalPoints;
				} else {
					// For example, 80 net strokes over holes whose par adds up to 72 gives a round
					// score of 8.
					roundScore = totalNetStrokes - totalNetPar;
				}
				boolean scoreSetInMotion = false;
				ScoreSummary scoreSummary = new StrokePlayScoreSummary(totalStrokes, -1, totalNetStrokes, roundScore, scoreSetInMotion);
				scorecardSummary.setScoreSummary(scoreSummary);

				c.close();
			}
		}

		return mScorecardSummaryList;
	}

}
