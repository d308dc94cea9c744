/*
 * Gathers, on a background thread, everything a scorecard screen needs for one round group and
 * returns it as a map with the keys CourseInfo, ScoringInfo (when the group row exists), Golfers
 * and ScoreSummary. It reads the round group row for course and scoring settings, then each round
 * in the group in sort order, with that golfer's name and handicap and one entry per recorded
 * hole. From those rounds it builds Golfer objects and runs a game-specific ScorecardListLoader
 * for every hole index up to the largest hole count of any player. The finished map is kept in
 * mResults so later starts hand it back without querying again.
 */
package com.dalnotia.golfshot.scorecard;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.scorecard.MatchPlayScorecardListLoader;
import com.dalnotia.golfshot.games.summary.scorecard.NassauScorecardListLoader;
import com.dalnotia.golfshot.games.summary.scorecard.ScorecardListLoader;
import com.dalnotia.golfshot.games.summary.scorecard.SkinsScorecardListLoader;
import com.dalnotia.golfshot.games.summary.scorecard.StrokePlayScorecardListLoader;
import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.round.objects.Golfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * TODO: This class needs a _lot_ of refactoring...
 * 
 * 
 */
public class GetScorecardDataTask extends AsyncTaskLoader<HashMap<String, Object>> {

	/**
	 * Null until loadInBackground has finished once; after that onStartLoading delivers this
	 * cached map instead of reloading.
	 */
	private HashMap<String, Object> mResults;
	private String mRoundGroupUID;
	
	public GetScorecardDataTask(Context context, String roundGroupUID) {
		super(context);
		mRoundGroupUID = roundGroupUID;
	}
	
	@Override
	protected void onStartLoading() {
		// Only the first start, or a start before any load has finished, triggers forceLoad and so
		// the content provider queries.
		if(mResults == null) {
			forceLoad();
		} else {
			deliverResult(mResults);
		}
	}

	@Override
	public HashMap<String, Object> loadInBackground() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		
		Golfshot app = Golfshot.getInstance();
		HashMap<String, Object> courseMap = new HashMap<String, Object>();
		// holes counts the hole rows of the round being read and is reset per round, while
		// maxHoles keeps the largest count seen across all rounds.
		int holes = 0;
		int maxHoles = 0;
		String frontCourseUID = null, backCourseUID = null;
		String facilityName = null, frontCourse = null, backCourse = null;
		GameType gameType = null;
		ScoringType scoringType = null;
		Stableford stableford = null;
		
		//Get round group info
		Cursor detailsCursor = app.getContentResolver().query(RoundGroups.CONTENT_URI, 
				new String[] {"front_course_id", 
						"back_course_id",
						"start_time",
						"game_type",
						"scoring_type",
						"scoring_info",
						"front_course_name",
						"back_course_name",
						"facility_name"},
				"unique_id=?", new String[] {mRoundGroupUID}, null);
		
		// When no group row matches, ScoringInfo is never added, gameType stays null (later
		// treated as NONE) and CourseInfo ends up holding only NumberOfHoles.
		if(detailsCursor != null && detailsCursor.getCount() > 0) {
			detailsCursor.moveToFirst();
			
			frontCourseUID = detailsCursor.getString(detailsCursor.getColumnIndex("front_course_id"));
			backCourseUID = detailsCursor.getString(detailsCursor.getColumnIndex("back_course_id"));
			frontCourse = detailsCursor.getString(detailsCursor.getColumnIndex("front_course_name"));
			backCourse = detailsCursor.getString(detailsCursor.getColumnIndex("back_course_name"));
			facilityName = detailsCursor.getString(detailsCursor.getColumnIndex("facility_name"));
			courseMap.put("FacilityName", facilityName);
			courseMap.put("FrontCourseName", frontCourse);
			courseMap.put("BackCourseName", backCourse);
			
			gameType = GameType.fromName(detailsCursor.getString(detailsCursor.getColumnIndex("game_type")));
			scoringType = ScoringType.fromName(detailsCursor.getString(detailsCursor.getColumnIndex("scoring_type")));
			stableford = Stableford.fromString(detailsCursor.getString(detailsCursor.getColumnIndex("scoring_info")));
			
			HashMap<String, Object> scoringInfo = new HashMap<String, Object>();
			scoringInfo.put("GameType", gameType);
			scoringInfo.put("ScoringType", scoringType);
			scoringInfo.put("Stableford", stableford);
			
			result.put("ScoringInfo", scoringInfo);
			
			courseMap.put("StartTime", detailsCursor.getLong(detailsCursor.getColumnIndex("start_time")));
		}
		// Closed outside the row check so an empty but non-null cursor is still released.
		if(detailsCursor != null) {
			detailsCursor.close();
		}
		
		result.put("CourseInfo", courseMap);
		
		//Now go through all the players
		ArrayList<HashMap<String, Object>> golfersArray = new ArrayList<HashMap<String, Object>>();
		// Ordering by sort_order makes the Golfers list, and the players list built from it,
		// follow the same player order.
		Cursor roundsCursor = app.getContentResolver().query(Rounds.CONTENT_URI,
				new String[] {"unique_id", "golfer_id", "_id", "team_number", "sort_order"},
				"round_group_id=?",
				new String[] {mRoundGroupUID}, "sort_order ASC");
		
		if(roundsCursor != null && roundsCursor.getCount() > 0) {
			roundsCursor.moveToFirst();
			
			String roundUID, golferUID;
			// The loop is bounded by getCount and advances with moveToNext at the end of each
			// pass, so the first pass reads the row selected by moveToFirst.
			for(int cc = 0; cc < roundsCursor.getCount(); cc++) {
				roundUID = roundsCursor.getString(roundsCursor.getColumnIndex("unique_id"));
				holes = 0;
				HashMap<String, Object> data = new HashMap<String, Object>();
				
				data.put("TeamIndex", roundsCursor.getInt(roundsCursor.getColumnIndex("team_number")));
				
				golferUID = roundsCursor.getString(roundsCursor.getColumnIndex("golfer_id"));
				Cursor golferCursor = app.getContentResolver().query(Golfers.CONTENT_URI,
						new String[] {"first_name", "last_name", "nickname", "handicap"},
						"unique_id=?",
						new String[] {golferUID}, null);
				
				// If the golfer row is missing, this entry gets no Name, Handicap, RoundUID or
				// GolferUID, so the Golfer built later has null ids and a handicap of 0.
				if(golferCursor != null && golferCursor.getCount() > 0) {
					golferCursor.moveToFirst();
					
					String fname = golferCursor.getString(golferCursor.getColumnIndex("first_name"));
					String lname = golferCursor.getString(golferCursor.getColumnIndex("last_name"));
					String nickName = golferCursor.getString(golferCursor.getColumnIndex("nickname"));
					float handicap = golferCursor.getFloat(golferCursor.getColumnIndex("handicap"));
					
					String displayName = Utility.getDisplayName(fname, lname, nickName);
					data.put("Name", displayName);
					data.put("Handicap", handicap);
					data.put("RoundUID", roundUID);
					data.put("GolferUID", golferUID);
				}
				if(golferCursor != null) {
					golferCursor.close();
				}
				
				//Get hole stats
				ArrayList<HashMap<String, Object>> scoreArray = new ArrayList<HashMap<String, Object>>();
				// A null projection returns every column, and sorting by number keeps each
				// player's Scores list in hole order.
				Cursor holesCursor = app.getContentResolver().query(RoundHole.CONTENT_URI, null,
						"round_id=?",
						new String[] {roundUID}, "number ASC");
				
				if(holesCursor != null && holesCursor.getCount() > 0) {
					holesCursor.moveToFirst();
					
					for(int zz = 0; zz < holesCursor.getCount(); zz++) {
						HashMap<String, Object> scoreData = new HashMap<String, Object>();
						int holeNumber = holesCursor.getInt(holesCursor.getColumnIndex("number"));
						int strokes = holesCursor.getInt(holesCursor.getColumnIndex("strokes"));
						int putts = holesCursor.getInt(holesCursor.getColumnIndex("putts"));
						int par = holesCursor.getInt(holesCursor.getColumnIndex("par"));
						int sandShots = holesCursor.getInt(holesCursor.getColumnIndex("sand_shots"));
						int penalties = holesCursor.getInt(holesCursor.getColumnIndex("penalties"));
						int pickedUp = holesCursor.getInt(holesCursor.getColumnIndex("picked_up_ball"));
						String teeShotResult = holesCursor.getString(holesCursor.getColumnIndex("tee_shot_result"));
						int handicapStrokes = holesCursor.getInt(holesCursor.getColumnIndex("handicap_strokes"));
						
						// A picked-up ball never counts as a green in regulation; otherwise the
						// green was reached within par minus two strokes. For example, par 4 with
						// 4 strokes and 2 putts gives 2 <= 2, so true, while 5 strokes and 2 putts
						// gives 3 <= 2, so false.
						boolean gir = false;
						if(pickedUp == 0) {
							if(strokes - putts <= par - 2) {
								gir = true;
							} else {
								gir = false;
							}
						}
						
						scoreData.put("HoleNumber", holeNumber);
						scoreData.put("Score", strokes);
						scoreData.put("Putts", putts);
						scoreData.put("SandShots", sandShots);
						scoreData.put("Penalties", penalties);
						scoreData.put("PickedUpBall", pickedUp);
						scoreData.put("TeeShotResult", teeShotResult);
						scoreData.put("Par", par);
						scoreData.put("GIR", gir);
						scoreData.put("HandicapStrokes", handicapStrokes);
						
						scoreArray.add(scoreData);
						holesCursor.moveToNext();
						// This counts stored hole rows, not the highest hole number, so a round
						// with unplayed gaps reports fewer holes.
						holes++;
					}
				}
				if(holesCursor != null) {
					holesCursor.close();
				}
				
				//Save all of these scores for this player
				data.put("Scores", scoreArray);
				golfersArray.add(data);
				roundsCursor.moveToNext();
				
				//If this player holes_played is more than the others, choose higher
				if(holes > maxHoles) {
					maxHoles = holes;
				}
			}
		}
		if(roundsCursor != null) {
			roundsCursor.close();
		}
		
		//Save found details
		courseMap.put("NumberOfHoles", maxHoles);
		
		//Prep for loader
		ArrayList<Golfer> players = new ArrayList<Golfer>();
		
		for(HashMap<String, Object> data : golfersArray) {
			String golferUID = (String)data.get("GolferUID");
			String roundUID = (String)data.get("RoundUID");
			// The handicap was stored boxed as a Float, and an entry without golfer data falls
			// back to 0.
			Float storedHandicap = (Float)data.get("Handicap");
			float handicap = storedHandicap != null ? storedHandicap : 0f;
			// TeamIndex is put for every round before the golfer lookup, so this unboxing always
			// finds a value.
			int teamIndex = (Integer)data.get("TeamIndex");
			Golfer player = new Golfer(golferUID, roundUID, null, null, null, null, null, handicap, teamIndex);
			players.add(player);
		}
		
		// Entries are added in hole order, so list position matches the zero-based hole index cc.
		ArrayList<Object> allHolesList = new ArrayList<Object>(maxHoles);
		
		//Get all the summaries for the scores in all the holes
		ScorecardListLoader holeLoader;
		for(int cc = 0; cc < maxHoles; cc++) {
			int convertedHole = cc;
			//Holes on the back course are numbered from the start of that course
			if(cc >= 9 && !StringUtils.isEmpty(backCourseUID)) {
				convertedHole = cc - 9;
			}
			holeLoader = null;
			// A group row that was missing or gave a null game type falls into the NONE case, as
			// stroke play.
			switch(gameType != null ? gameType : GameType.NONE) {
				case NONE:
					//Stroke play and Stableford both use this format
					holeLoader = new StrokePlayScorecardListLoader(app, cc, convertedHole, facilityName, frontCourse,
							players, scoringType, stableford);
				break;

				case MATCH:
					//Match play uses its own format
					holeLoader = new MatchPlayScorecardListLoader(app, cc, convertedHole, facilityName, frontCourse, players);
				break;

				case NASSAU:
					//Nassau uses another
					holeLoader = new NassauScorecardListLoader(app, cc, convertedHole, facilityName, frontCourse, players);
				break;

				case SKINS:
					//Skins uses yet another
					holeLoader = new SkinsScorecardListLoader(app, cc, convertedHole, facilityName, frontCourse, players);
				break;
			
				default: 
					//Stroke play and Stableford both use this format
					holeLoader = new StrokePlayScorecardListLoader(app, cc, convertedHole, facilityName, frontCourse,
							players, scoringType, stableford);
				break;
			}
			
			if(holeLoader != null) {
				// The per-hole loader's loadInBackground is called directly, so every hole's
				// summary is computed synchronously on this loader's thread.
				List<ScorecardSummary> holeData = holeLoader.loadInBackground();
				allHolesList.add(holeData);
			}
		}
		
		result.put("ScoreSummary", allHolesList);
		result.put("Golfers", golfersArray);
		
		// Caching here lets onStartLoading redeliver the same map after a restart without reading
		// the provider again.
		mResults = result;
		return result;
	}

}
