/*
 * Shows the score-entry screen for one golfer on one hole. getArgs packs values under the keys
 * that onCreate reads back from the intent extras. onCreate then logs an analytics screen view and
 * adds a ScorecardEntryFragment built from those values to the content view, unless the fragment
 * manager already holds one. The field keeps whichever fragment is live, so onBackPressed can ask
 * it whether leaving is allowed.
 */
package com.dalnotia.golfshot.round.scorecard.entry;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;

public class ScorecardEntryActivity extends GolfshotActivity {

    /**
     * Bundle keys written by getArgs and read back in onCreate; each value must be put and got
     * under the same key with the same type, or the read yields the default.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";
    private static final String ROUND_ID = "round_uid";
    private static final String GOLFER_ID = "golfer_id";
    private static final String NAME = "name";
    private static final String ROUND_HOLE = "round_hole";
    private static final String COURSE_HOLE = "course_hole";
    private static final String IS_STROKE_PLAY = "is_stroke_play";
    private static final String IS_PICKED_UP = "is_picked_up";
    private static final String FACILITY_NAME = "facility_name";
    private static final String COURSE_NAME = "course_name";
    private static final String COURSE_HOLE_COUNT = "course_hole_count";
    private static final String IS_EDIT_MODE = "is_edit_mode";
    private static final String MENU_RES = "menu_res";

    private ScorecardEntryFragment fragment;

    /**
     * Values travel by key, so this parameter order need not match the one newInstance takes
     * below.
     */
    public static Bundle getArgs(String roundGroupId, String roundId, String golferId, String name,
                                 int roundHole, int courseHole, boolean isStrokePlay, boolean isPickedUp,
                                 String facilityName, String courseName, int courseHoleCount,
                                 boolean isEditMode, int menuRes){

         Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
        args.putString(ROUND_ID, roundId);
        args.putString(GOLFER_ID, golferId);
        args.putString(NAME, name);
        args.putInt(ROUND_HOLE, roundHole);
        args.putInt(COURSE_HOLE, courseHole);
        args.putBoolean(IS_STROKE_PLAY, isStrokePlay);
        args.putBoolean(IS_PICKED_UP, isPickedUp);
        args.putString(FACILITY_NAME, facilityName);
        args.putString(COURSE_NAME, courseName);
        args.putInt(COURSE_HOLE_COUNT, courseHoleCount);
        args.putBoolean(IS_EDIT_MODE, isEditMode);
        args.putInt(MENU_RES, menuRes);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends a "Score" screen view to the analytics tracker on every onCreate, including
        // recreation after rotation.
        Golfshot.getGaTracker().send(MapBuilder
                .createAppView()
                .set("&cd", "Score")
                .build());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Precondition: the launching intent carries the extras built by getArgs; with no extras
        // getExtras returns null and the next read throws.
        Bundle args = getIntent().getExtras();

        String roundGroupId = args.getString(ROUND_GROUP_ID);
        String roundId = args.getString(ROUND_ID);
        String golferId = args.getString(GOLFER_ID);
        // Missing int keys read as 0 and missing booleans as false.
        int roundHole = args.getInt(ROUND_HOLE);
        int courseHole = args.getInt(COURSE_HOLE);
        String name = args.getString(NAME);
        boolean isStrokePlay = args.getBoolean(IS_STROKE_PLAY);
        boolean isPickedUp = args.getBoolean(IS_PICKED_UP);
        String facilityName = args.getString(FACILITY_NAME);
        String courseName = args.getString(COURSE_NAME);
        int courseHoleCount = args.getInt(COURSE_HOLE_COUNT);
        boolean isEditMode = args.getBoolean(IS_EDIT_MODE);
        int menuRes = args.getInt(MENU_RES);

        fragment = ScorecardEntryFragment.newInstance(roundGroupId, roundId, golferId, roundHole,
                courseHole, name, isStrokePlay, isPickedUp, facilityName, courseName,
                courseHoleCount, isEditMode, menuRes);

        FragmentManager fm = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager has already restored the earlier
        // fragment into the content view. Reusing it keeps its state and avoids adding a second
        // copy, and the freshly built fragment is dropped.
        if (fm.findFragmentById(android.R.id.content) instanceof ScorecardEntryFragment) {
            fragment = (ScorecardEntryFragment) fm.findFragmentById(android.R.id.content);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // A live fragment can veto the back press by returning false from allowBackPress.
        if (fragment != null) {
            if (fragment.allowBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
