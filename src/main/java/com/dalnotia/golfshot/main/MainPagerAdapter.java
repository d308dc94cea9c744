/*
 * Supplies the three pages of the phone main screen's pager: scorecards journal, home and
 * statistics, at indices 0, 1 and 2. getItem creates each page fragment on first request and
 * caches it in a field, so later requests for that index return the same instance.
 */
package com.dalnotia.golfshot.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import com.dalnotia.golfshot.journal.JournalFragment;
import com.dalnotia.golfshot.statistics.StatisticsFragment;
import com.dalnotia.golfshot2.R;

public class MainPagerAdapter extends MyFragmentStatePagerAdapter {

	// Titles of the individual pages (displayed in tabs)
	final String[] mTabTitles;

	// Number of fragments in this adapter
	final int PAGE_COUNT = 3;

	/* Cached page fragments */
	JournalFragment mJournal;
	HomeFragment mHome;	
	StatisticsFragment mStatistics;

	public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
		
		super(fragmentManager);
		// The title order must match the getItem indices, because getPageTitle reads this array
		// directly by position.
		mTabTitles = new String[] {
			context.getString(R.string.scorecards).toUpperCase(),
			context.getString(R.string.home).toUpperCase(),
			context.getString(R.string.statistics).toUpperCase()
		};
		
	}

	@Override
	public Fragment getItem(int index) {

		Fragment fragment = null;

		switch(index) {
		
		// Journal fragment (Scorecards)
		case 0:
			if (mJournal == null) {
				mJournal = new JournalFragment();
			}
			fragment = mJournal;
			break;
			
			// Home fragment
		case 1:
			if (mHome == null) {
				mHome = new HomeFragment();
			}
			fragment = mHome;
			break;
			
			// Statistics fragment
		case 2:
			if (mStatistics == null) {
				mStatistics = new StatisticsFragment();
			}
			fragment = mStatistics;
			break;
		}

		// Any index outside 0 to 2 falls through the switch and returns null.
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabTitles[position];
	}
}
