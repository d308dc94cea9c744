/*
 * Hosts the golfer search screen and passes its launch arguments through to a
 * SearchGolfersFragment. getArgs packs the arguments into a Bundle under the public keys, and
 * onCreate unpacks them from the launching Intent with the same keys. On a phone the fragment
 * fills a single-pane layout. On a tablet it goes into the master pane of a master-detail layout,
 * and setSelectedItem then fills the detail pane with a GolferDetailsFragment.
 */
package com.dalnotia.golfshot2.setup.golfers.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsFragment;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;

import java.util.ArrayList;

public class SearchGolfersActivity extends GolfshotActivity {
    public static final String QUERY = "query";
    public static final String SELECTED_GOLFER = "selected_golfer";
    public static final String USING_HANDICAP_SCORING = "using_handicap_scoring";
    public static final String REQUEST_CODE = "request_code";
    public static final String GOLFERS_IN_ROUND_EXTRA = "golfers_in_round";
    public static final String FRONT_COURSE_ID_EXTRA = "front_course_id";
    public static final String FRONT_COURSE_TEE_ID_EXTRA = "front_course_tee_id_extra";
    public static final String BACK_COURSE_ID_EXTRA = "back_course_id";
    public static final String BACK_COURSE_TEE_ID_EXTRA = "back_course_tee_id_extra";

    /**
     * Builds the Intent extras that onCreate reads back. Each value goes under the key constant
     * onCreate reads it with, so a key changed here must change there too. golfersInRound, the
     * course ids, query and selectedGolfer may be null.
     */
    public static Bundle getArgs(int requestCode, ArrayList<String> golfersInRound,
                                 String frontCourseId, long frontTeeId, String backCourseId, long backTeeId, String query, GolferItem selectedGolfer, boolean usingHandicapScoring) {
        Bundle extras = new Bundle();
        extras.putInt(REQUEST_CODE, requestCode);
        extras.putStringArrayList(GOLFERS_IN_ROUND_EXTRA, golfersInRound);
        extras.putString(FRONT_COURSE_ID_EXTRA, frontCourseId);
        extras.putLong(FRONT_COURSE_TEE_ID_EXTRA, frontTeeId);
        extras.putString(BACK_COURSE_ID_EXTRA, backCourseId);
        extras.putLong(BACK_COURSE_TEE_ID_EXTRA, backTeeId);
        extras.putString(QUERY, query);
        extras.putParcelable(SELECTED_GOLFER, selectedGolfer);
        extras.putBoolean(USING_HANDICAP_SCORING, usingHandicapScoring);
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These defaults stand when the Intent has no extras: nulls, request code 0, tee ids 0 and
        // handicap scoring off. A key missing from extras that are present also yields null, 0 or
        // false from the Bundle getters.
        ArrayList<String> golfersInRound = null;
        String frontCourseId = null;
        String backCourseId = null;
        String query = null;
        GolferItem selectedContact = null;
        int requestCode = 0;
        boolean usingHandicapScoring = false;
        long frontTourTeeId = 0;
        long backTourTeeId = 0;


        if (getIntent() != null && getIntent().getExtras() != null) {
            final Bundle extras = getIntent().getExtras();

            golfersInRound = extras.getStringArrayList(GOLFERS_IN_ROUND_EXTRA);
            requestCode = extras.getInt(REQUEST_CODE);
            frontCourseId = extras.getString(FRONT_COURSE_ID_EXTRA);
            frontTourTeeId = extras.getLong(FRONT_COURSE_TEE_ID_EXTRA);
            backCourseId = extras.getString(BACK_COURSE_ID_EXTRA);
            backTourTeeId = extras.getLong(BACK_COURSE_TEE_ID_EXTRA);
            query = extras.getString(QUERY);
            selectedContact = (GolferItem) extras.getParcelable(SELECTED_GOLFER);
            usingHandicapScoring = extras.getBoolean(USING_HANDICAP_SCORING);
        }

        // The fragment is built the same way for both layouts; only the container it goes into
        // differs.
        SearchGolfersFragment fragment = SearchGolfersFragment.newInstance(requestCode, golfersInRound, frontCourseId, frontTourTeeId, backCourseId, backTourTeeId, query, selectedContact, usingHandicapScoring);

        if(!Golfshot.getInstance().isTablet()) {
            setContentView(R.layout.activity_single_pane);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in R.id.container, including one restored from
            // saved state, before adding the new one.
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }
        else{
            setContentView(R.layout.activity_master_detail);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.master, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Replaces whatever fragment is in the R.id.detail container with a GolferDetailsFragment
     * built from the given values. commit schedules the change rather than applying it at once.
     */
    public void setSelectedItem(int requestCode, GolferItem selectedContact, boolean isFrontNine, boolean usingHandicapScoring, String frontCourseId, String backCourseId){
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final GolferDetailsFragment detailsFragment = GolferDetailsFragment.newInstance(requestCode, selectedContact, isFrontNine, usingHandicapScoring, frontCourseId, backCourseId);
        fragmentTransaction.replace(R.id.detail, detailsFragment);
        fragmentTransaction.commit();
    }
}
