/*
 * Shows the greens statistics page: a chart and legend for the overall hit and miss percentages,
 * above a list of per-round rows. Filter values are copied from the hosting StatisticsActivity in
 * onStart and again on each onFilterChanged callback, and each change restarts a single loader
 * built from those values. When loading finishes, the cursor goes to the list adapter and the
 * loader's auxiliary Bundle drives the chart and legend. A local broadcast reloads the same query,
 * and onStop removes the receiver and filter listener that onStart added.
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
import com.dalnotia.common.charts.GreensChart;
import com.dalnotia.golfshot.statistics.data.GreensLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

public class GreensStatisticsFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener {

    /**
     * Only loader id this fragment handles; onCreateLoader returns null for any other id, and
     * onLoadFinished ignores results for other ids.
     */
    private static final int GREENS_LOADER = 0;
    /**
     * Keeps at most one decimal and drops a trailing zero, so a percentage of 45.67 shows as
     * "45.7" and 50.0 shows as "50".
     */
    private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");
    /**
     * Current filter; onCreateLoader reads these fields, so they must hold the new values before
     * any restartLoader call.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    private boolean mIsFilterVisible;
    private GreensStatisticsAdapter mAdapter;
    private GreensChart mGreensChart;
    private View mEmptyTextView;
    private View mLegendContainer;
    private StatisticsLegendItem mGreensHitLegend;
    private StatisticsLegendItem mGreensMissedLegend;
    private LocalBroadcastManager mLocalBroadcastManager;
    private View mFilterLayout;
    private TextView mFilterLabel;
    private Button mFilterClearButton;

    /**
     * Reruns the query with the current filter fields whenever round statistics are reported as
     * updated, replacing the cursor and chart values through onLoadFinished.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getLoaderManager().restartLoader(GREENS_LOADER, null, GreensStatisticsFragment.this);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics_page, container, false);

        LinearLayout graphContainer = (LinearLayout) view.findViewById(R.id.graphContentContainer);
        // With attachToRoot true, inflate returns graphContainer itself, so the lookups below
        // search the container that now holds the greens layout.
        View greensView = inflater.inflate(R.layout.fragment_statistics_greens, graphContainer, true);
        mLegendContainer = greensView.findViewById(R.id.legend);
        mEmptyTextView = greensView.findViewById(R.id.empty);
        mGreensChart = (GreensChart) greensView.findViewById(R.id.greens_chart);
        mGreensHitLegend = (StatisticsLegendItem) greensView.findViewById(R.id.greens_hit_legend);
        mGreensMissedLegend = (StatisticsLegendItem) greensView.findViewById(R.id.greens_missed_legend);

        mFilterLayout = view.findViewById(R.id.filter_layout);
        mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register to receive local broadcasts
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onStop, so updates arrive only while the fragment is
        // started.
        mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("action_round_stats_updated"));

        // Starts with no cursor; rows appear once onLoadFinished swaps one in.
        mAdapter = new GreensStatisticsAdapter(getActivity(), null);
        setListAdapter(mAdapter);

        StatisticsActivity activity = (StatisticsActivity) getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();
        onShowFilter(activity.isFilterVisible());
        // Besides setting the label, this restarts the loader with the filter just read, which
        // triggers the first load.
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);
        // Registered after the initial load so later filter edits in the activity call
        // onFilterChanged and onShowFilter directly.
        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes both registrations made in onStart, in the same pairing.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        StatisticsActivity activity = (StatisticsActivity) getActivity();
        activity.removeStatisticsFilterListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderType, Bundle args) {
        Loader<Cursor> loader = null;

        switch (loaderType) {
            case GREENS_LOADER:
                loader = new GreensLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // The cursor alone lacks the summary numbers; only a StatisticsLoader carries the
        // auxiliary Bundle read below.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statsLoader = (StatisticsLoader) loader;

            switch (loader.getId()) {
                case GREENS_LOADER: {
                    // The list and the summary are updated together from the same load, so they
                    // always reflect one filter.
                    mAdapter.swapCursor(cursor);
                    processGreenBundle(statsLoader.getAuxiliaryData());
                    break;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to a cursor the loader is about to release.
        mAdapter.swapCursor(null);
    }

    private void processGreenBundle(Bundle b) {
        // A missing key reads as 0, which selects the empty-state branch below.
        int attempts = b.getInt("greens_attempts");
        float hitPct = b.getFloat("greens_hit_percentage");
        float missPct = b.getFloat("greens_missed_percentage");

        // The chart receives the hit fraction even when there are no attempts, whereas the legend
        // text is left unchanged in that case.
        mGreensChart.setHitPercentage(hitPct);

        if (attempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);
            // Bundle values are fractions, so 0.4567 is scaled to 45.67 and shown as "45.7".
            mGreensHitLegend.setValueText(FORMAT_ONE.format(hitPct * 100));
            mGreensMissedLegend.setValueText(FORMAT_ONE.format(missPct * 100));
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowFilter(boolean visible) {
        mIsFilterVisible = visible;
        if (mIsFilterVisible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterChanged(String label, String frontCourseId, String backCourseId, int roundLimit, long startDate, long endDate) {
        // Fields are stored before restartLoader because that call builds the new loader from
        // them.
        mFrontCourseId = frontCourseId;
        mBackCourseId = backCourseId;
        mRoundLimit = roundLimit;
        mStartDate = startDate;
        mEndDate = endDate;
        mFilterLabel.setText(label);
        getLoaderManager().restartLoader(GREENS_LOADER, null, this);
    }

    private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsActivity activity = (StatisticsActivity) getActivity();
            // Clearing goes through the activity, which is expected to notify listeners such as
            // this fragment with the reset filter.
            activity.clearFilter();
        }
    };

}
