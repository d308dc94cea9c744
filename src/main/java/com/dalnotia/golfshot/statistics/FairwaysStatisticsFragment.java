/*
 * Shows fairway statistics as a chart, a legend and a per-round list, all driven by one cursor
 * loader whose query uses the course, round-count and date filters held by StatisticsActivity.
 * onStart copies the activity's current filter, subscribes to its filter changes and to a local
 * broadcast announcing updated round statistics, and each of these restarts the loader; onStop
 * undoes both subscriptions. A finished load swaps the cursor into the list adapter and feeds the
 * loader's auxiliary bundle to the chart and legend.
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
import com.dalnotia.common.charts.FairwaysChart;
import com.dalnotia.golfshot.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

public class FairwaysStatisticsFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener {
	private static final int FAIRWAYS_LOADER = 0;
	private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");
	
	private FairwaysChart mFairwaysChart;
	private View mLegendContainer;
	private View mEmptyTextView;
	
	private StatisticsLegendItem mFairwayHitLegend;
	private StatisticsLegendItem mFairwayLeftLegend;
	private StatisticsLegendItem mFairwayRightLegend;
	private FairwaysStatisticsAdapter mAdapter;

    private View mFilterLayout;
    private TextView mFilterLabel;
    private Button mFilterClearButton;
    
    private boolean mIsFilterVisible;
	
	/**
	 * Current filter values; onCreateLoader reads them, so they must be set before the loader is
	 * restarted.
	 */
	private String mFrontCourseId;
	private String mBackCourseId;
	private int mRoundLimit;
	private long mStartDate;
	private long mEndDate;
	
	private LocalBroadcastManager mLocalBroadcastManager;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics_page, container, false);
		LinearLayout graphContainer = (LinearLayout) view.findViewById(R.id.graphContentContainer);
		
		// With attachToRoot true, inflate returns graphContainer itself, so the lookups below
		// search the whole graph container, which now holds the fairways layout.
		View fairwaysView = inflater.inflate(R.layout.fragment_statistics_fairways, graphContainer, true);
		
		mLegendContainer = fairwaysView.findViewById(R.id.legend);
		mEmptyTextView = fairwaysView.findViewById(R.id.empty);
		mFairwaysChart = (FairwaysChart) fairwaysView.findViewById(R.id.fairway_chart);
		mFairwayHitLegend = (StatisticsLegendItem) fairwaysView.findViewById(R.id.fairways_hit_legend);
		mFairwayLeftLegend = (StatisticsLegendItem) fairwaysView.findViewById(R.id.fairways_left_legend);
		mFairwayRightLegend = (StatisticsLegendItem) fairwaysView.findViewById(R.id.fairways_right_legend);
		
		mFilterLayout = view.findViewById(R.id.filter_layout);
		mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
		mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
		
		mFilterClearButton.setOnClickListener(onFilterClearClicked);
		
		return view;
    }

	@Override
    public void onStart() {
		super.onStart();
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("action_round_stats_updated"));
		
		// The adapter starts with no cursor and must exist before onFilterChanged below restarts
		// the loader, since onLoadFinished swaps its cursor into it.
		mAdapter = new FairwaysStatisticsAdapter(getActivity(), null);
        setListAdapter(mAdapter);
        
        StatisticsActivity activity = (StatisticsActivity) getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();
        
        // Applying the activity's state here brings a restarted fragment in line with any filter
        // changes made while it was stopped and not registered as a listener.
        onShowFilter(activity.isFilterVisible());
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);
        activity.addStatisticsFilterListener(this);
    }
	
	@Override
	public void onStop() {
		super.onStop();
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
		
        StatisticsActivity activity = (StatisticsActivity) getActivity();
        activity.removeStatisticsFilterListener(this);
	}
	
	@Override
    public Loader<Cursor> onCreateLoader(int loaderType, Bundle b) {
        Loader<Cursor> loader = null;
        // Only FAIRWAYS_LOADER is known; any other id gives null.
        switch (loaderType) {
        	case FAIRWAYS_LOADER: {
        		loader = new FairwaysLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
        		break;
        	}
        }
        return loader;
    }
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
	    // Results from loaders that are not StatisticsLoader instances are ignored, because the
	    // auxiliary bundle is needed alongside the cursor.
	    if(loader instanceof StatisticsLoader) {
	    	StatisticsLoader statsLoader = (StatisticsLoader) loader;
	    	switch(loader.getId()) {		    	
		    	case FAIRWAYS_LOADER: {
		    		mAdapter.swapCursor(cursor);
		    		processFairwayBundle(statsLoader.getAuxiliaryData());
		    		break;
		    	}
	    	}
	    }
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor the loader is about to close.
		mAdapter.swapCursor(null);
	}
	
	private void processFairwayBundle(Bundle b) {
		// Missing keys read as 0, so a bundle without fairway_attempts shows the empty text.
		// Percentages arrive as fractions: 0.625 is shown as "62.5".
		int attempts = b.getInt("fairway_attempts");
		float hitPercentage = b.getFloat("fairway_hit_percentage");
		float leftPercentage = b.getFloat("fairway_left_percentage");
		float rightPercentage = b.getFloat("fairway_right_percentage");
		
		// The chart is updated even with zero attempts, so it never keeps the previous filter's
		// values.
		mFairwaysChart.setPercentages(hitPercentage, leftPercentage, rightPercentage);
		
		if (attempts != 0) {
			mEmptyTextView.setVisibility(View.GONE);
			
			mLegendContainer.setVisibility(View.VISIBLE);
			mFairwayHitLegend.setValueText(FORMAT_ONE.format(hitPercentage * 100f));
			mFairwayLeftLegend.setValueText(FORMAT_ONE.format(leftPercentage * 100f));
			mFairwayRightLegend.setValueText(FORMAT_ONE.format(rightPercentage * 100f));
		} else {
			mEmptyTextView.setVisibility(View.VISIBLE);
			mLegendContainer.setVisibility(View.GONE);
		}
	}
	
	/*
	 * Shows or hides the filter view.
	 * Called by StatisticsActivity.
	 */
	@Override
	public void onShowFilter(boolean isVisible) {
		mIsFilterVisible = isVisible;
		if(mIsFilterVisible) {
			mFilterLayout.setVisibility(View.VISIBLE);
		} else {
			mFilterLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * Re-runs all the loaders on this view due to changes in the filter.
	 * Called by StatisticsActivity.
	 */
	@Override
	public void onFilterChanged(String filterLabel, String frontCourseId, String backCourseId, int roundLimit, long startDate, long endDate) {
		mFrontCourseId = frontCourseId;
		mBackCourseId = backCourseId;
		mRoundLimit = roundLimit;
		mStartDate = startDate;
		mEndDate = endDate;
		mFilterLabel.setText(filterLabel);
		// restartLoader discards any load in progress and starts a new one with the fields just
		// set; the bundle argument is unused by onCreateLoader.
		getLoaderManager().restartLoader(FAIRWAYS_LOADER, null, this);
	}
	
	/**
	 * Clearing goes through the activity, which owns the filter state; this fragment does not
	 * change its own fields here.
	 */
	private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			StatisticsActivity activity = (StatisticsActivity) getActivity();
			activity.clearFilter();
		}
	};
	
	/**
	 * Registered only between onStart and onStop; each broadcast reruns the query with the current
	 * filter.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			getLoaderManager().restartLoader(FAIRWAYS_LOADER, null, FairwaysStatisticsFragment.this);
		}
	};
	
}
