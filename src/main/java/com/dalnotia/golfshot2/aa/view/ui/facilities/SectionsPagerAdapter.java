/*
 * Supplies the three pages of a facility picker (nearby, recent, browse) to a ViewPager. Each
 * fragment is built at most once per adapter and then kept in a field. Every page learns whether
 * it was opened to start a new round: the first two through the "selected_from_home" argument,
 * which RecentFacilitiesFragment reads in onCreate, and the browse page through its newInstance
 * call. Tab titles are read from string resources once, in the constructor.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalnotia.golfshot2.R;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

	private final int PAGE_COUNT = 3;
	private final String mTabTitles[];
	private final Context mContext;

	private boolean mStartNewRound;

	private NearbyFacilitiesFragment mNearbyFragment;
	private RecentFacilitiesFragment mRecentFragment;
	private BrowseFacilitiesFragment mBrowseFragment;

	public SectionsPagerAdapter(Context context, FragmentManager fm, boolean startNewRound) {
		super(fm);
		mContext = context;
		mStartNewRound = startNewRound;
		mTabTitles = new String[] { context.getString(R.string.nearby), context.getString(R.string.recent), context.getString(R.string.browse) };
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("selected_from_home", mStartNewRound);
		switch (position) {
			case 0:
				if (mNearbyFragment == null) {
					mNearbyFragment = new NearbyFacilitiesFragment();
				}
				mNearbyFragment.setArguments(bundle);
				return mNearbyFragment;
			case 1:
				if (mRecentFragment == null) {
					mRecentFragment = new RecentFacilitiesFragment();
				}
				mRecentFragment.setArguments(bundle);
				return mRecentFragment;
			case 2:
				if (mBrowseFragment == null) {
					mBrowseFragment = BrowseFacilitiesFragment.newInstance(false, true, mStartNewRound);
				}
				return mBrowseFragment;
			default:
				break;
		}

		// Positions outside 0 to 2 return null.
		return null;
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		// Valid only for positions 0 to 2; any other position is past the end of the three-entry
		// title array and throws.
		return mTabTitles[position];
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
