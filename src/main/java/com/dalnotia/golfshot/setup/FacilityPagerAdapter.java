/*
 * Supplies the three pages of a swipeable facility picker: recent, nearby and browse lists, titled
 * from uppercased string resources. Each fragment is created on its first request and kept in a
 * field, so later getItem calls return that same instance; the selection activity relies on this
 * to reach the nearby page through getItem(1) and refresh it.
 */
package com.dalnotia.golfshot.setup;

import android.content.Context;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.aa.view.ui.facilities.BrowseFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.NearbyFacilitiesFragment;
import com.dalnotia.golfshot2.aa.view.ui.facilities.RecentFacilitiesFragment;
import com.dalnotia.golfshot2.R;

/**
 * A FragmentStatePagerAdapter that returns a fragment corresponding to
 * one of the tabs.
 */
public class FacilityPagerAdapter extends MyFragmentStatePagerAdapter {
	
	/**
	 * Must match the three switch cases and the three titles; getItem returns null for any other
	 * index.
	 */
	private final int PAGE_COUNT = 3;
	private final String[] mTabTitles;
	
	private RecentFacilitiesFragment mRecentFragment;
	private NearbyFacilitiesFragment mNearbyFragment;
	private BrowseFacilitiesFragment mBrowseFragment;

	public FacilityPagerAdapter(FragmentManager fragmentManager, Context context) {
		super(fragmentManager);
		// Title order matches the getItem indexes: 0 recent, 1 nearby, 2 browse.
		mTabTitles = new String[] { context.getString(R.string.recent).toUpperCase(), context.getString(R.string.nearby).toUpperCase(), context.getString(R.string.browse).toUpperCase() };
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;

		switch (index) {
		case 0:
			if (mRecentFragment == null) {
				mRecentFragment = new RecentFacilitiesFragment();
			}
			fragment = mRecentFragment;
			break;
		case 1:
			if (mNearbyFragment == null) {
				mNearbyFragment = new NearbyFacilitiesFragment();
			}
			fragment = mNearbyFragment;
			break;
		case 2:
			if (mBrowseFragment == null) {
				mBrowseFragment = new BrowseFacilitiesFragment();
			}
			fragment = mBrowseFragment;
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return mTabTitles[position];
	}

}
