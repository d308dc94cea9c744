/*
 * Supplies the pages of a swipeable score view for one round: one scorecard page per round hole,
 * then a single final-scores page. getItem builds each page on first request and caches it by
 * position in a SparseArray guarded by mFragmentsLock. destroyItem drops the cache entry, so the
 * page is built again when next requested. Scorecard pages use the round of the golfer whose
 * account id is stored in default shared preferences.
 */
package com.dalnotia.golfshot.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.MyFragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.objects.Course;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.round.objects.Round;
import com.dalnotia.golfshot.round.roundend.RoundScoreFragment;
import com.dalnotia.golfshot.round.scorecard.ScorecardFragment;
import com.dalnotia.golfshot2.R;

public class ScorePagerAdapter extends MyFragmentStatePagerAdapter {

	private Context mContext;
	private Round mRound;
	/**
	 * Read once in the constructor; getCount, getItem and getPageTitle all assume this count stays
	 * fixed.
	 */
	private int mHoleCount;
	private SparseArray<Fragment> mFragments;
	private Object mFragmentsLock;
	/**
	 * Built once and reused, so the final-scores page keeps the same instance even after
	 * destroyItem removes it from mFragments.
	 */
	private RoundScoreFragment mRoundCompleteFragment;

	public ScorePagerAdapter(FragmentManager fragmentManager, Context context, Round round) {
		super(fragmentManager);
		mContext = context;
		mRound = round;
		mHoleCount = round.getHoleCount();
        mFragmentsLock = new Object();
		mFragments = new SparseArray<Fragment>(mHoleCount);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// The lock is held only around the cache lookup and insert, not while a fragment is being
		// built.
		synchronized (mFragmentsLock) {
			fragment = mFragments.get(position);
			if (fragment != null)
				return fragment;
		}
		// Positions 0 to mHoleCount-1 are holes, and position mHoleCount is the final-scores page.
		// Example: an 18-hole round uses positions 0 to 17 for holes and 18 for final scores.
		if (position < mHoleCount)
			fragment = createScoreFragment(position);
		else
		{
			if (mRoundCompleteFragment == null)
				mRoundCompleteFragment = createRoundCompleteFragment();
			
			fragment = mRoundCompleteFragment;
		}
		synchronized (mFragmentsLock) {
			mFragments.put(position, fragment);
		}

		return fragment;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        synchronized (mFragmentsLock) {
            mFragments.remove(position);
        }

        super.destroyItem(container, position, object);
    }

	// One page per hole plus the final scores page
	@Override
	public int getCount() {
		// Example: a 9-hole round gives 10 pages.
		return mHoleCount + 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Titles are one-based, so position 0 gets the R.string.hole text formatted with 1.
		if (position < mHoleCount)
			return mContext.getString(R.string.hole, position + 1);
		else
			return mContext.getString(R.string.final_scores);
	}

	private ScorecardFragment createScoreFragment(int position) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    	String account_id = sp.getString("account_id", "");
    	// The golfer is found by the account id in default shared preferences, and that golfer's
    	// round id is the one the scorecard shows.
    	Golfer golfer = mRound.getGolfer(account_id);
        
        String roundGroupId = mRound.getUniqueId();
        String roundId = golfer.getRoundId();
        int roundHole = position;
        int courseHole = mRound.getCourseHole(roundHole);
        GameType gameType = mRound.getGameType();
        ScoringType scoringType = mRound.getScoringType();
        Stableford stableford = mRound.getStableford();
        String facilityName = mRound.getFacilityName();
        // The course is looked up by round hole, like the course hole above, and supplies the name
        // and hole count.
        Course course = mRound.getCourse(position);
        String courseName = course.getName();
        int courseHoleCount = course.getHoleCount();

		boolean showNext = false;
		boolean isPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(mContext, "pickedUpBallActive"));

        return ScorecardFragment.newInstance(roundGroupId, roundId, roundHole, courseHole, gameType, scoringType, isPickedUp, stableford, facilityName, courseName, courseHoleCount, showNext, true, -1);
    }

	/**
	 * Takes the round group id and round hole count only, with no golfer id.
	 */
	private RoundScoreFragment createRoundCompleteFragment() {
		String roundGroupId = mRound.getUniqueId();
		int roundHoleCount = mRound.getHoleCount();
		GameType gameType = mRound.getGameType();
		ScoringType scoringType = mRound.getScoringType();
		Stableford stableford = mRound.getStableford();

		return RoundScoreFragment.newInstance(roundGroupId, roundHoleCount, gameType, scoringType, stableford, true);
	}
}
