/*
 * Shows a putting chart, two legend values and a list of per-round rows, all fed by one loader
 * whose query uses filter values copied from the hosting StatisticsActivity. onCreateView builds
 * the views the other methods update. onStart registers for the local "action_round_stats_updated"
 * broadcast, installs an empty adapter and applies the activity's current filter through
 * onFilterChanged, which restarts the loader. onStop undoes the registration and the listener.
 * When a load finishes, the cursor goes to the list adapter and the loader's auxiliary Bundle
 * drives the chart and legends. The host activity is cast to StatisticsActivity without a check.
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
import com.dalnotia.common.charts.PuttingChart;
import com.dalnotia.golfshot.statistics.data.PuttingLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

/**
 * Displays putting statistics.
 */
public class PuttingStatisticsFragment extends SherlockListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener {

    /**
     * Loader id. onCreateLoader and onLoadFinished handle only this id, and the receiver and
     * filter changes restart it.
     */
    private static final int PUTTING_LOADER = 0;

    /**
     * At most two decimals with trailing zeros dropped: 1.834 shows as "1.83", 1.8 as "1.8" and
     * 2.0 as "2".
     */
    private static final DecimalFormat FORMAT_TWO = new DecimalFormat("0.##");

    /**
     * Stored here but read only inside onShowFilter itself.
     */
    private boolean mIsFilterVisible;

    private View mEmptyTextView;
    private View mLegendContainer;
    private PuttingChart mPuttingChart;
    private StatisticsLegendItem mPuttingLegend;
    private StatisticsLegendItem mPuttingGirLegend;

    private PuttingStatisticsAdapter mAdapter;

    private LocalBroadcastManager mLocalBroadcastManager;

    private View mFilterLayout;
    private TextView mFilterLabel;
    private Button mFilterClearButton;
    /**
     * The filter fields below are read by onCreateLoader, so they must be set before any
     * restartLoader call.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;

    /**
     * Registered only between onStart and onStop. Each broadcast reruns the query with the current
     * filter fields.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restart the loaders if any broadcasts about round data updates happen
            getLoaderManager().restartLoader(PUTTING_LOADER, null, PuttingStatisticsFragment.this);
        }
    };

    /**
     * Only asks the activity to clear its filter. This fragment changes no filter field here; new
     * values reach it only through onFilterChanged.
     */
    private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsActivity activity = (StatisticsActivity) getActivity();
            activity.clearFilter();
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistics_page, container, false);

        LinearLayout contentContainer = (LinearLayout) rootView
                .findViewById(R.id.graphContentContainer);

        // With attachToRoot true, inflate returns contentContainer itself, so the lookups below
        // search the container that now holds the putting views.
        View contentView = inflater.inflate(R.layout.fragment_statistics_putting, contentContainer,
                true);

        mLegendContainer = contentView.findViewById(R.id.legend);
        mEmptyTextView = contentView.findViewById(R.id.empty);
        mPuttingChart = (PuttingChart) contentView.findViewById(R.id.putting_chart);
        mPuttingLegend = (StatisticsLegendItem) contentView.findViewById(R.id.putting_legend);
        mPuttingGirLegend = (StatisticsLegendItem) contentView.findViewById(R.id.putting_gir_legend);

        // Capture filter UI
        mFilterLayout = rootView.findViewById(R.id.filter_layout);
        // The filter bar belongs to the shared page layout, so it is looked up from rootView
        // rather than contentView.
        mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregistration in onStop, so updates are received only while the
        // fragment is started.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mReceiver,
                new IntentFilter("action_round_stats_updated"));

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new PuttingStatisticsAdapter(getActivity(), null);
        // The adapter starts with no cursor, and rows appear only after onLoadFinished swaps one
        // in. A new adapter is made on every start.
        setListAdapter(mAdapter);

        // Capture filter
        StatisticsActivity activity = (StatisticsActivity) getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        onShowFilter(activity.isFilterVisible());
        // Passing the captured values back in sets the label and restarts the loader, which gives
        // the first load for this start.
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit,
                mStartDate, mEndDate);
        
        // Add listener for changes
        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        
        StatisticsActivity activity = (StatisticsActivity) getActivity();
        // Balances the listener added in onStart, so the activity does not call back into a
        // stopped fragment.
        activity.removeStatisticsFilterListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderType, Bundle extras) {
        // This is called when a new Loader needs to be created.

        Loader<Cursor> loader = null;
        switch (loaderType) {
            case PUTTING_LOADER:
                // The loader keeps the filter values it is given here. Later filter changes take
                // effect only through restartLoader.
                loader = new PuttingLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
                break;
        }
        // Any id other than PUTTING_LOADER yields null.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only StatisticsLoader results are handled, because the chart values come from its
        // auxiliary Bundle.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statisticsLoader = (StatisticsLoader) loader;
            switch (loader.getId()) {
                case (PUTTING_LOADER): {
                    // Got the result from the StatisticsLoader. Swap out old one for new one.
                    mAdapter.swapCursor(data);

                    // And the putting data too.
                    processPuttingBundle(statisticsLoader.getAuxiliaryData());

                    break;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Removes the existing data
        mAdapter.swapCursor(null);
    }

    private void processPuttingBundle(Bundle statistics) {
        // Bundle getters return 0 for missing keys. The chart is set even when attempts is 0.
        int attempts = statistics.getInt("attempts");
        float puttingAverage = statistics
                .getFloat("putting_per_hole_average");
        float puttingGirAverage = statistics
                .getFloat("putting_per_gir_average");
        mPuttingChart.setValues(puttingAverage, mPuttingLegend, puttingGirAverage,
                mPuttingGirLegend);

        // With no attempts, the empty text replaces the legend, and the legend text keeps whatever
        // value it last showed.
        if (attempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);

            mPuttingLegend.setValueText(FORMAT_TWO.format(puttingAverage));
            mPuttingGirLegend.setValueText(FORMAT_TWO.format(puttingGirAverage));
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowFilter(boolean show) {
        // Only the shared filter bar's visibility changes. The loaded data is not touched.
        mIsFilterVisible = show;
        if (mIsFilterVisible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterChanged(String label, String frontCourseId, String backCourseId,
            int numRounds, long startDate, long endDate) {
        mFrontCourseId = frontCourseId;
        mBackCourseId = backCourseId;
        mRoundLimit = numRounds;
        mStartDate = startDate;
        mEndDate = endDate;
        
        // Update UI
        mFilterLabel.setText(label);
        
        // Force the data to reload with new filter parameters
        getLoaderManager().restartLoader(PUTTING_LOADER, null, this);
    }
    
}
