package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.edit.EditRoundActivity;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.util.HashMap;

/**
 * Hosts the score entry for one golfer on one hole as a screen of its own. All of its state
 * arrives in the launch extras.
 */
public class ScorecardEntryActivity extends BaseActivity {

	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_ROUND_ID = "round_uid";
	private static final String EXTRA_GOLFER_ID = "golfer_id";
	private static final String EXTRA_NAME = "name";
	private static final String EXTRA_ROUND_HOLE = "round_hole";
	private static final String EXTRA_COURSE_HOLE = "course_hole";
	private static final String EXTRA_IS_STROKE_PLAY = "is_stroke_play";
	private static final String EXTRA_IS_PICKED_UP = "is_picked_up";
	private static final String EXTRA_FACILITY_NAME = "facility_name";
	private static final String EXTRA_COURSE_NAME = "course_name";
	private static final String EXTRA_COURSE_HOLE_COUNT = "course_hole_count";
	private static final String EXTRA_IS_EDIT_MODE = "is_edit_mode";
	private static final String EXTRA_MENU_RES = "menu_res";
	private static final String EXTRA_IS_LOCAL = "is_local";
	private static final String EXTRA_SKIP_SCORING = "skip_scoring";
	private static final String EXTRA_EDITED_HOLE_HASH_MAP = "edited_hole_hash_map";
	private static final String EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY = "course_has_no_aerial_imagery";

	private String mRoundGroupId;
	private String mRoundId;
	private String mGolferId;
	private String mName;
	private int mRoundHole;
	private int mCourseHole;
	private boolean mIsStrokePlay;
	private boolean mIsPickedUp;
	private String mFacilityName;
	private String mCourseName;
	private int mCourseHoleCount;
	private boolean mIsEditMode;
	private int mMenuRes;
	private boolean mIsLocal;
	private boolean courseHasNoAerialImagery;
	private boolean mSkipScoring;

	private ScorecardEntryFragment mFragment;
	private HashMap<Integer, Boolean> mEditedHoleHashMap;

	/**
	 * Without the aerial imagery argument, that flag reads as false in onCreate.
	 */
	public static void start(Context context, String roundGroupId, String roundId, String golferId, String name, int roundHole, int courseHole, boolean isStrokePlay, boolean isPickedUp, String facilityName, String courseName, int courseHoleCount, boolean isEditMode, int menuRes, boolean isLocal, boolean skipScoring, HashMap<Integer, Boolean> editedHoleHashMap) {
		Intent intent = new Intent(context, ScorecardEntryActivity.class);
		intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		intent.putExtra(EXTRA_ROUND_ID, roundId);
		intent.putExtra(EXTRA_GOLFER_ID, golferId);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_ROUND_HOLE, roundHole);
		intent.putExtra(EXTRA_COURSE_HOLE, courseHole);
		intent.putExtra(EXTRA_IS_STROKE_PLAY, isStrokePlay);
		intent.putExtra(EXTRA_IS_PICKED_UP, isPickedUp);
		intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
		intent.putExtra(EXTRA_COURSE_NAME, courseName);
		intent.putExtra(EXTRA_COURSE_HOLE_COUNT, courseHoleCount);
		intent.putExtra(EXTRA_IS_EDIT_MODE, isEditMode);
		intent.putExtra(EXTRA_MENU_RES, menuRes);
		intent.putExtra(EXTRA_IS_LOCAL, isLocal);
		intent.putExtra(EXTRA_SKIP_SCORING, skipScoring);
		// The map travels as a serializable extra and may be null. A null map means no hole counts
		// as edited.
		intent.putExtra(EXTRA_EDITED_HOLE_HASH_MAP, editedHoleHashMap);
		context.startActivity(intent);
	}

	public static void start(Context context, String roundGroupId, String roundId, String golferId, String name, int roundHole, int courseHole, boolean isStrokePlay, boolean isPickedUp, String facilityName, String courseName, int courseHoleCount, boolean isEditMode, int menuRes, boolean isLocal, boolean skipScoring, boolean courseHasNoAerialImagery, HashMap<Integer, Boolean> editedHoleHashMap) {
		Intent intent = new Intent(context, ScorecardEntryActivity.class);
		intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		intent.putExtra(EXTRA_ROUND_ID, roundId);
		intent.putExtra(EXTRA_GOLFER_ID, golferId);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_ROUND_HOLE, roundHole);
		intent.putExtra(EXTRA_COURSE_HOLE, courseHole);
		intent.putExtra(EXTRA_IS_STROKE_PLAY, isStrokePlay);
		intent.putExtra(EXTRA_IS_PICKED_UP, isPickedUp);
		intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
		intent.putExtra(EXTRA_COURSE_NAME, courseName);
		intent.putExtra(EXTRA_COURSE_HOLE_COUNT, courseHoleCount);
		intent.putExtra(EXTRA_IS_EDIT_MODE, isEditMode);
		intent.putExtra(EXTRA_MENU_RES, menuRes);
		intent.putExtra(EXTRA_IS_LOCAL, isLocal);
		intent.putExtra(EXTRA_SKIP_SCORING, skipScoring);
		intent.putExtra(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY, courseHasNoAerialImagery);
		intent.putExtra(EXTRA_EDITED_HOLE_HASH_MAP, editedHoleHashMap);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back is allowed when no fragment exists. Otherwise the fragment decides whether to let
		// it through.
		boolean allowBackPress = true;
		if (mFragment != null) {
			allowBackPress = mFragment.allowBackPress();
		}

		if (allowBackPress) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		Tracker.trackScreenView(this, "Score");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		boolean skipScoring;
		// Saved state takes precedence over the launch intent.
		if (savedInstanceState != null) {
			mRoundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_ID);
			mRoundId = savedInstanceState.getString(EXTRA_ROUND_ID);
			mGolferId = savedInstanceState.getString(EXTRA_GOLFER_ID);
			mName = savedInstanceState.getString(EXTRA_NAME);
			mRoundHole = savedInstanceState.getInt(EXTRA_ROUND_HOLE);
			mCourseHole = savedInstanceState.getInt(EXTRA_COURSE_HOLE);
			mIsStrokePlay = savedInstanceState.getBoolean(EXTRA_IS_STROKE_PLAY);
			mIsPickedUp = savedInstanceState.getBoolean(EXTRA_IS_PICKED_UP);
			mFacilityName = savedInstanceState.getString(EXTRA_FACILITY_NAME);
			mCourseName = savedInstanceState.getString(EXTRA_COURSE_NAME);
			mCourseHoleCount = savedInstanceState.getInt(EXTRA_COURSE_HOLE_COUNT);
			mIsEditMode = savedInstanceState.getBoolean(EXTRA_IS_EDIT_MODE);
			mMenuRes = savedInstanceState.getInt(EXTRA_MENU_RES);
			mIsLocal = savedInstanceState.getBoolean(EXTRA_IS_LOCAL);
			skipScoring = savedInstanceState.getBoolean(EXTRA_SKIP_SCORING);
			courseHasNoAerialImagery = savedInstanceState.getBoolean(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY);
			// The unchecked cast relies on this entry holding a HashMap<Integer, Boolean>, as
			// start writes it.
			mEditedHoleHashMap = (HashMap<Integer, Boolean>) savedInstanceState.getSerializable(EXTRA_EDITED_HOLE_HASH_MAP);
		} else if (getIntent() != null) {
			mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_ID);
			mRoundId = getIntent().getStringExtra(EXTRA_ROUND_ID);
			mGolferId = getIntent().getStringExtra(EXTRA_GOLFER_ID);
			mName = getIntent().getStringExtra(EXTRA_NAME);
			mRoundHole = getIntent().getIntExtra(EXTRA_ROUND_HOLE, 0);
			mCourseHole = getIntent().getIntExtra(EXTRA_COURSE_HOLE, 0);
			mIsStrokePlay = getIntent().getBooleanExtra(EXTRA_IS_STROKE_PLAY, false);
			mIsPickedUp = getIntent().getBooleanExtra(EXTRA_IS_PICKED_UP, false);
			mFacilityName = getIntent().getStringExtra(EXTRA_FACILITY_NAME);
			mCourseName = getIntent().getStringExtra(EXTRA_COURSE_NAME);
			mCourseHoleCount = getIntent().getIntExtra(EXTRA_COURSE_HOLE_COUNT, 0);
			mIsEditMode = getIntent().getBooleanExtra(EXTRA_IS_EDIT_MODE, false);
			mMenuRes = getIntent().getIntExtra(EXTRA_MENU_RES, 0);
			mIsLocal = getIntent().getBooleanExtra(EXTRA_IS_LOCAL, false);
			skipScoring = getIntent().getBooleanExtra(EXTRA_SKIP_SCORING, false);
			courseHasNoAerialImagery = getIntent().getBooleanExtra(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY, false);
			mEditedHoleHashMap = (HashMap<Integer, Boolean>) getIntent().getSerializableExtra(EXTRA_EDITED_HOLE_HASH_MAP);
		} else {
			// Fallback when there is neither saved state nor an intent: empty strings, zero holes
			// and false flags.
			mRoundGroupId = "";
			mRoundId = "";
			mGolferId = "";
			mName = "";
			skipScoring = false;
			mRoundHole = 0;
			mCourseHole = 0;
			mIsStrokePlay = false;
			mIsPickedUp = false;
			mFacilityName = "";
			mCourseName = "";
			mCourseHoleCount = 0;
			mIsEditMode = false;
			mMenuRes = 0;
			mIsLocal = false;
			courseHasNoAerialImagery = false;
			mEditedHoleHashMap = null;
		}

		mSkipScoring = skipScoring;

		// A recreated screen keeps the fragment the fragment manager restored.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScorecardEntryFragment) {
			mFragment = (ScorecardEntryFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}

		// Add the detail fragment
		mFragment = ScorecardEntryFragment.newInstance(mRoundGroupId, mRoundId, mGolferId, mRoundHole, mCourseHole, mName, mIsStrokePlay, mIsPickedUp, mFacilityName, mCourseName, mCourseHoleCount, mIsEditMode, mMenuRes, mIsLocal, skipScoring, courseHasNoAerialImagery, mEditedHoleHashMap);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.container, mFragment);
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// This screen finishes first. In edit mode the edit round screen then starts as
				// the root of a cleared task, and it receives the edited-holes map.
				finish();

				if (mIsEditMode) {
					// Go to edit round activity
					EditRoundActivity.start(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mRoundGroupId, mRoundHole, mEditedHoleHashMap);

					// Do not animate the transition
					overridePendingTransition(0, 0);
				} else if (courseHasNoAerialImagery) {
					// Courses without aerial imagery return to the hole menu for this hole.
					// CLEAR_TOP reuses a hole menu already in the task. In the remaining case
					// finishing alone returns to the previous screen.
					Intent intent = new Intent(this, HoleMenuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
					startActivity(intent);
				}
				// Home is consumed in every case, so the superclass never handles it.
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match the launch extras so onCreate can restore from either source.
		outState.putString(EXTRA_ROUND_GROUP_ID, mRoundGroupId);
		outState.putString(EXTRA_ROUND_ID, mRoundId);
		outState.putString(EXTRA_GOLFER_ID, mGolferId);
		outState.putString(EXTRA_NAME, mName);
		outState.putInt(EXTRA_ROUND_HOLE, mRoundHole);
		outState.putInt(EXTRA_COURSE_HOLE, mCourseHole);
		outState.putBoolean(EXTRA_IS_STROKE_PLAY, mIsStrokePlay);
		outState.putBoolean(EXTRA_IS_PICKED_UP, mIsPickedUp);
		outState.putString(EXTRA_FACILITY_NAME, mFacilityName);
		outState.putString(EXTRA_COURSE_NAME, mCourseName);
		outState.putInt(EXTRA_COURSE_HOLE_COUNT, mCourseHoleCount);
		outState.putBoolean(EXTRA_IS_EDIT_MODE, mIsEditMode);
		outState.putInt(EXTRA_MENU_RES, mMenuRes);
		outState.putBoolean(EXTRA_IS_LOCAL, mIsLocal);
		outState.putBoolean(EXTRA_SKIP_SCORING, mSkipScoring);
		outState.putBoolean(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY, courseHasNoAerialImagery);
		outState.putSerializable(EXTRA_EDITED_HOLE_HASH_MAP, mEditedHoleHashMap);
		super.onSaveInstanceState(outState);
	}

    /**
     * Returns true if the given hole number has been edited
     *
     * @param mRoundHole Hole Number
     * @return True if edited otherwise false
     */
    private boolean hasEditedRoundHole(int mRoundHole) {
        // Looks up the parameter, not the field of the same name. A missing key or a null value
        // counts as not edited.
        boolean hasEditedHole = false;
        if (mEditedHoleHashMap != null) {
            hasEditedHole = Boolean.TRUE.equals(mEditedHoleHashMap.get(mRoundHole));
        }
        return hasEditedHole;
    }
}
