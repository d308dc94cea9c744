/*
 * Shows a recovery chart with scrambling and sand-save legends above a list of per-round rows, all
 * fed by one loader filtered with values copied from the hosting StatisticsActivity. onCreateView
 * nests the recovery layout inside the shared statistics page and caches the views. onStart
 * registers for the local "action_round_stats_updated" broadcast, installs an empty
 * RecoveryStatisticsAdapter and applies the activity's filter through onFilterChanged, which
 * restarts the loader. onStop reverses the registration and the listener. Each finished load swaps
 * the cursor into the adapter, feeds the auxiliary Bundle to the chart, and finally sets legend
 * visibility from the row count.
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
import com.dalnotia.common.charts.RecoveryChart;
import com.dalnotia.golfshot.statistics.data.RecoveryLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

/**
 * Displays recovery statistics.
 */
public class RecoveryStatisticsFragment extends SherlockListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener {

    /**
     * Loader id. onCreateLoader and onLoadFinished handle only this id, and the receiver and
     * filter changes restart it.
     */
    private static final int RECOVERY_LOADER = 0;

    /**
     * At most one decimal, used for the legend percentages after scaling from 0-1.
     */
    private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");

    /**
     * Stored here but read only inside onShowFilter itself.
     */
    private boolean mIsFilterVisible;
    
    private View mEmptyTextView;
    private View mLegendContainer;
    private RecoveryChart mRecoveryChart;
    private StatisticsLegendItem mRecoveryScramblingLegend;
    private StatisticsLegendItem mRecoverySandSavesLegend;

    private RecoveryStatisticsAdapter mAdapter;

    private LocalBroadcastManager mLocalBroadcastManager;

    private View mFilterLayout;
    private TextView mFilterLabel;
    private Button mFilterClearButton;
    /**
     * Read by onCreateLoader, so these must be assigned before any restartLoader call.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    
    /**
     * Registered only while started. Each round-update broadcast reruns the query with the current
     * filter fields.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restart the loaders if any broadcasts about round data updates happen
            getLoaderManager().restartLoader(RECOVERY_LOADER, null, RecoveryStatisticsFragment.this);
        }
    };

    /**
     * Asks the activity to clear its filter. New filter values reach this fragment only through
     * onFilterChanged.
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

        // With attachToRoot true, inflate returns contentContainer, so the lookups below search
        // the container holding the recovery views.
        View contentView = inflater.inflate(R.layout.fragment_statistics_recovery, contentContainer,
                true);

        mLegendContainer = contentView.findViewById(R.id.legend);
        mEmptyTextView = contentView.findViewById(R.id.empty);
        mRecoveryChart = (RecoveryChart) contentView.findViewById(R.id.recovery_chart);
        mRecoveryScramblingLegend = (StatisticsLegendItem) contentView
                .findViewById(R.id.recovery_scrambling_legend);
        mRecoverySandSavesLegend = (StatisticsLegendItem) contentView
                .findViewById(R.id.recovery_sand_saves_legend);

        // Capture filter UI
        mFilterLayout = rootView.findViewById(R.id.filter_layout);
        // The filter bar is part of the shared page layout, so it is found through rootView.
        mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Paired with unregisterReceiver in onStop.
        mLocalBroadcastManager.registerReceiver(mReceiver,
                new IntentFilter("action_round_stats_updated"));

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new RecoveryStatisticsAdapter(getActivity(), null);
        // The adapter starts empty until onLoadFinished supplies a cursor, and it is recreated on
        // every start.
        setListAdapter(mAdapter);

        // Capture filter
        StatisticsActivity activity = (StatisticsActivity) getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        onShowFilter(activity.isFilterVisible());
        // Feeding the captured values back in sets the label and triggers this start's first load.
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
        // Balances the listener added in onStart.
        activity.removeStatisticsFilterListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderType, Bundle extras) {
        // This is called when a new Loader needs to be created.

        Loader<Cursor> loader = null;
        switch (loaderType) {
            case RECOVERY_LOADER:
                // The loader keeps these filter values. A changed filter needs restartLoader to
                // create a new loader.
                loader = new RecoveryLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
                break;
        }
        // Any id other than RECOVERY_LOADER yields null.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only StatisticsLoader results carry the auxiliary Bundle that the chart needs.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statisticsLoader = (StatisticsLoader) loader;
            switch (loader.getId()) {
                case (RECOVERY_LOADER): {
                    // Got the result from the StatisticsLoader. Swap out old one for new one.
                    mAdapter.swapCursor(data);

                    // And the recovery data too.
                    processRecoveryBundle(statisticsLoader.getAuxiliaryData());

                    // Runs after processRecoveryBundle, so the visibility choice here wins. For
                    // example, a load with 2 rows but 0 attempts still shows the legend.
                    if (data.getCount() > 0) {
                        mLegendContainer.setVisibility(View.VISIBLE);
                        mEmptyTextView.setVisibility(View.GONE);
                    } else {
                        mLegendContainer.setVisibility(View.GONE);
                        mEmptyTextView.setVisibility(View.VISIBLE);
                    }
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

    /**
     * The Bundle percentages are fractions from 0 to 1. The chart gets them as they are, and the
     * legends get them multiplied by 100.
     */
    private void processRecoveryBundle(Bundle statistics) {
        int attempts = statistics.getInt("attempts");
        float sandSavePct = statistics.getFloat("recover_sand_save_percentage");
        float scramblePct = statistics.getFloat("scramble_percentage");
        // The chart is updated even when attempts is 0.
        mRecoveryChart.setValues(scramblePct, sandSavePct);

        if (attempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);

            // For example, scramble_percentage 0.4167 displays as "41.7".
            mRecoveryScramblingLegend.setValueText(FORMAT_ONE.format(scramblePct * 100.0f));
            mRecoverySandSavesLegend.setValueText(FORMAT_ONE.format(sandSavePct * 100.0f));
        } else {
            // The legend text is left unchanged here, but onLoadFinished may reverse this
            // visibility afterwards.
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowFilter(boolean show) {
        // Only toggles the shared filter bar. The data is untouched.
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
        getLoaderManager().restartLoader(RECOVERY_LOADER, null, this);
    }
    
}
