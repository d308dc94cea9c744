/*
 * Collects, on a background thread, the data the round-end screen needs for a handicap posting:
 * account state and handicap, the round group's front and back course ids and tee names, tee box
 * and facility details from the local handicap tables, and gross and adjusted scores.
 * loadInBackground runs the steps in a fixed order. getTeeBoxes sets the tee box ids that
 * populateTeeInformation reads, and calculateSuggestedScore runs last. mDoesMatchExist gates the
 * later steps, and any lookup that finds no row or gets a null cursor clears it. The loader's own
 * result is always null, so callers read every outcome through the getters once the load has
 * finished.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsLookupEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;

import org.apache.commons.lang3.StringUtils;

public class RoundEndHandicapLoader extends AsyncTaskLoader<Object> {

    private final String mRoundGroupId;

    private boolean mDoesAccountExist;
    /**
     * Becomes true only when a front tee box id was found and, if the round has a back course, a
     * back tee box id too. Later tee, facility or score lookups that find nothing reset it to
     * false.
     */
    private boolean mDoesMatchExist;
    private boolean mIsAccountActive;
    /**
     * Sum of per-hole ESC scores from HandicapUtility, while mGrossScore is the plain sum of
     * strokes for the same holes.
     */
    private int mAdjustedScore;
    private int mGrossScore;

    /**
     * Handicap from the account response, or the response's default handicap when the real value
     * is NaN.
     */
    private double mHandicap;
    private double mTeeBoxRatingBack;
    private double mTeeBoxRatingFront;

    private String mCourseIdBack;
    private String mCourseIdFront;
    private String mCourseNameBack;
    private String mCourseNameFront;
    private String mFacilityId;
    private String mFacilityCity;
    private String mFacilityName;
    private String mFacilityState;
    private String mTeeBoxColorBack;
    private String mTeeBoxColorFront;
    private String mTeeBoxIdBack;
    private String mTeeBoxIdFront;
    private String mTeeBoxNameBack;
    private String mTeeBoxNameFront;

    private int mTeeBoxSlopeBack;
    private int mTeeBoxSlopeFront;

    public RoundEndHandicapLoader(Context context, String roundGroupId) {
        super(context);
        mRoundGroupId = roundGroupId;
    }

    /**
     * Sums every hole row of this round group for the given golfer. Raw strokes go into the gross
     * score and the ESC-adjusted strokes into the adjusted score. Both totals are reset only when
     * at least one row exists. With no rows or a null cursor, the match is marked missing and the
     * totals are left as they were.
     */
    private void calculateSuggestedScore(final String golferAccountId) {

        Cursor stats = getContext().getContentResolver().query(RoundGroups.getStatsDataUri(),
                new String[] {
                        "round_holes.strokes",
                        "round_holes.par",
                        "round_holes.handicap_strokes"
                },
                "rounds_group.unique_id=? AND rounds.golfer_account_id=?",
                new String[] { mRoundGroupId, golferAccountId }, null);

        if (stats != null) {
            if (stats.moveToFirst()) {
                mGrossScore = 0;
                mAdjustedScore = 0;

                // Columns are looked up by bare name, without the table prefix used in the
                // projection.
                int strokesColumn = stats.getColumnIndex("strokes");
                int parColumn = stats.getColumnIndex("par");
                int handicapStrokesColumn = stats.getColumnIndex("handicap_strokes");

                do {
                    int strokes = stats.getInt(strokesColumn);
                    int par = stats.getInt(parColumn);
                    int handicapStrokes = stats.getInt(handicapStrokesColumn);
                    mGrossScore += strokes;
                    // A hole with zero or fewer strokes is scored for ESC as if 100 strokes were
                    // taken, so the ESC cap decides its value. For example, a blank par 4 hole
                    // adds 0 to the gross score but adds computeEscScore(100, 4, handicapStrokes)
                    // to the adjusted score.
                    if (strokes > 0) {
                        mAdjustedScore += HandicapUtility.computeEscScore(strokes, par, handicapStrokes);
                    } else {
                        mAdjustedScore += HandicapUtility.computeEscScore(100, par, handicapStrokes);
                    }
                } while (stats.moveToNext());
            } else {
                mDoesMatchExist = false;
            }
            stats.close();
        } else {
            mDoesMatchExist = false;
        }

    }

    /**
     * Resolves tee box unique ids by matching search id, course id and tee name in the lookup
     * table, taking the first matching row. The COLLATE NOCASE applies only to the tee name
     * comparison. The back lookup runs only when a back course id is non-empty. If nothing
     * matches, the id field is left unchanged, and loadInBackground reads an empty id as no match.
     */
    private void getTeeBoxes(long searchId, String frontCourseId, String frontTeeBoxName, String backCourseId,
                             String backTeeBoxName) {

        ContentResolver resolver = getContext().getContentResolver();

        Cursor teeBox = resolver.query(HandicapsLookupEntity.getContentUri(),
                new String[] {
                        "tee_box_unique_id"
                },
                "search_id=? AND course_id=? AND tee_box_name=? COLLATE NOCASE",
                new String[] {
                        String.valueOf(searchId), frontCourseId, frontTeeBoxName
                },
                null);

        if (teeBox != null) {
            if (teeBox.moveToFirst()) {
                mTeeBoxIdFront = teeBox.getString(teeBox.getColumnIndexOrThrow("tee_box_unique_id"));
            }
            teeBox.close();
        }

        if (StringUtils.isNotEmpty(backCourseId)) {
            teeBox = resolver.query(HandicapsLookupEntity.getContentUri(),
                    new String[] {
                            "tee_box_unique_id"
                    },
                    "search_id=? AND course_id=? AND tee_box_name=? COLLATE NOCASE",
                    new String[] { String.valueOf(searchId), backCourseId, backTeeBoxName },
                    null);

            if (teeBox != null) {
                if (teeBox.moveToFirst()) {
                    mTeeBoxIdBack = teeBox.getString(teeBox.getColumnIndexOrThrow("tee_box_unique_id"));
                }
                teeBox.close();
            }
        }

    }

    /**
     * Must run after getTeeBoxes, because it queries tee details by mTeeBoxIdFront and
     * mTeeBoxIdBack, each restricted to this search. The front row also supplies the facility id
     * that the facility query at the end depends on. A missing row clears mDoesMatchExist, but the
     * remaining queries still run.
     */
    private void populateTeeInformation(long searchId) {

        ContentResolver resolver = getContext().getContentResolver();

        Cursor teeBoxes = resolver.query(HandicapsTeeBoxesEntity.getTeeBoxesUri(mTeeBoxIdFront), null,
                "search_id=?",
                new String[] { String.valueOf(searchId) }, null);

        if (teeBoxes != null) {
            if (teeBoxes.moveToFirst()) {
                mCourseIdFront = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("course_id"));
                mCourseNameFront = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("course_name"));
                mTeeBoxColorFront = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("color"));
                mTeeBoxNameFront = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("name"));
                mTeeBoxRatingFront = teeBoxes.getDouble(teeBoxes.getColumnIndexOrThrow("rating"));
                mTeeBoxSlopeFront = teeBoxes.getInt(teeBoxes.getColumnIndexOrThrow("slope"));
                mFacilityId = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("facility_id"));
            } else {
                mDoesMatchExist = false;
            }
            teeBoxes.close();
        } else {
            mDoesMatchExist = false;
        }

        // The back tee is read only when a back tee box id was found; otherwise the back fields
        // keep their previous or default values.
        if (StringUtils.isNotEmpty(mTeeBoxIdBack)) {
            teeBoxes = resolver.query(HandicapsTeeBoxesEntity.getTeeBoxesUri(mTeeBoxIdBack), null,
                    "search_id=?",
                    new String[] { String.valueOf(searchId) }, null);

            if (teeBoxes != null) {
                if (teeBoxes.moveToFirst()) {
                    mCourseIdBack = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("course_id"));
                    mCourseNameBack = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("course_name"));
                    mTeeBoxColorBack = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("color"));
                    mTeeBoxNameBack = teeBoxes.getString(teeBoxes.getColumnIndexOrThrow("name"));
                    mTeeBoxRatingBack = teeBoxes.getDouble(teeBoxes.getColumnIndexOrThrow("rating"));
                    mTeeBoxSlopeBack = teeBoxes.getInt(teeBoxes.getColumnIndexOrThrow("slope"));
                } else {
                    mDoesMatchExist = false;
                }
                teeBoxes.close();
            } else {
                mDoesMatchExist = false;
            }

        }

        // Uses the facility id read from the front tee row, so if that row was missing the id may
        // still be null here.
        Cursor facility = resolver.query(HandicapsFacilitiesEntity.getFacilitiesUri(mFacilityId),
                new String[] {
                        "name",
                        "city",
                        "state"
                },
                "search_id=?",
                new String[] { String.valueOf(searchId) }, null);

        if (facility != null) {
            if (facility.moveToFirst()) {
                mFacilityName = facility.getString(facility.getColumnIndexOrThrow("name"));
                mFacilityCity = facility.getString(facility.getColumnIndexOrThrow("city"));
                mFacilityState = facility.getString(facility.getColumnIndexOrThrow("state"));
            } else {
                mDoesMatchExist = false;
            }
            facility.close();
        } else {
            mDoesMatchExist = false;
        }

    }

    @Override
    public Object loadInBackground() {

        String authToken = AuthToken.get(getContext());
        String userAgent = UserAgent.get(getContext());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        HandicapsAccountWebRequestLoader accountRequest =
                new HandicapsAccountWebRequestLoader(getContext(),
                        new HandicapsAccountRequest(authToken, userAgent));

        // The account web request runs synchronously on this background thread by calling its
        // loadInBackground directly. A null response falls back to the account data stored in
        // preferences.
        HandicapsAccountResponse response = (HandicapsAccountResponse) accountRequest.loadInBackground();
        if (response == null) {
            response = HandicapsAccountResponse.fromPreferences(preferences);
        }

        mDoesAccountExist = response.exists();
        mIsAccountActive = response.isActive();
        if (Double.isNaN(response.getHandicap())) {
            mHandicap = response.getDefaultHandicap();
        } else {
            mHandicap = response.getHandicap();
        }

        String gender = response.getGender();
        // A server gender of "Unknown" falls back to the stored account_gender preference mapped
        // through GenderUtils, and if that is also "Unknown", to "Male". This keeps "Unknown" out
        // of the search.
        if (StringUtils.equals(gender, "Unknown")) {
            gender = GenderUtils.fromValue(preferences.getString("account_gender", "Male"));
            if (StringUtils.equals(gender, "Unknown")) {
                gender = "Male";
            }
        }

        String courseIdFront = null;
        String courseIdBack = null;
        String teeBoxNameFront = null;
        String teeBoxNameBack = null;

        // account_id defaults to an empty string, so without a stored id both round queries match
        // only rows whose golfer account id is empty.
        final String golferAccountId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("account_id", "");
        Cursor courses = getContext().getContentResolver().query(RoundGroups.getRoundGroupsJoinedRoundsUri(),
                new String[] {
                        "rounds_group.front_course_id",
                        "rounds.front_tee_name",
                        "rounds_group.back_course_id",
                        "rounds.back_tee_name"
                },
                "rounds_group.unique_id=? AND golfer_account_id=?",
                new String[] { mRoundGroupId, golferAccountId }, null);
        if (courses != null) {
            // Only the first joined row is used. With no row, the course ids and tee names stay
            // null and are passed to the search as null.
            if (courses.moveToFirst()) {
                courseIdFront = courses.getString(courses.getColumnIndexOrThrow("front_course_id"));
                teeBoxNameFront = courses.getString(courses.getColumnIndexOrThrow("front_tee_name"));
                courseIdBack = courses.getString(courses.getColumnIndexOrThrow("back_course_id"));
                teeBoxNameBack = courses.getString(courses.getColumnIndexOrThrow("back_tee_name"));
            }
            courses.close();
        }

        long time = System.currentTimeMillis();
        // The search is keyed on the current time, both course ids and the gender. A result of -1
        // ends the load before any tee, facility or score field is touched.
        long searchId = HandicapsSearchEntity.getSearchId(getContext(), time, courseIdFront, courseIdBack, gender);
        if (searchId == -1L) {
            return null;
        }

        getTeeBoxes(searchId, courseIdFront, teeBoxNameFront, courseIdBack, teeBoxNameBack);
        // Example: an 18-hole round whose back tee name matched no lookup row has a front id and a
        // non-empty back course id but an empty back id, so the flag is false and nothing further
        // is loaded. With an empty back course id, the front id alone is enough.
        mDoesMatchExist = StringUtils.isNotEmpty(mTeeBoxIdFront) && (StringUtils.isEmpty(courseIdBack) || StringUtils.isNotEmpty(mTeeBoxIdBack));
        if (mDoesMatchExist) {
            // Tee information is loaded before the score, and both steps can still clear the flag,
            // so doesMatchExists reflects every lookup once the load ends.
            populateTeeInformation(searchId);
            calculateSuggestedScore(golferAccountId);
        }

        // The return value carries nothing; results live in the fields read by the getters.
        return null;
    }

    /**
     * Forces a load on every start, so each start repeats the web request and all queries instead
     * of reusing an earlier result.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    public boolean doesAccountExist() {
        return mDoesAccountExist;
    }

    /**
     * True only if every lookup of the last completed load succeeded; read it before trusting the
     * tee, facility and score getters.
     */
    public boolean doesMatchExists() {
        return mDoesMatchExist;
    }

    public int getAdjustedScore() {
        return mAdjustedScore;
    }

    public String getCourseIdBack() {
        return mCourseIdBack;
    }

    public String getCourseIdFront() {
        return mCourseIdFront;
    }

    public String getCourseNameBack() {
        return mCourseNameBack;
    }

    public String getCourseNameFront() {
        return mCourseNameFront;
    }

    public String getFacilityCity() {
        return mFacilityCity;
    }

    public String getFacilityId() {
        return mFacilityId;
    }

    public String getFacilityName() {
        return mFacilityName;
    }

    public String getFacilityState() {
        return mFacilityState;
    }

    public int getGrossScore() {
        return mGrossScore;
    }

    /**
     * Either the account handicap or its default; never the NaN value from the response.
     */
    public double getHandicap() {
        return mHandicap;
    }

    public String getTeeBoxColorBack() {
        return mTeeBoxColorBack;
    }

    public String getTeeBoxColorFront() {
        return mTeeBoxColorFront;
    }

    public String getTeeBoxIdBack() {
        return mTeeBoxIdBack;
    }

    public String getTeeBoxIdFront() {
        return mTeeBoxIdFront;
    }

    public String getTeeBoxNameBack() {
        return mTeeBoxNameBack;
    }

    public String getTeeBoxNameFront() {
        return mTeeBoxNameFront;
    }

    public double getTeeBoxRatingBack() {
        return mTeeBoxRatingBack;
    }

    public double getTeeBoxRatingFront() {
        return mTeeBoxRatingFront;
    }

    public int getTeeBoxSlopeBack() {
        return mTeeBoxSlopeBack;
    }

    public int getTeeBoxSlopeFront() {
        return mTeeBoxSlopeFront;
    }

    public boolean isAccountActive() {
        return mIsAccountActive;
    }

}
