/*
 * Loads through the provider's combined scores URI, with the caller's selection and newest
 * utc_date first. The projection prefixes every column with its table and gives the two tee-box
 * joins short aliases, so columns of the same name stay apart and readers can fetch them by name.
 * The front nine gives ci1, cn1, s1, cr1 and holes, and the back nine gives ci2, cn2, s2 and cr2.
 * The search id is only kept for getSearchId; the rows are chosen by selection and selectionArgs
 * alone.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.content.Context;

import androidx.loader.content.CursorLoader;

import com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity;

/**
 * Loads a search's scores joined with their tee boxes (t1 front nine, t2 back nine) and facility,
 * newest first, with the columns the unposted lists and the post screen read.
 */
public class HandicapsUnpostedLoader extends CursorLoader {

    public static final String[] HANDICAPS_PROJECTION = new String[] {
            "handicaps_scores._id",
            "handicaps_scores.round_group_id",
            "handicaps_scores.local_date",
            "handicaps_scores.utc_date",
            "handicaps_scores.facility_name",
            "handicaps_scores.tee_box_id_front_nine",
            "handicaps_scores.tee_box_name_front_nine",
            "handicaps_scores.tee_box_color_front_nine",
            "handicaps_scores.tee_box_id_back_nine",
            "handicaps_scores.tee_box_name_back_nine",
            "handicaps_scores.tee_box_color_back_nine",
            "handicaps_scores.rating",
            "handicaps_scores.slope",
            "handicaps_scores.score",
            "handicaps_scores.esc_score",
            "handicaps_facilities.name",
            "handicaps_facilities.city",
            "handicaps_facilities.state",
            "handicaps_facilities.unique_id",
            "t1.course_id AS ci1",
            "t1.course_name AS cn1",
            "t1.slope AS s1",
            "t1.rating AS cr1",
            "t1.holes AS holes",
            "t2.course_id AS ci2",
            "t2.course_name AS cn2",
            "t2.slope AS s2",
            "t2.rating AS cr2"
    };

    /**
     * Set once in the constructor and only read back through getSearchId.
     */
    private final long mSearchId;

    public HandicapsUnpostedLoader(Context context, String selection, String[] selectionArgs, long searchId) {
        super(context, HandicapsScoresEntity.getCombinedUri(), HANDICAPS_PROJECTION, selection, selectionArgs,
                "handicaps_scores.utc_date DESC");
        mSearchId = searchId;
    }

    /**
     * @return the search whose scores are loaded
     */
    public long getSearchId() {
        return mSearchId;
    }
}
