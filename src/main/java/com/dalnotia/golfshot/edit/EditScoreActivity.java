/*
 * Runs a three-pane score editor for a stored round: a hole menu on the left, a hole scorecard or
 * the final-scores page in the center, and a score entry pane for one golfer on the right.
 * onCreate reads the round group id and round id from the intent extras, which getArgs builds, and
 * caches the game and course details from the Round. onStart rebuilds the left and center panes
 * for the current hole. setSelectedHole switches the center pane between a hole scorecard and the
 * final-scores page, setScoreEntry fills the right pane, and removeScoreEntry clears it after
 * refreshing the other two panes.
 */
package com.dalnotia.golfshot.edit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.holemenu.HoleMenuFragment;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.objects.Course;
import com.dalnotia.golfshot.round.objects.Round;
import com.dalnotia.golfshot.round.roundend.RoundScoreFragment;
import com.dalnotia.golfshot.round.scorecard.ScorecardFragment;
import com.dalnotia.golfshot.round.scorecard.entry.ScorecardEntryFragment;
import com.dalnotia.golfshot2.R;

public class EditScoreActivity extends GolfshotActivity {
	
	/**
	 * These bundle keys are shared by getArgs and onCreate, so a caller must pass the getArgs
	 * bundle as the launching intent's extras for onCreate to find the ids.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String ROUND_ID = "round_id";

	private String mRoundGroupId;
	private String mRoundId;

	private Round mRound;
	
	/**
	 * mRoundHole starts at 0 and is only ever set to a real hole, never -1; mCourseHole is the
	 * course hole that Round maps it to.
	 */
	private int mRoundHole;
	private int mCourseHole;
	private int mRoundHoleCount;
	private String mCourseName;
	private int mCourseHoleCount;
	/**
	 * Read once from the pickedUpBallActive app setting, which holds a yes/no string, and passed
	 * to each scorecard and score entry fragment this activity creates.
	 */
	private boolean mIsPickedUp;
	
	private GameType mGameType;
	private ScoringType mScoringType;
	private Stableford mStableford;
	private String mFacilityName;
	
	private HoleMenuFragment mHoleMenuFragment;
	private ScorecardFragment mScorecardFragment;
	private ScorecardEntryFragment mScorecardEntryFragment;
	private RoundScoreFragment mRoundScoreFragment;
	
	public static Bundle getArgs(String roundGroupId, String roundId) {
		Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
    	args.putString(ROUND_ID, roundId);
    	return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tri_split_with_divider);

        Bundle args = getIntent().getExtras();
    	mRoundGroupId = args.getString(ROUND_GROUP_ID);
    	mRoundId = args.getString(ROUND_ID);

    	// The Round is loaded by group id alone; mRoundId is kept only to hand to the fragments.
    	mRound = new Round(this, mRoundGroupId);

    	mRoundHole = 0;
    	mCourseHole = 0;
		
    	// Game
		mGameType = mRound.getGameType();
		mScoringType = mRound.getScoringType();
		mStableford = mRound.getStableford();

    	mFacilityName = mRound.getFacilityName();
    	mRoundHoleCount = mRound.getHoleCount();

    	// The course is looked up by round hole, so onStart and setSelectedHole look it up again
    	// whenever the hole changes.
    	Course course = mRound.getCourse(mRoundHole);
    	mCourseName = course.getName();
    	mCourseHoleCount = course.getHoleCount();

    	mIsPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "pickedUpBallActive"));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// GA Tracking
		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "Holes").build());

		// The panes are rebuilt from mRoundHole each time the activity starts, and any entry pane
		// left over is removed in the same transaction.
		mHoleMenuFragment = HoleMenuFragment.newInstance(mRoundGroupId, mRoundId, true, -1, mRoundHole);

		mCourseHole = mRound.getCourseHole(mRoundHole);

		Course course = mRound.getCourse(mRoundHole);

		mCourseName = course.getName();
		mCourseHoleCount = course.getHoleCount();

		mScorecardFragment = ScorecardFragment.newInstance(mRoundGroupId, mRoundId, mRoundHole, mCourseHole, mGameType, mScoringType, mIsPickedUp, mStableford, mFacilityName, mCourseName, mCourseHoleCount, false, true, -1);
		// Cleared because onStart always shows a hole scorecard, even if the final-scores page was
		// showing before the activity stopped.
		mRoundScoreFragment = null;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.left, mHoleMenuFragment);
		ft.replace(R.id.center, mScorecardFragment);
		if (mScorecardEntryFragment != null) {
			ft.remove(mScorecardEntryFragment);
			mScorecardEntryFragment = null;
		}
		ft.commit();

		setSelectedHole(mRoundHole);
	}

	/**
	 * Takes a round hole index, or -1 for the final-scores page, and each branch acts only when
	 * the request differs from what is showing. Example: with hole 3 shown, setSelectedHole(3)
	 * does nothing, setSelectedHole(-1) builds the final-scores page, and a later
	 * setSelectedHole(3) rebuilds hole 3 because mRoundScoreFragment is then non-null.
	 */
	public void setSelectedHole(int hole) {
		
		// -1 selects the round complete (final scores) page
		if (hole == -1 && mRoundScoreFragment == null) {
			mHoleMenuFragment.setSelectedHole(hole);

			// removeScoreEntry calls refresh on mScorecardFragment, so it must run before that
			// field is nulled below.
			if (mScorecardEntryFragment != null)
				removeScoreEntry();
			
			mScorecardFragment = null;

			mRoundScoreFragment = RoundScoreFragment.newInstance(mRoundGroupId, mRoundHoleCount, mGameType, mScoringType, mStableford, true);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.center, mRoundScoreFragment);
			ft.commit();
		} else if (hole != -1 && (hole != mRoundHole || mRoundScoreFragment != null)) {
			
			mRoundHole = hole;
			mHoleMenuFragment.setSelectedHole(hole);

			mRoundScoreFragment = null;

	    	mCourseHole = mRound.getCourseHole(mRoundHole);

			// Game type and Stableford are read again from the Round, while the scoring type, the
			// picked-up flag and the facility name keep the values cached in onCreate.
			GameType gameType = mRound.getGameType();
			Stableford stableford = mRound.getStableford();

	    	Course course = mRound.getCourse(mRoundHole);
	    	mCourseName = course.getName();
	    	mCourseHoleCount = course.getHoleCount();

	    	mScorecardFragment = ScorecardFragment.newInstance(mRoundGroupId, mRoundId, mRoundHole, mCourseHole, gameType, mScoringType, mIsPickedUp, stableford, mFacilityName, mCourseName, mCourseHoleCount, false, true, -1);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.center, mScorecardFragment);
			if (mScorecardEntryFragment != null) {
				ft.remove(mScorecardEntryFragment);
				mScorecardEntryFragment = null;
			}
			ft.commit();
		}
	}

	/**
	 * roundId comes from the caller rather than mRoundId, so the entry pane edits whichever round
	 * the caller names, on the current hole; its stroke-play flag is true only when the cached
	 * scoring type is STROKE_PLAY.
	 */
	public void setScoreEntry(String roundId, String golferId, String golferDetails) {		
		mScorecardEntryFragment = ScorecardEntryFragment.newInstance(mRoundGroupId, roundId, golferId, mRoundHole, mCourseHole, golferDetails, mScoringType == ScoringType.STROKE_PLAY, mIsPickedUp, mFacilityName, mCourseName, mCourseHoleCount, true, -1);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.right, mScorecardEntryFragment);
		ft.commit();
	}

	/**
	 * Calls refresh on mScorecardFragment, so it must not be reached while the final-scores page
	 * has nulled that field.
	 */
	public void removeScoreEntry() {
		mScorecardFragment.refresh();
		mHoleMenuFragment.refresh();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(mScorecardEntryFragment);
		ft.commit();
		mScorecardEntryFragment = null;
	}
	
	@Override
	public void onBackPressed() {		
		// We need to check with the menu to see if it's OK to allow this back press.
		if (mHoleMenuFragment != null) {
			if (mHoleMenuFragment.allowBackPress()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	
}
