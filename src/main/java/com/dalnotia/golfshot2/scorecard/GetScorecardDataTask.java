/*
 * Loads the scorecard for one round group on a background thread and returns it as a map of nested
 * maps and lists. loadInBackground first reads the group row for course, facility, rating and game
 * settings. It then reads each round in the group with its golfer and hole scores, and tracks the
 * largest hole count. Finally it builds Golfer objects and, for each hole index, calls the loader
 * for the game type directly on this thread to produce that hole's summary row. The finished map
 * is kept in mResults so onStartLoading can deliver it again instead of reloading, and a map
 * passed to the constructor is delivered without touching the database.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.scorecard.MatchPlayScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.NassauScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.SkinsScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.StrokePlayScorecardListLoader;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.utils.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetScorecardDataTask extends AsyncTaskLoader<HashMap<String,Object>> {

    /**
     * Cached result: null makes onStartLoading force a load, non-null is delivered as is.
     */
    private HashMap<String,Object> mResults;

    private String mRoundGroupUID;

    public GetScorecardDataTask(Context context, String roundGroupUid) {
        // Starts with no cached result, so the first start always queries the database.
        this(context, roundGroupUid, null);
    }

    /**
     * A non-null results map is delivered unchanged by onStartLoading and loadInBackground is
     * never run for it.
     */
    public GetScorecardDataTask(Context context, String roundGroupUid,
                                HashMap<String,Object> results) {
        super(context);
        mRoundGroupUID = roundGroupUid;
        mResults = results;
    }

    @Override
    public HashMap<String,Object> loadInBackground() {

        // Built fresh on every load and only stored in mResults once complete, so the cache never
        // holds a partial result.
        HashMap<String,Object> results = new HashMap<>();

        // Access our global state via the application.
        Golfshot golfShotState = Golfshot.getInstance();

        // These stay null when there is no group row; the per-hole loaders then get null names,
        // and a null gameType falls through to the stroke play branch.
        String frontCourseName = null;
        String facilityName = null;
        String frontTeeName = null;
        String backTeeName = null;
        String backCourseId = null;

        String gameType = null;
        String scoringType = null;
        Stableford stableford = null;

        // Get the data I need from the database.
        // Get the group round.
        HashMap<String,Object> group = new HashMap<>();

        Cursor grc = null;
        // A null or empty UID skips both queries, so the result still has CourseInfo (with only
        // NumberOfHoles 0), an empty ScoreSummary and an empty Golfers list, but no ScoringInfo.
        if (StringUtils.isNotEmpty(mRoundGroupUID)) {
            grc = golfShotState.roundDao.getRoundsGroupByUniqueId(mRoundGroupUID);
        }
        if (grc != null) {
            if (grc.moveToFirst()) {
                grc.getString(grc.getColumnIndexOrThrow("front_course_id"));
                // A non-empty back course id is what later makes hole indexes 9 and up count from
                // the start of the back course card.
                backCourseId = grc.getString(grc.getColumnIndexOrThrow("back_course_id"));

                // Get the course name.
                frontCourseName = grc.getString(grc.getColumnIndexOrThrow("front_course_name"));
                String backCourseName = grc.getString(grc.getColumnIndexOrThrow("back_course_name"));
                // Get the facility name.
                facilityName = grc.getString(grc.getColumnIndexOrThrow("facility_name"));
                int slope = grc.getInt(grc.getColumnIndexOrThrow("slope"));
                float rating = grc.getFloat(grc.getColumnIndexOrThrow("rating"));

                group.put("FacilityName", facilityName);
                group.put("FrontCourseName", frontCourseName);
                group.put("BackCourseName", backCourseName);
                group.put("Slope",slope);
                group.put("Rating",rating);

                // Get the game type.
                gameType = GameTypeUtils.fromName(grc.getString(grc.getColumnIndexOrThrow("game_type")));

                // Get the scoring type.
                scoringType = ScoringTypeUtils.fromName(grc.getString(grc.getColumnIndexOrThrow("scoring_type")));

                // Get the scoring info.
                stableford = Stableford.fromString(
                        grc.getString(grc.getColumnIndexOrThrow("scoring_info")));

                // ScoringInfo is added only inside this branch, so it is absent from the results
                // when the group row is missing.
                HashMap<String, Object> scoringInfo = new HashMap<>();
                scoringInfo.put("GameType",gameType);
                scoringInfo.put("ScoringType",scoringType);
                scoringInfo.put("Stableford", stableford);
                results.put("ScoringInfo",scoringInfo);

                //Put the go time in the courseInfo
                group.put("StartTime",grc.getLong(grc.getColumnIndexOrThrow("start_time")));
            }
            grc.close();
        }
        // The same map object is stored here, so NumberOfHoles, which is put into group after the
        // rounds are read, still appears in the returned CourseInfo.
        results.put("CourseInfo", group);

        // Get the list of Golfers with data.
        ArrayList<HashMap<String,Object>> golfers = new ArrayList<HashMap<String,Object>>();

        // Keep track of the number of holes in this group.
        int groupHoleCount = 0;
        // Hole count of the most recently read round.
        int roundHoleCount = 0;

        // Get the round UIDs.
        Cursor roundsCursor = null;
        if (StringUtils.isNotEmpty(mRoundGroupUID)) {
            roundsCursor = golfShotState.roundDao.getRoundsUidGidTeamNumberSortOrder(mRoundGroupUID);
        }
        if (roundsCursor != null && roundsCursor.getCount() > 0) {
            if (roundsCursor.getCount() > 0) {
                roundsCursor.moveToFirst();
                // The cursor is stepped by count, with moveToNext at the end of each pass, so each
                // round row yields exactly one golferInfo entry.
                for (int ii = 0; ii < roundsCursor.getCount(); ii++) {
                    String roundUID = roundsCursor.getString(roundsCursor.getColumnIndexOrThrow("unique_id"));
                    // Keep track of all the golfers.
                    HashMap<String,Object> golferInfo = new HashMap<String,Object>();
                    // Save off the team index.
                    golferInfo.put("TeamIndex",roundsCursor.getInt(roundsCursor.getColumnIndexOrThrow("team_number")));
                    frontTeeName = roundsCursor.getString(roundsCursor.getColumnIndexOrThrow("front_tee_name"));
                    backTeeName = roundsCursor.getString(roundsCursor.getColumnIndexOrThrow("back_tee_name"));
                    golferInfo.put("FrontTeeName", frontTeeName);
                    golferInfo.put("BackTeeName", backTeeName);

                    // Get the Golfer info.
                    String golferUID = roundsCursor.getString(roundsCursor.getColumnIndexOrThrow("golfer_account_id"));
                    // When no golfer row is found, golferInfo keeps only TeamIndex, tees and
                    // Scores; Name, Handicap, RoundUID and GolferUID are absent and read back as
                    // null in the team loop below.
                    Cursor gc = golfShotState.roundDao.getGolferById(golferUID);
                    if (gc != null) {
                        if (gc.moveToFirst()) {
                            // If we are Me, then get the name from the prefs.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

                            String account_id = prefs.getString("account_id", null);
                            String firstName = gc.getString(gc.getColumnIndexOrThrow("first_name"));
                            String lastName = gc.getString(gc.getColumnIndexOrThrow("last_name"));
                            String nickName = gc.getString(gc.getColumnIndexOrThrow("nickname"));
                            String email = gc.getString(gc.getColumnIndexOrThrow("email"));
                            float handicap = gc.getFloat(gc.getColumnIndexOrThrow("handicap"));
                            String display_name = AccountUtils.getDisplayName(firstName, lastName, nickName);
                            // If this is Me, then see if we have a name in the preferences.
                            if (account_id != null && account_id.equalsIgnoreCase(golferUID)) {
                                if (display_name == null || StringUtils.isEmpty(display_name)) {
                                    // Falls back to the stored first name preference, else to the
                                    // part of the email before "@".
                                    display_name = prefs.getString("account_first_name", email.substring(0, email.indexOf("@")));
                                }
                            }
                            golferInfo.put("Name",display_name);
                            golferInfo.put("Handicap",handicap);
                            golferInfo.put("RoundUID",roundUID);
                            golferInfo.put("GolferUID", golferUID);
                        }
                        gc.close();
                    }

                    // Create a list to hold the hole scores for this golfer.
                    ArrayList<HashMap<String,Object>> scores = new ArrayList<HashMap<String,Object>>();
                    // Reset for each round; groupHoleCount keeps the largest.
                    roundHoleCount = 0;

                    // Get the Hole scores.
                    Cursor hsc = golfShotState.roundDao.getRoundHolesASC(roundUID);
                    // Each row of this cursor becomes one hole entry, so roundHoleCount counts
                    // rows, not the highest hole_number.
                    if (hsc != null) {
                        if (hsc.getCount() > 0) {
                            hsc.moveToFirst();
                            for (int jj = 0; jj < hsc.getCount(); jj++) {
                                HashMap<String,Object> hs = new HashMap<String,Object>();
                                int holeNumber = hsc.getInt(hsc.getColumnIndexOrThrow("hole_number"));
                                int strokes = hsc.getInt(hsc.getColumnIndexOrThrow("strokes"));
                                int putts = hsc.getInt(hsc.getColumnIndexOrThrow("putts"));
                                int par = hsc.getInt(hsc.getColumnIndexOrThrow("par"));
                                int sandShots = hsc.getInt(hsc.getColumnIndexOrThrow("sand_shots"));
                                int penalties = hsc.getInt(hsc.getColumnIndexOrThrow("penalties"));
                                int pickedUpBall = hsc.getInt(hsc.getColumnIndexOrThrow("picked_up_ball"));
                                String teeShotResult = hsc.getString(hsc.getColumnIndexOrThrow("tee_shot_result"));
                                int handicapStrokes = hsc.getInt(hsc.getColumnIndexOrThrow("handicap_strokes"));

                                // Determine if this is a GIR or not.
                                boolean gir = false;
                                // Green in regulation means strokes before putting are at most par
                                // minus 2 and the ball was not picked up, e.g. par 4 with 4
                                // strokes and 2 putts gives 2 <= 2 (GIR), but 5 strokes and 2
                                // putts gives 3 <= 2 (no GIR).
                                if (pickedUpBall == 0 && ((strokes - putts) <= (par - 2))) {
                                    gir = true;
                                }

                                hs.put("HoleNumber", holeNumber);
                                hs.put("Score", strokes);
                                hs.put("Putts", putts);
                                hs.put("SandShots", sandShots);
                                hs.put("Penalties", penalties);
                                hs.put("PickedUpBall", pickedUpBall);
                                hs.put("TeeShotResult", teeShotResult);
                                hs.put("Par", par);
                                hs.put("GIR", gir);
                                hs.put("HandicapStrokes", handicapStrokes);
                                // Add the hole to the list of hole scores for this golfer.
                                scores.add(hs);
                                hsc.moveToNext();
                                roundHoleCount++;
                            }
                        }
                        hsc.close();
                    }
                    // Add the list of hole scores to the golfer object.
                    golferInfo.put("Scores", scores);
                    // Add this golfer to our list of golfers.
                    golfers.add(golferInfo);
                    roundsCursor.moveToNext();
                    // Keep the largest hole count of the rounds.
                    if (roundHoleCount > groupHoleCount) {
                        groupHoleCount = roundHoleCount;
                    }
                }
            }
            roundsCursor.close();
        }
        // Add the number of holes to the course info dictionary.
        group.put("NumberOfHoles", groupHoleCount);
        // Loop over the golfers and create our team list.
        ArrayList<Golfer> teamList = new ArrayList<Golfer>();
        for (HashMap<String,Object> golfer : golfers) {
            String golferID = (String) golfer.get("GolferUID");
            String roundID = (String) golfer.get("RoundUID");
            Float storedHandicap = (Float) golfer.get("Handicap");
            // A missing golfer row leaves Handicap null, which becomes 0 here; TeamIndex is always
            // set, so the Integer unboxing below has a value.
            float handicap = storedHandicap != null ? storedHandicap : 0f;
            int teamNumber = (Integer) golfer.get("TeamIndex");
            // Create a Golfer object.

            Golfer g = new Golfer(golferID, roundID, null, null, null, null, null, handicap, teamNumber);

            teamList.add(g);
        }
        // We need to go through the scores and create the summary.
        ArrayList<List<Object>> scoreSummary = new ArrayList<>(groupHoleCount);
        // One summary row is built for each hole index from 0 to groupHoleCount - 1, so a group
        // with no hole rows gives an empty ScoreSummary.
        for (int ii = 0; ii < groupHoleCount; ii++) {
            int cardNine = 0;

            // With a back course, index 12 is passed as 12 overall and 3 on its card; without one,
            // both values are 12.
            if ((ii >= 9) && !StringUtils.isEmpty(backCourseId)) {
                cardNine = 9;
            }

            List summary;
            // Any game type not matched below, null included, uses stroke play, and only the
            // stroke play loader receives scoringType and stableford.
            if (StringUtils.equals(gameType, "None")) {
                summary = (List) new StrokePlayScorecardListLoader(
                        golfShotState,
                        ii, ii - cardNine,
                        facilityName, frontCourseName,
                        teamList,
                        scoringType, stableford).loadInBackground();
            } else if (StringUtils.equals(gameType, "Match")) {
                summary = (List) new MatchPlayScorecardListLoader(
                        golfShotState,
                        ii, ii - cardNine,
                        facilityName, frontCourseName,
                        teamList).loadInBackground();
            } else if (StringUtils.equals(gameType, "Nassau")) {
                summary = (List) new NassauScorecardListLoader(
                        golfShotState,
                        ii, ii - cardNine,
                        facilityName, frontCourseName,
                        teamList).loadInBackground();
            } else if (StringUtils.equals(gameType, "Skins")) {
                summary = (List) new SkinsScorecardListLoader(
                        golfShotState,
                        ii, ii - cardNine,
                        facilityName, frontCourseName,
                        teamList).loadInBackground();
            } else {
                // Default to stroke play.
                summary = (List) new StrokePlayScorecardListLoader(
                        golfShotState,
                        ii, ii - cardNine,
                        facilityName, frontCourseName,
                        teamList,
                        scoringType, stableford).loadInBackground();
            }

            // Index ii of scoreSummary holds the row for hole ii + 1.
            scoreSummary.add(summary);
        }
        // Add the scoreSummary to the results.
        results.put("ScoreSummary",scoreSummary);
        // Add the golfers to the results.
        results.put("Golfers", golfers);

        // Storing the result lets a later onStartLoading deliver it without another query.
        mResults = results;
        return mResults;
    }

    @Override
    protected void onStartLoading() {
        // Loads on the first start and delivers the cached map on each later start.
        if (mResults == null) {
            forceLoad();
        } else {
            deliverResult(mResults);
        }
    }
}
