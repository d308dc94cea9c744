/*
 * Keeps the statistics filter state and sends it to the pages. FilterStatisticsDialog reports a
 * new filter through onFilterSet and the clear button calls clearFilter; both then call
 * fireOnShowFilter and then fireOnFilterChanged on every listener a page has added. Pages read the
 * filter through the getters when they start, register as listeners, and unregister when they
 * stop. On phones the position constants index ViewPager pages and pick the tracked screen name;
 * on tablets setSelectedItem swaps the detail fragment that getStatisticsFragment builds. The
 * value -1 means unset for round limit, dates and initial selection, and an empty course id means
 * no course.
 */
package com.dalnotia.golfshot2.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Hosts the statistics pages, in a ViewPager on phones or in master/detail fragments on tablets.
 * It owns the filter and pushes it to registered StatisticsFilterListener fragments, and shows a
 * page's line chart over the whole screen until back is pressed.
 */
public class StatisticsActivity extends BaseActivity implements FilterStatisticsDialog.FilterStatisticsDialogListener {

	/**
	 * Intent extra holding the page position to open; start(Context) passes -1 for none.
	 */
	public static final String INITIAL_SELECTED_ITEM = "InitialSelectedItem";

	/**
	 * Page positions, also used as selections in getStatisticsFragment and sendGaPageView. They
	 * follow the groups of StatisticsMasterFragment.
	 */
	public static final int SG_POSITION = 0;
	public static final int FAIRWAY_POSITION = 1;
	public static final int GIR_POSITION = 2;
	public static final int RECOVERY_POSITION = 3;
	public static final int PUTTING_POSITION = 4;
	public static final int PARS_POSITION = 5;
	public static final int SCORING_POSITION = 6;
	public static final int CLUBS_POSITION = 7;

	/**
	 * True while the pager is being dragged or settles; the pages ignore their menu items then.
	 */
	public boolean isScrolling;

	/**
	 * Set when the filter changes; a page clears it once its line chart holds the new rows.
	 */
	public boolean mIsChartReloading;

	/**
	 * The page whose line chart is shown, told when back removes it.
	 */
	private RemoveLineChartListener mLineChartRemovedListener;
	
	private int mSelectedItem;

	private StatisticsPagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Guards mListeners in add, remove and both fire methods.
	 */
	private Object mListenerLock = new Object();
	private List<StatisticsFilterListener> mListeners;
	
	/**
	 * Empty ids mean no course filter and null names mean no course label; -1 means no round
	 * limit, start date or end date.
	 */
	private String mFrontCourseId;
	private String mFrontCourseName;
	private String mBackCourseId;
	private String mBackCourseName;
	private int mRoundLimit;
	private long mStartDate;
	private long mEndDate;
	private boolean mIsFilterVisible;

	/**
	 * Formats the filter dates as two-digit month, day and year in the default locale and time
	 * zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");

	public static void start(Context context) {
		// -1 leaves a phone on the pager's first page; on a tablet it falls through to the
		// fairways detail page.
		start(context, -1);
	}

	public static void start(Context context, int initialSelection) {
		Intent intent = new Intent(context, StatisticsActivity.class);
		intent.putExtra(INITIAL_SELECTED_ITEM, initialSelection);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These defaults match clearFilter, so the filter starts hidden and unset.
		mListeners = new ArrayList<StatisticsActivity.StatisticsFilterListener>();
		mIsFilterVisible = false;
		mFrontCourseId = "";
		mFrontCourseName = null;
		mBackCourseId = "";
		mBackCourseName = null;
		mRoundLimit = -1;
		mStartDate = -1;
		mEndDate = -1;

		int initialSelection = getIntent().getIntExtra(INITIAL_SELECTED_ITEM, -1);

		Golfshot app = Golfshot.getInstance();
		// Phones page through the statistics with a ViewPager, and tablets show a master list with
		// a detail pane.
		if (!app.isTablet()) {
			setContentView(R.layout.activity_statistics);

			FragmentManager fragmentManager = getSupportFragmentManager();
			// Create an adapter for the viewpager fragments.
			mAdapter = new StatisticsPagerAdapter(this, fragmentManager);

			// Setup the viewpager with the adapter; its tab strip shows the titles.
			mViewPager = (ViewPager)findViewById(R.id.pager);
			mViewPager.setAdapter(mAdapter);
			// Set a custom page change listener.
			mViewPager.addOnPageChangeListener(mPageChangeListener);

			// Out-of-range selections, including -1, leave the pager on its first page.
			if (initialSelection >= 0 && initialSelection < mAdapter.getCount()) {
				mViewPager.setCurrentItem(initialSelection);
			}
		} else {
			setContentView(R.layout.activity_master_detail_with_divider);

			// The shown selection, so that picking another group in the master list replaces it.
			mSelectedItem = initialSelection;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.master, StatisticsMasterFragment.newInstance(initialSelection));
			// An unknown selection, including -1, gets the fairways page from
			// getStatisticsFragment.
			ft.replace(R.id.detail, getStatisticsFragment(initialSelection));
			ft.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Set up the action bar.
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.statistics);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.statistics, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up finishes this activity instead of navigating to a parent screen.
				finish();
				break;
			case R.id.filter:
				// The dialog is opened with the current filter, and its result comes back through
				// onFilterSet because this activity is set as its listener.
				FilterStatisticsDialog dialog = FilterStatisticsDialog.newInstance(mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);
				dialog.setListener(this);
				dialog.show(getSupportFragmentManager(), FilterStatisticsDialog.TAG);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	/**
	 * Listener which listens for page changes.
	 */
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Do nothing.
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPageSelected(int page) {
			// Only pager changes send a page view; tablet selections made through setSelectedItem
			// do not.
			sendGaPageView(page);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// True for both dragging and settling; only the idle state clears it.
			isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
		}
	};

	/**
	 * Replaces the detail fragment only when the selection changes, so choosing the shown group
	 * again keeps its fragment and its loaded data.
	 */
	public void setSelectedItem(int selection) {
		if (selection != mSelectedItem) {
			mSelectedItem = selection;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.detail, getStatisticsFragment(mSelectedItem));
			ft.commit();
		}
	}

	/**
	 * Builds a new fragment for each call; positions outside the constants give the fairways page.
	 */
	private Fragment getStatisticsFragment(int selection) {
		Fragment fragment;
		switch (selection) {
			case SG_POSITION:
				fragment = new SGFragment();
				break;
			case FAIRWAY_POSITION:
				fragment = new FairwaysStatisticsFragment();
				break;
			case GIR_POSITION:
				fragment = new GreensStatisticsFragment();
				break;
			case PUTTING_POSITION:
				fragment = new PuttingStatisticsFragment();
				break;
			case RECOVERY_POSITION:
				fragment = new RecoveryStatisticsFragment();
				break;
			case PARS_POSITION:
				fragment = new ParsStatisticsFragment();
				break;
			case SCORING_POSITION:
				fragment = new ScoringStatisticsFragment();
				break;
			case CLUBS_POSITION:
				fragment = new TrackedClubsFragment();
				break;
			default:
				fragment = new FairwaysStatisticsFragment();
				break;
		}
		return fragment;
	}

	/**
	 * Told when back removes the line chart that the page showed.
	 */
	public interface RemoveLineChartListener {

		void onLineChartRemoved();

	}

	public interface StatisticsFilterListener {

		/**
		 * Called when the filter visibility changes.
		 *
		 * @param visible if the filter is now visible
		 */
		void onShowFilter(boolean visible);

		/**
		 * Called when the statistics filter changes.
		 */
		void onFilterChanged(String label, String frontCourseId, String backCourseId, int roundLimit, long startDate,
				long endDate);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFilterSet(String facilityName, String frontCourseId, String frontCourseName, String backCourseId,
			String backCourseName, int roundLimit, long startDate, long endDate) {
		// Visibility is worked out again from scratch: it becomes true if any part is set. For
		// example, only a round limit of 5 makes it visible, and all-empty ids with -1 numbers
		// keep it hidden. isNotEmpty counts both null and "" as unset.
		mIsFilterVisible = false;

		if (StringUtils.isNotEmpty(frontCourseId)) {
			mIsFilterVisible = true;
		}
		mFrontCourseId = frontCourseId;
		mFrontCourseName = frontCourseName;

		if (StringUtils.isNotEmpty(backCourseId)) {
			mIsFilterVisible = true;
		}
		mBackCourseId = backCourseId;
		mBackCourseName = backCourseName;

		if (roundLimit != -1) {
			mIsFilterVisible = true;
		}
		mRoundLimit = roundLimit;

		if (startDate != -1) {
			mIsFilterVisible = true;
		}
		mStartDate = startDate;

		if (endDate != -1) {
			mIsFilterVisible = true;
		}
		mEndDate = endDate;

		// Set before the listeners are called, so a page sees it while it reloads.
		mIsChartReloading = true;
		// Visibility goes out first, then the new values, which pages such as
		// ScoringStatisticsFragment use to restart their loaders.
		fireOnShowFilter();
		fireOnFilterChanged();
	}

	/**
	 * Clear the filter.
	 */
	public void clearFilter() {
		mIsFilterVisible = false;
		mFrontCourseId = "";
		mFrontCourseName = null;
		mBackCourseId = "";
		mBackCourseName = null;
		mRoundLimit = -1;
		mStartDate = -1;
		mEndDate = -1;

		mIsChartReloading = true;
		fireOnShowFilter();
		fireOnFilterChanged();
	}

	public void addStatisticsFilterListener(StatisticsFilterListener listener) {
		synchronized (mListenerLock) {
			mListeners.add(listener);
		}
	}

	public void removeStatisticsFilterListener(StatisticsFilterListener listener) {
		synchronized (mListenerLock) {
			mListeners.remove(listener);
		}
	}

	public void fireOnShowFilter() {
		synchronized (mListenerLock) {
			for (StatisticsFilterListener listener : mListeners) {
				// Listeners run on the caller's thread while the lock is held.
				listener.onShowFilter(mIsFilterVisible);
			}
		}
	}

	public void fireOnFilterChanged() {
		synchronized (mListenerLock) {
			for (StatisticsFilterListener listener : mListeners) {
				listener.onFilterChanged(getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);
			}
		}
	}

	public void setLineChartRemovedListener(RemoveLineChartListener listener) {
		// Holds one listener at a time; a later call replaces the earlier one.
		mLineChartRemovedListener = listener;
	}

	/**
	 * Gives the page's line chart the whole screen: the action bar is hidden until back removes
	 * the chart.
	 */
	public void makeDeviceReadyForLineChartVisible() {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.hide();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first removes a shown line chart, then leaves the screen.
		if (mLineChartRemovedListener != null) {
			mLineChartRemovedListener.onLineChartRemoved();
			// Cleared after notifying it, so the next back press leaves the screen. Showing the
			// action bar undoes makeDeviceReadyForLineChartVisible.
			mLineChartRemovedListener = null;
			ActionBar ab = getSupportActionBar();
			if (ab != null) {
				ab.show();
			}
		} else {
			super.onBackPressed();
		}
	}

	public boolean isFilterVisible() {
		return mIsFilterVisible;
	}

	public String getFrontCourseFilter() {
		return mFrontCourseId;
	}

	public String getBackCourseFilter() {
		return mBackCourseId;
	}

	public int getRoundLimitFilter() {
		return mRoundLimit;
	}

	public long getStartDateFilter() {
		return mStartDate;
	}

	public long getEndDateFilter() {
		return mEndDate;
	}

	/**
	 * Builds the label from course names and then either the round limit or the date range. The
	 * round limit wins: dates appear only when no limit is set and both dates are set. Course
	 * names "North" and "South" with a limit of 5 give "North/South, " followed by the
	 * last_x_rounds text formatted with 5.
	 */
	public String getFilterLabel() {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotEmpty(mFrontCourseName)) {
			sb.append(mFrontCourseName);
		}
		if (StringUtils.isNotEmpty(mBackCourseName)) {
			// A back name without a front name gives a label that starts with "/".
			sb.append("/");
			sb.append(mBackCourseName);
		}
		if (mRoundLimit != -1) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			// A limit of 1 uses the singular last_round text instead of the counted form.
			if (mRoundLimit == 1) {
				sb.append(getString(R.string.last_round));
			} else {
				sb.append(getString(R.string.last_x_rounds, mRoundLimit));
			}
		} else if (mStartDate != -1 && mEndDate != -1) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			// The dates are used as milliseconds since the epoch.
			sb.append(DATE_FORMAT.format(new Date(mStartDate)));
			sb.append(" - ");
			sb.append(DATE_FORMAT.format(new Date(mEndDate)));
		}
		return sb.toString();
	}
	
	/**
	 * Maps a pager position to the screen name sent to Tracker.
	 */
	private void sendGaPageView(int page) {
		String screenName = "";
		if (page == StatisticsActivity.SG_POSITION) {
			screenName = "StrokesGainedStats";
		} else if (page == StatisticsActivity.FAIRWAY_POSITION) {
			screenName = "DrivingAccuracyStats";
		} else if (page == StatisticsActivity.GIR_POSITION) {
			screenName = "GIRStats";
		} else if (page == StatisticsActivity.RECOVERY_POSITION) {
			screenName = "RecoveryStats";
		} else if (page == StatisticsActivity.PUTTING_POSITION) {
			screenName = "PuttingStats";
		} else if (page == StatisticsActivity.PARS_POSITION) {
			screenName = "ScoresByParStats";
		} else if (page == StatisticsActivity.SCORING_POSITION) {
			screenName = "ScoringStats";
		} else if (page == StatisticsActivity.CLUBS_POSITION) {
			screenName = "SwingTrackingStats";
		}

		// A position outside the constants leaves the name empty, and nothing is tracked.
		if (screenName != "") {
			Tracker.trackScreenView(this, screenName);
		}
	}
}
