/*
 * Supplies the pages of a swipeable score view: one scorecard page per round hole, followed by a
 * single final scores page. An 18-hole round therefore gives 19 pages, with the final scores at
 * position 18. Pages are built on demand in getItem and cached by position in a lock-guarded
 * sparse array. destroyItem drops a position from that cache so it is rebuilt the next time it is
 * needed, while the final scores fragment is kept for the adapter's lifetime. The edited-hole map
 * passed in is handed to each scorecard it builds.
 */
package com.dalnotia.golfshot2.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.MyFragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.roundend.RoundScoreFragment;
import com.dalnotia.golfshot2.round.scorecard.ScorecardFragment;

import java.util.HashMap;

/**
 * Provides the appropriate {@link Fragment} for a view pager.
 */
public class ScorePagerAdapter extends MyFragmentStatePagerAdapter {

	private Context mContext;
	private Round mRound;
	private RoundScoreFragment mRoundCompleteFragment;
	private int mHoleCount;
	private HashMap<Integer, Boolean> mEditedHoleHashMap;
	/**
	 * Guards mFragments; the lock is not held while a fragment is being created.
	 */
	private Object mFragmentsLock;
	private SparseArray<Fragment> mFragments;

	public ScorePagerAdapter(FragmentManager fm, Context context, Round round,
	                         HashMap<Integer, Boolean> editedHoleHashMap) {
		super(fm);
		mContext = context;
		mRound = round;
		mHoleCount = round.getHoleCount();
		mEditedHoleHashMap = editedHoleHashMap;
		mFragmentsLock = new Object();
		// Sized for the hole pages; the final scores page is stored here too once it is requested.
		mFragments = new SparseArray<>(mHoleCount);
	}

	private RoundScoreFragment createRoundCompleteFragment() {
		return RoundScoreFragment.newInstance(mRound.getUniqueId(),
				mRound.getHoleCount(),
				mRound.getGameType(),
				mRound.getScoringType(),
				mRound.getStableford(),
				true);
	}

	/**
	 * Builds the scorecard for the round hole index position, for the golfer matching the account
	 * id stored in default shared preferences, and reads the picked-up-ball setting at build time.
	 */
	private ScorecardFragment createScoreFragment(int position) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String accountId = sp.getString("account_id", "");
		Golfer golfer = mRound.getGolfer(accountId);
		String roundGroupId = mRound.getUniqueId();
		String roundId = golfer.getRoundId();
		int currentHole = mRound.getCourseHole(position);
		String gameType = mRound.getGameType();
		String scoringType = mRound.getScoringType();
		Stableford stableford = mRound.getStableford();
		String facilityName = mRound.getFacilityName();
		Course course = mRound.getCourse(position);
		String courseName = course.getName();
		int courseHoleCount = course.getHoleCount();
		boolean isPickedUp = AppSettings.yesNoStringToBoolean(AppSettings
				.getValue(mContext, "pickedUpBallActive"));

		return ScorecardFragment.newInstance(roundGroupId, roundId, position, currentHole,
				gameType, scoringType, isPickedUp, stableford, facilityName,
				courseName, courseHoleCount, false, true, -1, mEditedHoleHashMap);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Evicting the cached page here makes getItem create a new scorecard if the position comes
		// back.
		synchronized (mFragmentsLock) {
			mFragments.remove(position);
		}

		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {

		synchronized (mFragmentsLock) {
			Fragment fragment = mFragments.get(position);
			if (fragment != null) {
				return fragment;
			}
		}

		Fragment fragment;

		// Positions past the last hole all map to the one final scores fragment, which is created
		// on first use.
		if (position < mHoleCount) {
			fragment = createScoreFragment(position);
		} else {
			if (mRoundCompleteFragment == null) {
				mRoundCompleteFragment = createRoundCompleteFragment();
			}
			fragment = mRoundCompleteFragment;
		}

		synchronized (mFragmentsLock) {
			mFragments.put(position, fragment);
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position < mHoleCount) {
			// Titles are 1-based: position 0 is shown as hole 1.
			return mContext.getString(R.string.hole, position + 1);
		} else {
			return mContext.getString(R.string.final_scores);
		}
	}

	@Override
	public int getCount() {
		// One extra page holds the final scores.
		return mHoleCount + 1;
	}
}
