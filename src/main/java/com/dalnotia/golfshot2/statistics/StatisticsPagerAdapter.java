/*
 * Supplies a statistics pager with eight pages and builds each page's fragment and upper-cased
 * title by position. Both getItem and getPageTitle switch on the position constants from
 * StatisticsActivity. getCount reports eight, which bounds the positions the pager requests, and
 * an unmatched position falls back to the fairways fragment and title.
 */
package com.dalnotia.golfshot2.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Eight fixed pages, one per statistic. The page order must match the loader ids in
 * StatisticsMasterFragment, since both are used as the same positions.
 */
public class StatisticsPagerAdapter extends MyFragmentStatePagerAdapter {

	/**
	 * Must equal the number of positions handled in getItem and getPageTitle; raising it without
	 * new cases would fill the extra slots with fairways pages through the default branches.
	 */
	private final int PAGE_COUNT = 8;
	
	/**
	 * Taken from the constructor's context so that titles can be read later without keeping the
	 * Context itself.
	 */
	private final Resources res;
	
	public StatisticsPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		res = context.getResources();
	}
	
	@Override
	public Fragment getItem(int position) {
		// A new fragment is created on every call, and any position outside 0 to 7 falls back to
		// the fairways page.
		Fragment fragment;
		// Java requires these case labels to be distinct compile-time constants, so the
		// StatisticsActivity positions must stay constant and unique.
		switch (position) {
			case StatisticsActivity.SG_POSITION:
				fragment = new SGFragment();
				break;
			case StatisticsActivity.FAIRWAY_POSITION:
				fragment = new FairwaysStatisticsFragment();
				break;
			case StatisticsActivity.GIR_POSITION:
				fragment = new GreensStatisticsFragment();
				break;
			case StatisticsActivity.RECOVERY_POSITION:
				fragment = new RecoveryStatisticsFragment();
				break;
			case StatisticsActivity.PUTTING_POSITION:
				fragment = new PuttingStatisticsFragment();
				break;
			case StatisticsActivity.PARS_POSITION:
				fragment = new ParsStatisticsFragment();
				break;
			case StatisticsActivity.SCORING_POSITION:
				fragment = new ScoringStatisticsFragment();
				break;
			case StatisticsActivity.CLUBS_POSITION:
				fragment = new TrackedClubsFragment();
				break;
			default:
				fragment = new FairwaysStatisticsFragment();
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
		CharSequence title;
		// The default branch matches getItem's fallback, so an unmatched position gets a fairways
		// title to go with its fairways page.
		switch (position) {
			case StatisticsActivity.SG_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.strokes_gained_total));
				break;
			case StatisticsActivity.FAIRWAY_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.fairways));
				break;
			case StatisticsActivity.GIR_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.gir));
				break;
			case StatisticsActivity.RECOVERY_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.recovery));
				break;
			case StatisticsActivity.PUTTING_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.putting));
				break;
			case StatisticsActivity.PARS_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.pars));
				break;
			case StatisticsActivity.SCORING_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.scoring));
				break;
			case StatisticsActivity.CLUBS_POSITION:
				title = StringUtils.upperCase(res.getString(R.string.clubs));
				break;
			default:
				title = StringUtils.upperCase(res.getString(R.string.fairways));
				break;
		}
		return title;
	}
	
}
