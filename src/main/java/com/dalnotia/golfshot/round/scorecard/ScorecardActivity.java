package com.dalnotia.golfshot.round.scorecard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.RoundActivity;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.objects.Course;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.round.scorecard.entry.ScorecardEntryFragment;
import com.dalnotia.golfshot2.R;

/**
 * This activity shows a scorecard for the current round plus allowing the user to enter strokes
 * for the currently selected hole.
 * <p>
 * On phones only the scorecard fragment is shown. On tablets the scorecard fragment and the
 * score entry fragment are shown side-by-side.
 */
public class ScorecardActivity extends GolfshotActivity
{
    public static final String ROUND_HOLE = "round_hole";
    public static final String SHOW_LOCAL = "show_local";

    static final String TAG = ScorecardActivity.class.getSimpleName();

	private int                 mRoundHole;
	private int                 mCourseHole;
	private String              mRoundGroupId;
	private ScoringType         mScoringType;
	private String              mFacilityName;
	private String              mCourseName;
    private int                 mCourseHoleCount;
	private boolean             mIsPickedUp;
	private ScorecardFragment   mScorecardFragment;
	private ScorecardEntryFragment mScorecardEntryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // GoogleAnalytics for this view
        Golfshot.getGaTracker().send(MapBuilder.createAppView()
                        .set("&cd", "Score")
                        .build());

		// Allow back button in actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Get the extras
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		final String golferId = sp.getString("account_id", "");
		Golfer golfer = ActiveRound.getGolfer(golferId);
		final String roundId = golfer.getRoundId();
		Bundle extras = getIntent().getExtras();
		// getInt gives 0 when ROUND_HOLE is absent. The extras bundle itself must be present.
		mRoundHole = extras.getInt(ROUND_HOLE);
		// The round hole is converted to a course hole through ActiveRound, so the two numbers can
		// differ.
		mCourseHole = ActiveRound.getCourseHole(mRoundHole);
		mRoundGroupId = ActiveRound.getUniqueId();
		GameType gameType = ActiveRound.getGameType();
		mScoringType = ActiveRound.getScoringType();
		Stableford stableford = ActiveRound.getStableford();
		mFacilityName = ActiveRound.getFacilityName();
		mIsPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "pickedUpBallActive"));
		// The course is looked up for this round hole, so its name and hole count belong to that
		// hole's course.
		Course course = ActiveRound.getCourse(mRoundHole);
		mCourseName = course.getName();
        mCourseHoleCount = course.getHoleCount();

		// Create the scorecard fragment
		mScorecardFragment =
				ScorecardFragment.newInstance(
                        mRoundGroupId, roundId, mRoundHole, mCourseHole, gameType, mScoringType, mIsPickedUp,
                        stableford, mFacilityName, mCourseName, mCourseHoleCount, true, false, R.menu.scorecard);

		Golfshot app = Golfshot.getInstance();
		// Phones add the scorecard straight into the content view with no layout. Tablets inflate
		// the master/detail layout first, so R.id.master and R.id.detail exist before the
		// transactions refer to them.
		if (!app.isTablet())
		{
			// On phones only the scorecard is shown, or the one restored with the saved state
			ScorecardFragment restored = (ScorecardFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
			if (restored != null)
			{
				mScorecardFragment = restored;
			}
			else
			{
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(android.R.id.content, mScorecardFragment);
				ft.commit();
			}
		}
		else
		{
			// Add both fragments side by side, or take the ones restored with the saved state
			setContentView(R.layout.activity_master_detail_with_divider);
			ScorecardFragment restored = (ScorecardFragment) getSupportFragmentManager().findFragmentById(R.id.master);
			if (restored != null)
			{
				mScorecardFragment = restored;
				mScorecardEntryFragment = (ScorecardEntryFragment) getSupportFragmentManager().findFragmentById(R.id.detail);
			}
			else
			{
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.master, mScorecardFragment);
				ft.commit();

				// Show the score entry if needed
				if (extras.getBoolean(SHOW_LOCAL, false))
				{
					setScoreEntry(golfer.getRoundId(), golferId, golfer.getName());
				}
			}
		}
	}

	/**
	 * Lets the child fragment request the score entry button be pressed. Shows the entry screen.
	 */
	public void setScoreEntry(String roundId, String golferId, String golferName)
	{
		// Next stays disabled while the entry pane is shown; removeScoreEntry turns it back on.
		mScorecardFragment.setNextEnabled(false);
		//  Create the score entry fragment
		mScorecardEntryFragment = ScorecardEntryFragment.newInstance(mRoundGroupId, roundId, golferId, mRoundHole, mCourseHole, golferName, mScoringType == ScoringType.STROKE_PLAY, mIsPickedUp, mFacilityName, mCourseName, mCourseHoleCount, false, -1);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace swaps out an existing entry pane instead of stacking another. It needs
		// R.id.detail, which only the tablet layout provides.
		ft.replace(R.id.detail, mScorecardEntryFragment);
		ft.commit();
	}

	/**
     * Returns to the scorecard fragment and refreshes the view data for the currently selected
     * hole.
     */
	public void removeScoreEntry()
	{
        mScorecardFragment.refresh();
		mScorecardFragment.setNextEnabled(true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Call this only while an entry fragment is shown. The field is cleared afterwards.
		ft.remove(mScorecardEntryFragment);
		ft.commit();
		mScorecardEntryFragment = null;
	}
	
	/**
	 * Moves to the next hole in the round.
	 */
	public void goToNextHole()
	{
        // The hole is advanced in ActiveRound before launching, so RoundActivity picks up the new
        // hole.
        ActiveRound.setHole(mRoundHole + 1);
        Intent intent = new Intent(this, RoundActivity.class);
        // CLEAR_TOP returns to the existing RoundActivity and finishes this scorecard above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}
}
