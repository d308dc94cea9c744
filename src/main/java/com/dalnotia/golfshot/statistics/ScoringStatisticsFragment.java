/*
 * Shows the scoring breakdown page: a chart and five legend values for eagle, birdie, par, bogie
 * and double bogie shares, with a filter bar above them. Between onStart and onStop the fragment
 * listens for a local broadcast and is registered as a filter listener of the hosting
 * StatisticsActivity, and either event restarts its one loader. That loader is built from filter
 * fields copied from the activity. When loading finishes, the cursor goes to the list adapter and
 * the loader's auxiliary bundle fills the chart and legend. onCreateView must run before onStart,
 * because onStart calls onShowFilter and onFilterChanged, which use the filter views.
 */
package com.dalnotia.golfshot.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.common.charts.ScoringChart;
import com.dalnotia.golfshot.statistics.data.ScoringLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

public class ScoringStatisticsFragment extends SherlockListFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener {

	/**
	 * Loader id; onCreateLoader and onLoadFinished act only on this id, and it is the only loader
	 * this fragment restarts.
	 */
	private static final int SCORING_LOADER = 0;

	/**
	 * Shows at most one decimal digit and drops a trailing zero, so 0.1234f * 100 gives "12.3" and
	 * 0.25f * 100 gives "25".
	 */
	private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");

	private ScoringStatisticsAdapter mAdapter;
	/**
	 * Registered in onStart for "action_round_stats_updated"; reloads with the current filter
	 * fields so the page follows changed round data.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getLoaderManager().restartLoader(SCORING_LOADER, null, ScoringStatisticsFragment.this);
		}
	};

	/**
	 * Copy of the activity's filter, set in onStart and onFilterChanged; onCreateLoader reads
	 * these, so they must be assigned before any restartLoader call.
	 */
	private String mFrontCourseId;
	private String mBackCourseId;
	private int mRoundLimit;
	private long mStartDate;
	private long mEndDate;

	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Clearing goes through the activity, which resets its filter and then calls onShowFilter and
	 * onFilterChanged on every registered listener, this fragment included.
	 */
	private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatisticsActivity activity = (StatisticsActivity)getActivity();
			activity.clearFilter();
		}
	};

	private View mEmptyTextView;
	private View mLegendContainer;
	private ScoringChart mScoringChart;
	private StatisticsLegendItem mEaglesLegendItem;
	private StatisticsLegendItem mBirdieLegendItem;
	private StatisticsLegendItem mParLegendItem;
	private StatisticsLegendItem mBogieLegendItem;
	private StatisticsLegendItem mDoubleBogieLegendItem;

	private View mFilterLayout;
	private Button mFilterClearButton;
	private TextView mFilterLabel;
	private boolean mIsFilterVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared page layout supplies the filter bar, and the scoring content is inflated into
		// its graph container.
		View view = inflater.inflate(R.layout.fragment_statistics_page, container, false);

		LinearLayout graphContainer = (LinearLayout)view.findViewById(R.id.graphContentContainer);
		// With attachToRoot true, inflate returns the container itself, so the lookups below
		// search the container that now holds the scoring views.
		View scoringView = inflater.inflate(R.layout.fragment_statistics_scoring, graphContainer, true);

		mLegendContainer = scoringView.findViewById(R.id.legend);
		mEmptyTextView = scoringView.findViewById(R.id.empty);
		mScoringChart = (ScoringChart)scoringView.findViewById(R.id.scoring_chart);
		mEaglesLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_eagle_legend);
		mBirdieLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_birdie_legend);
		mParLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_par_legend);
		mBogieLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_bogie_legend);
		mDoubleBogieLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_double_bogie_legend);

		mFilterLayout = view.findViewById(R.id.filter_layout);
		mFilterLabel = (TextView)mFilterLayout.findViewById(R.id.filter_label);
		mFilterClearButton = (Button)mFilterLayout.findViewById(R.id.filter_clear);
		mFilterClearButton.setOnClickListener(onFilterClearClicked);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Unregistered in onStop, so broadcasts are handled only while the fragment is started.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("action_round_stats_updated"));

		// Each start gets a new adapter with no cursor; the cursor arrives in onLoadFinished.
		mAdapter = new ScoringStatisticsAdapter(getActivity(), null);
		setListAdapter(mAdapter);

		// The host must be a StatisticsActivity, or this cast throws.
		StatisticsActivity activity = (StatisticsActivity)getActivity();
		mFrontCourseId = activity.getFrontCourseFilter();
		mBackCourseId = activity.getBackCourseFilter();
		mRoundLimit = activity.getRoundLimitFilter();
		mStartDate = activity.getStartDateFilter();
		mEndDate = activity.getEndDateFilter();
		
		// Set up filter label / clear button.
		onShowFilter(activity.isFilterVisible());
		// onFilterChanged also restarts the loader, so this call starts the first load with the
		// activity's current filter.
		onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);

		// From here until onStop, filter changes made in the activity reach this fragment.
		activity.addStatisticsFilterListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		mLocalBroadcastManager.unregisterReceiver(mReceiver);

		StatisticsActivity activity = (StatisticsActivity)getActivity();
		activity.removeStatisticsFilterListener(this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle args) {
		ScoringLoader loader = null;
		switch (loaderType) {
			case SCORING_LOADER:
				// Any other id falls through the switch, and null is returned.
				loader = new ScoringLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
				break;
		}
		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// If we call set the loader to null, ensure we remove the cursor from the adapter.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The chart data comes from the loader's auxiliary bundle, so results from loaders that
		// are not StatisticsLoader are ignored.
		if (loader instanceof StatisticsLoader) {
			StatisticsLoader statsLoader = (StatisticsLoader)loader;
			switch (loader.getId()) {
				case SCORING_LOADER:
					mAdapter.swapCursor(data);
					processScoringBundle(statsLoader.getAuxiliaryData());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The percentages arrive as fractions and the legend shows them times 100, so an
	 * eagle_percentage of 0.05 is shown as "5". Missing keys read as 0, so a bundle without
	 * "attempts" shows the empty state.
	 */
	private void processScoringBundle(Bundle bundle) {
		final int attempts = bundle.getInt("attempts");
		final float eaglePercent = bundle.getFloat("eagle_percentage");
		final float birdiePercent = bundle.getFloat("birdie_percentage");
		final float parPercent = bundle.getFloat("par_percentage");
		final float bogiePercent = bundle.getFloat("bogie_percentage");
		final float doubleBogiePercent = bundle.getFloat("double_bogie_percentage");

		// With zero attempts, the empty text replaces the legend and the chart keeps its previous
		// values.
		if (attempts != 0) {
			mEmptyTextView.setVisibility(View.GONE);
			mLegendContainer.setVisibility(View.VISIBLE);
			mScoringChart.setValues(eaglePercent, birdiePercent, parPercent, bogiePercent, doubleBogiePercent);
			mEaglesLegendItem.setValueText(FORMAT_ONE.format(eaglePercent * 100f));
			mBirdieLegendItem.setValueText(FORMAT_ONE.format(birdiePercent * 100f));
			mParLegendItem.setValueText(FORMAT_ONE.format(parPercent * 100f));
			mBogieLegendItem.setValueText(FORMAT_ONE.format(bogiePercent * 100f));
			mDoubleBogieLegendItem.setValueText(FORMAT_ONE.format(doubleBogiePercent * 100f));
		} else {
			mEmptyTextView.setVisibility(View.VISIBLE);
			mLegendContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onShowFilter(boolean visible) {
		// Stored, and the filter bar is shown or hidden to match.
		mIsFilterVisible = visible;
		if (mIsFilterVisible) {
			mFilterLayout.setVisibility(View.VISIBLE);
		} else {
			mFilterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFilterChanged(String label, String frontCourseId, String backCourseId, int roundLimit, long startDate,
			long endDate) {
		// These fields are assigned before restartLoader, because onCreateLoader builds the new
		// ScoringLoader from them.
		mFrontCourseId = frontCourseId;
		mBackCourseId = backCourseId;
		mRoundLimit = roundLimit;
		mStartDate = startDate;
		mEndDate = endDate;

		mFilterLabel.setText(label);
		// restartLoader drops any running load for this id and calls onCreateLoader again with the
		// new filter.
		getLoaderManager().restartLoader(ScoringStatisticsFragment.SCORING_LOADER, null, this);
	}

}
