/*
 * Hosts the score-editing screens of a round on tablets as three panes. The left pane holds a hole
 * menu, the center pane holds either a hole's scorecard or the round's final scores, and the right
 * pane holds a score entry form. The round group and round ids come from intent extras or saved
 * state, and the round's game, scoring and course details are read from a Round built from the
 * group id. onStart rebuilds the left and center panes for the current round hole. setSelectedHole
 * swaps the center pane as a hole or the final scores is picked, and setScoreEntry and
 * removeScoreEntry open and close the right pane.
 */
package com.dalnotia.golfshot2.edit;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.holemenu.HoleMenuFragment;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.roundend.RoundScoreFragment;
import com.dalnotia.golfshot2.round.scorecard.ScorecardFragment;
import com.dalnotia.golfshot2.round.scorecard.entry.ScorecardEntryFragment;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * A wrapper Activity for the hole menu, scorecard, and score entry fragments used when editing scores.
 */
public class EditScoreActivity extends GolfshotActivity {

	/**
	 * Keys shared by the launch extras, the saved state bundle and getArgs.
	 */
	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_ROUND_ID = "round_id";

	/**
	 * Edited flags keyed by round hole index, passed to each hole menu, scorecard and entry
	 * fragment created here.
	 */
	private final HashMap<Integer, Boolean> mEditedHoleHashMap = new HashMap<>();

	private String mCourseName;

	/**
	 * Hole number within the current course, looked up through the round from mRoundHole.
	 */
	private int mCourseHole;
	private int mCourseHoleCount;

	private String mRoundGroupId;
	private String mRoundId;
	private Round mRound;
	/**
	 * Index of the selected hole within the whole round; it starts at 0 and only setSelectedHole
	 * changes it, for a value other than -1.
	 */
	private int mRoundHole;
	private int mRoundHoleCount;

	private String mFacilityName;
	private String mGameType;
	private String mScoringType;

	private HoleMenuFragment mHoleMenuFragment;
	private RoundScoreFragment mRoundScoreFragment;
	private ScorecardFragment mScorecardFragment;
	private ScorecardEntryFragment mScorecardEntryFragment;
	private Stableford mStableford;

	private boolean mIsPickedUp;

	/**
	 * Builds arguments whose keys match the extras onCreate reads when there is no saved state.
	 */
	@SuppressWarnings("UnusedDeclaration")
	public static Bundle getArgs(final String roundGroupId, final String roundId) {
		Bundle args = new Bundle();
		args.putString(EXTRA_ROUND_GROUP_ID, roundGroupId);
		args.putString(EXTRA_ROUND_ID, roundId);
		return args;
	}

	private boolean hasEditedRoundHole(final int roundHole) {
		return mEditedHoleHashMap != null
				&& Boolean.TRUE.equals(mEditedHoleHashMap.get(roundHole));
	}

	@Override
	public void onBackPressed() {

		// The hole menu may refuse the back press; without a hole menu the default back handling
		// runs.
		if (mHoleMenuFragment != null) {
			if (mHoleMenuFragment.allowBackPress()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		// Only tablets get the three-pane layout; other devices finish at once and none of the
		// round fields below are set.
		if (Golfshot.getInstance().isTablet()) {

			setContentView(R.layout.activity_tri_split_with_divider);

			// Read data from the saved state bundle if possible.
			if (bundle != null) {
				mRoundGroupId = bundle.getString(EXTRA_ROUND_GROUP_ID);
				mRoundId = bundle.getString(EXTRA_ROUND_ID);
			} else {
				if (getIntent() != null) {
					mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_ID);
					mRoundId = getIntent().getStringExtra(EXTRA_ROUND_ID);
				}
			}

			// The round is loaded from the group id alone, and mRoundId is only passed on to
			// fragments. Editing always opens on the first round hole.
			mRound = new Round(this, mRoundGroupId);
			mRoundHole = 0;
			mCourseHole = 0;
			mGameType = mRound.getGameType();
			mScoringType = mRound.getScoringType();
			mStableford = mRound.getStableford();
			mFacilityName = mRound.getFacilityName();
			mRoundHoleCount = mRound.getHoleCount();
			Course course = mRound.getCourse(mRoundHole);
			mCourseName = course.getName();
			mCourseHoleCount = course.getHoleCount();
			// Whether picked-up-ball scoring is on comes from a stored yes/no app setting.
			mIsPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "pickedUpBallActive"));

		} else {
			finish();
		}

	}

	/**
	 * Only the two ids are kept, so a recreated activity reopens at round hole 0.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Save the state of the game before the system destroys it for
		// configuration changes.
		outState.putString(EXTRA_ROUND_GROUP_ID, mRoundGroupId);
		outState.putString(EXTRA_ROUND_ID, mRoundId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		Tracker.trackScreenView(this, "Holes");

		// Both panes are rebuilt on every start for the current round hole, and any open score
		// entry pane is dropped in the same transaction.
		mHoleMenuFragment = HoleMenuFragment.newInstance(mRoundGroupId, mRoundId,
				true, -1, mRoundHole, mEditedHoleHashMap);
		mCourseHole = mRound.getCourseHole(mRoundHole);
		Course course = mRound.getCourse(mRoundHole);
		mCourseName = course.getName();
		mCourseHoleCount = course.getHoleCount();
		mScorecardFragment = ScorecardFragment.newInstance(mRoundGroupId, mRoundId,
				mRoundHole, mCourseHole, mGameType, mScoringType, mIsPickedUp,
				mStableford, mFacilityName, mCourseName, mCourseHoleCount,
				false, true, -1, mEditedHoleHashMap);
		// Clearing this marks the center pane as a scorecard again, matching the replace below, so
		// a later setSelectedHole(-1) can show final scores.
		mRoundScoreFragment = null;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.left, mHoleMenuFragment);
		transaction.replace(R.id.center, mScorecardFragment);
		if (mScorecardEntryFragment != null) {
			transaction.remove(mScorecardEntryFragment);
			mScorecardEntryFragment = null;
		}
		transaction.commit();

		setSelectedHole(mRoundHole);
	}

	/**
	 * Expects an open entry pane and a scorecard in the center. It refreshes the scorecard and
	 * hole menu so they show saved edits, then removes the right pane.
	 */
	public void removeScoreEntry() {
		mScorecardFragment.refresh();
		mHoleMenuFragment.refresh();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(mScorecardEntryFragment);
		transaction.commit();
		mScorecardEntryFragment = null;
	}

	public void setScoreEntry(final String golferId, final String strokeId,
	                          final String saveSource, final boolean allowNext) {

		// The entry form works on the currently selected hole, and its boolean flag is true only
		// when the scoring type is exactly StrokePlay. Replacing the right pane discards any
		// earlier entry form.
		mScorecardEntryFragment = ScorecardEntryFragment.newInstance(
				mEditedHoleHashMap, mRoundGroupId, golferId, strokeId,
				mRoundHole, mCourseHole, saveSource,
				StringUtils.equals(mScoringType, "StrokePlay"),
				mIsPickedUp, mFacilityName, mCourseName, mCourseHoleCount,
				true, -1, allowNext, false);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.right, mScorecardEntryFragment);
		transaction.commit();
	}

	public void setSelectedHole(final int roundHole) {

		// A round hole of -1 selects the final scores.
		if (roundHole == -1 && mRoundScoreFragment == null) {

			// Runs only when final scores are not already shown, so a second -1 call does nothing.
			// mRoundHole is left unchanged so the same hole can be reopened.
			mHoleMenuFragment.setSelectedHole(roundHole);

			// The entry pane is removed before the scorecard reference is cleared, because
			// removeScoreEntry refreshes that scorecard.
			if (mScorecardEntryFragment != null) {
				removeScoreEntry();
			}

			mScorecardFragment = null;

			mRoundScoreFragment = RoundScoreFragment.newInstance(mRoundGroupId,
					mRoundHoleCount, mGameType,
					mScoringType, mStableford, true);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.center, mRoundScoreFragment);
			transaction.commit();

		} else if (roundHole != -1
				&& (roundHole != mRoundHole || mRoundScoreFragment != null)) {

			// Example: if final scores are showing after index 3 was selected, selecting 3 still
			// rebuilds the scorecard because mRoundScoreFragment is set. Selecting the hole
			// already shown in a center scorecard does nothing.
			mRoundHole = roundHole;

			mHoleMenuFragment.setSelectedHole(mRoundHole);

			mRoundScoreFragment = null;

			// Course hole and course details are looked up again because getCourse and
			// getCourseHole take the round hole.
			mCourseHole = mRound.getCourseHole(mRoundHole);

			String gameType = mRound.getGameType();
			Stableford stableford = mRound.getStableford();
			Course course = mRound.getCourse(mRoundHole);
			mCourseName = course.getName();
			mCourseHoleCount = course.getHoleCount();

			mScorecardFragment = ScorecardFragment.newInstance(mRoundGroupId,
					mRoundId, mRoundHole, mCourseHole, gameType, mScoringType,
					mIsPickedUp, stableford, mFacilityName, mCourseName,
					mCourseHoleCount, false, true, -1, mEditedHoleHashMap);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			transaction.replace(R.id.center, mScorecardFragment);
			// An entry form for the previous hole is dropped in the same transaction as the
			// scorecard swap.
			if (mScorecardEntryFragment != null) {
				transaction.remove(mScorecardEntryFragment);
				mScorecardEntryFragment = null;
			}

			transaction.commit();
		}

	}

}
