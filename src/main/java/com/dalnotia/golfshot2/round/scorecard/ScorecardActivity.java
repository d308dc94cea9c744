package com.dalnotia.golfshot2.round.scorecard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.OrientationChangedListener;
import com.dalnotia.golfshot2.round.RoundActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.scorecard.entry.ScorecardEntryFragment;
import com.dalnotia.golfshot2.tracking.Tracker;

import org.apache.commons.lang3.StringUtils;

/**
 * Hosts the ScorecardFragment.
 * 
 */
public class ScorecardActivity extends BaseActivity implements OrientationChangedListener.OrientationChangedCallbacks {

	/**
	 * These keys name both the launch extras and the saved-state entries, so onCreate reads either
	 * source with the same names.
	 */
	private static final String EXTRA_ROUND_HOLE = "round_hole";
	private static final String EXTRA_SHOW_LOCAL = "show_local";
	private static final String EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY = "course_has_no_aerial_imagery";

	private int mRoundHole;
	private boolean mShowLocal;

	OrientationChangedListener mOrientationListener;

	private String mRoundGroupId;
	private int mCourseHole;
	private int mCourseHoleCount;
	private String mFacilityName;
	private String mCourseName;

	private String mScoringType;
	private boolean mIsPickedUp;

	private ActiveRound mActiveRound;

	private ScorecardFragment mScorecardFragment;
	private ScorecardEntryFragment mScorecardEntryFragment;
	private boolean courseHasNoAerialImagery;

	/**
	 * Starts this as an standalone activity for a given hole.
	 * 
	 * @param context Context
	 * @param flags Intent Flags
	 * @param roundHole Round Hole number
	 * @param showLocal Should show the local golfer's score entry
	 */
	public static void start(Context context, int flags, int roundHole, boolean showLocal) {
		Intent intent = new Intent(context, ScorecardActivity.class);
		intent.setFlags(flags);
		intent.putExtra(EXTRA_ROUND_HOLE, roundHole);
		intent.putExtra(EXTRA_SHOW_LOCAL, showLocal);
		context.startActivity(intent);
	}

	public static void start(Context context, int flags, int roundHole, boolean showLocal, boolean courseHasNoAerialImagery) {
		Intent intent = new Intent(context, ScorecardActivity.class);
		intent.setFlags(flags);
		intent.putExtra(EXTRA_ROUND_HOLE, roundHole);
		intent.putExtra(EXTRA_SHOW_LOCAL, showLocal);
		intent.putExtra(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY, courseHasNoAerialImagery);
		context.startActivity(intent);
	}

	/**
	 * Moves the round one hole past this screen's hole, then returns to the RoundActivity already
	 * in the task. CLEAR_TOP closes the activities above it, this one included.
	 */
	public void goToNextHole() {
		mActiveRound.setHole(mRoundHole + 1);
		Intent intent = new Intent(this, RoundActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActiveRound = ActiveRound.getInstance(this);

		Tracker.trackScreenView(this, "Score");

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With no stored account id, the lookup gets an empty id. If no golfer is found, roundId
		// stays empty and no local entry can be opened.
		String golferId = prefs.getString("account_id", "");
		Golfer golfer = mActiveRound.getGolfer(golferId);

		String roundId = "";
		if (golfer != null) {
			roundId = golfer.getRoundId();
		}

		// Saved state wins over the launch intent, so a recreated activity keeps the hole it was
		// showing.
		if (savedInstanceState != null) {
			mRoundHole = savedInstanceState.getInt(EXTRA_ROUND_HOLE);
			mShowLocal = savedInstanceState.getBoolean(EXTRA_SHOW_LOCAL);
			courseHasNoAerialImagery = savedInstanceState.getBoolean(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY);
		} else if (getIntent() != null) {
			// When an extra is missing, the hole defaults to 0 and the local entry and no-imagery
			// flags default to false.
			mRoundHole = getIntent().getIntExtra(EXTRA_ROUND_HOLE, 0);
			mShowLocal = getIntent().getBooleanExtra(EXTRA_SHOW_LOCAL, false);
			courseHasNoAerialImagery = getIntent().getBooleanExtra(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY, false);
		}

		// Needs mRoundHole to be set first. Round hole numbers are mapped to the course's own hole
		// numbers by the active round.
		mCourseHole = mActiveRound.getCourseHole(mRoundHole);
		mRoundGroupId = mActiveRound.getUniqueId();

		String gameType = mActiveRound.getGameType();
		mScoringType = mActiveRound.getScoringType();
		Stableford stableford = mActiveRound.getStableford();

		mFacilityName = mActiveRound.getFacilityName();

		mIsPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "pickedUpBallActive"));

		Course course = mActiveRound.getCourse(mRoundHole);
		// With no course for this hole, the name stays null and the hole count stays 0 when passed
		// to the fragment.
		if (course != null) {
			mCourseName = course.getName();
			mCourseHoleCount = course.getHoleCount();
		}

		mScorecardFragment = ScorecardFragment.newInstance(mRoundGroupId, roundId, mRoundHole, mCourseHole, gameType, mScoringType, mIsPickedUp, stableford, mFacilityName, mCourseName, mCourseHoleCount, true, false, R.menu.scorecard, courseHasNoAerialImagery);

		// Phones get one pane with only the scorecard. Tablets get a master pane for the scorecard
		// and a detail pane for score entry.
		if (!Golfshot.getInstance().isTablet()) {
			setContentView(R.layout.activity_single_pane);

			// Add the scorecard fragment, or take the one restored with the saved state
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (savedInstanceState != null && fragmentManager.findFragmentById(R.id.container) != null) {
				mScorecardFragment = (ScorecardFragment) fragmentManager.findFragmentById(R.id.container);
			} else {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.container, mScorecardFragment);
				transaction.commit();
			}
		} else {
			setContentView(R.layout.activity_master_detail_with_divider);

			// Add the master fragment, or take the fragments restored with the saved state
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (savedInstanceState != null && fragmentManager.findFragmentById(R.id.master) != null) {
				mScorecardFragment = (ScorecardFragment) fragmentManager.findFragmentById(R.id.master);
				mScorecardEntryFragment = (ScorecardEntryFragment) fragmentManager.findFragmentById(R.id.detail);
			} else {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.master, mScorecardFragment);
				transaction.commit();

				// The local golfer's entry opens at launch only on tablets. On phones mShowLocal has
				// no effect here.
				if (mShowLocal && golfer != null) {
					setScoreEntry(golfer.getRoundId(), golferId, golfer.getName(), true);
				}
			}
		}
	}

	@Override
	public void onPortraitOrientationDetected() {
	}

	@Override
	public void onLandscapeOrientationDetected() {
		// The setting is read on every detection, so changing it takes effect without reopening
		// the screen.
		boolean autoRotateScorecard = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "scorecardWhenRotated"));

		// Start the landscape scorecard activity
		if (hasWindowFocus() && autoRotateScorecard) {
			// Launches only while this window holds focus. A rotation while another window is in
			// front does nothing here.
			com.dalnotia.golfshot2.scorecard.ScorecardActivity.start(this, mRoundGroupId, true, true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt(EXTRA_ROUND_HOLE, mRoundHole);
		savedInstanceState.putBoolean(EXTRA_SHOW_LOCAL, mShowLocal);
		savedInstanceState.putBoolean(EXTRA_COURSE_HAS_NO_AERIAL_IMAGERY, courseHasNoAerialImagery);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new listener is made on each start and disabled in onStop, so callbacks arrive only
		// while the screen is visible.
		mOrientationListener = new OrientationChangedListener(this);
		mOrientationListener.setOrientationCallbackListener(this);
		mOrientationListener.enable();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mOrientationListener.disable();
	}

	/**
	 * Expects an entry opened by setScoreEntry. The scorecard is refreshed to show the new scores
	 * and Next is enabled again before the detail pane is emptied.
	 */
	public void removeScoreEntry() {
		mScorecardFragment.refresh();
		mScorecardFragment.setNextEnabled(true);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(mScorecardEntryFragment);
		ft.commit();
		mScorecardEntryFragment = null;
	}

	/**
	 * Next stays disabled while an entry is open. The replace swaps out any entry already in the
	 * detail pane, which exists only in the tablet layout.
	 */
	public void setScoreEntry(String uid, String golferUid, String name, boolean showKeyboard) {
		mScorecardFragment.setNextEnabled(false);

		// Stroke play is true only for the exact scoring type "StrokePlay". A null type counts as
		// false.
		mScorecardEntryFragment = ScorecardEntryFragment.newInstance(null, mRoundGroupId, uid, golferUid, mRoundHole, mCourseHole, name, StringUtils.equals(mScoringType, "StrokePlay"), mIsPickedUp, mFacilityName, mCourseName, mCourseHoleCount, false, -1, showKeyboard, false);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.detail, mScorecardEntryFragment);
		ft.commit();
	}
}
