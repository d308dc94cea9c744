/*
 * Shows fairway statistics for the rounds that match the statistics activity's filter: a summary
 * chart of hit, left and right percentages, a list with one row per round, and an optional line
 * chart of those percentages across rounds. onStart copies the filter from the activity, registers
 * for filter changes and EventBus events, and starts the fairways loader. Both filter changes and
 * RoundStatsUpdatedEvent restart that loader. When a load finishes, the cursor goes to the list
 * adapter and the loader's auxiliary bundle drives the summary chart and legend. The same cursor
 * is then walked to build the line chart, whose container stays hidden until its menu item is
 * chosen.
 */
package com.dalnotia.golfshot2.statistics;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot2.statistics.data.LineChartLine;
import com.dalnotia.golfshot2.statistics.data.LineChartPoint;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;
import com.dalnotia.golfshot2.widget.charts.FairwaysChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class FairwaysStatisticsFragment extends DalnotiaListFragment
                implements LoaderManager.LoaderCallbacks<Cursor>,
                            StatisticsActivity.StatisticsFilterListener,
                            StatisticsActivity.RemoveLineChartListener,
                            View.OnClickListener {
    /* Private Constants */
    private static final int FAIRWAYS_LOADER = 0;

    /* Private Fields */
    private FairwaysStatisticsAdapter mAdapter;
    /**
     * Shown instead of the summary legend when the filtered rounds have no fairway attempts.
     */
    private View mEmptyTextView;
    /**
     * Hidden when a fairways load finishes.
     */
    private View mProgressView;

    /**
     * The summary chart and its three legend items, which processFairwayBundle fills from the
     * loader's auxiliary bundle.
     */
    private FairwaysChart mFairwaysChart;
    private View mLegendContainer;
    private StatisticsLegendItem mFairwayHitLegend;
    private StatisticsLegendItem mFairwayLeftLegend;
    private StatisticsLegendItem mFairwayRightLegend;

    /**
     * Filter bar that onShowFilter shows or hides; its label holds the current filter text.
     */
    private View mFilterLayout;
    private TextView mFilterLabel;
    /**
     * Line chart heading. It shows the filter label when the filter bar is visible and the label
     * is non-empty, and the all-rounds string otherwise.
     */
    private TextView mRoundsLabel;

    /**
     * Clearing goes through the activity. The fragment keeps its own filter fields until
     * onFilterChanged is called.
     */
    private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
        public void onClick(View v) {
            StatisticsActivity activity = ((StatisticsActivity)getActivity());
            activity.clearFilter();
        }
    };

    /**
     * Line chart parts. Each of the three dot-text items toggles one series, and a text color
     * equal to mSelectedColor marks that item as selected.
     */
    private LinearLayout mLineChartContainer;
    private StatisticsDotTextItem mHitChartLegendItem;
    private StatisticsDotTextItem mLeftChartLegendItem;
    private StatisticsDotTextItem mRightChartLegendItem;
    private StatisticsLineChart mLineChart;
    private int mSelectedColor;

    /**
     * The current filter. onStart copies it from the activity and onFilterChanged replaces it.
     * onCreateLoader passes these fields to the loader, so they must be set before any restart.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    /**
     * Set by onShowFilter and read by onFilterChanged to choose the rounds label. This is why
     * onStart calls onShowFilter first.
     */
    private boolean mIsFilterVisible;

    /**
     * Created in onCreate with the pattern 0.# and HALF_UP rounding. Used for the legend values
     * and the point labels.
     */
    private DecimalFormat mDecimalFormat;

    /* Private Methods */
    private void processFairwayBundle(Bundle auxData) {
        // The percentages are multiplied by 100 for the legend, so 0.625 shows as 62.5.
        int attempts = auxData.getInt("fairway_attempts");
        float hitPercent = auxData.getFloat("fairway_hit_percentage");
        float leftPercent = auxData.getFloat("fairway_left_percentage");
        float rightPercent = auxData.getFloat("fairway_right_percentage");

        // The chart receives the percentages even when there are zero attempts. Only the legend
        // and the empty text depend on the attempt count.
        mFairwaysChart.setPercentages(hitPercent, leftPercent, rightPercent);

        if(attempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);

            mFairwayHitLegend.setValueText(mDecimalFormat.format(hitPercent * 100));
            mFairwayLeftLegend.setValueText(mDecimalFormat.format(leftPercent * 100));
            mFairwayRightLegend.setValueText(mDecimalFormat.format(rightPercent * 100));
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line per series, listed as hit, left, right. Rows are walked last to first, so
     * points run in reverse cursor order. An empty cursor gives the chart no lines and clears the
     * reloading flag as well.
     */
    private void processCursorForLineChart(Cursor cursor) {
        LineChartLine hitLine = new LineChartLine();
        // Colors are looked up through getActivity(), so this method must run while the fragment
        // is attached.
        hitLine.setLineColor(getActivity().getResources().getColor(R.color.stats_red));

        LineChartLine leftLine = new LineChartLine();
        leftLine.setLineColor(getActivity().getResources().getColor(R.color.grey));

        LineChartLine rightLine = new LineChartLine();
        rightLine.setLineColor(getActivity().getResources().getColor(R.color.scoring_double_bogie));

        ArrayList<LineChartLine> lines = new ArrayList<LineChartLine>();
        lines.add(hitLine);
        lines.add(leftLine);
        lines.add(rightLine);

        if(cursor.moveToLast()) {
            // Column indexes are looked up once, before the loop, rather than for every row.
            int dateColIndex = cursor.getColumnIndex("start_time");
            int frontCourseColIndex = cursor.getColumnIndex("front_course_name");
            int facilityNameColIndex = cursor.getColumnIndex("facility_name");

            int fairwayAttemptsColIndex = cursor.getColumnIndex("fairway_attempts");

            int fairwayHitColIndex = cursor.getColumnIndex("fairway_hit");
            int fairwayLeftColIndex = cursor.getColumnIndex("fairway_left");
            int fairwayRightColIndex = cursor.getColumnIndex("fairway_right");
            do {
                int fairwayHitCount = cursor.getInt(fairwayHitColIndex);
                int fairwayLeftCount = cursor.getInt(fairwayLeftColIndex);
                int fairwayRightCount = cursor.getInt(fairwayRightColIndex);
                int fairwayAttempts = cursor.getInt(fairwayAttemptsColIndex);

                Date gameDate = new Date(cursor.getLong(dateColIndex));
                String frontCourseName = cursor.getString(frontCourseColIndex);
                String facilityName = cursor.getString(facilityNameColIndex);

                // Added fairway left point
                LineChartPoint leftPoint = new LineChartPoint();
                leftPoint.setCourseName(frontCourseName);
                leftPoint.setFacilityName(facilityName);
                leftPoint.setDate(gameDate);

                // Add fairway right point
                LineChartPoint rightPoint = new LineChartPoint();
                rightPoint.setCourseName(frontCourseName);
                rightPoint.setFacilityName(facilityName);
                rightPoint.setDate(gameDate);

                // Add fairway hit point
                LineChartPoint hitPoint = new LineChartPoint();
                hitPoint.setCourseName(frontCourseName);
                hitPoint.setFacilityName(facilityName);
                hitPoint.setDate(gameDate);

                // Set values
                double attempts = fairwayAttempts;
                // Per-round fractions. A round with zero attempts gets 0 here, and the else branch
                // below then replaces those values.
                double hitPct = (fairwayAttempts != 0 ? (double) fairwayHitCount / attempts : 0.0);
                double leftPct = (fairwayAttempts != 0 ? (double) fairwayLeftCount / attempts : 0.0);
                double rightPct = (fairwayAttempts != 0 ? (double) fairwayRightCount / attempts : 0.0);

                // Split the missed share between left and right.
                double leftNorm = 0.0D;
                double rightNorm = 0.0D;
                if(fairwayAttempts != 0) {
                    if (leftPct > 0) {
                        // For example, 8 attempts with 4 hit, 1 left and 1 right give hit 0.5. The
                        // missed share of 0.5 is split 0.125/0.25 = 0.5 each way, so left and
                        // right are 0.25 each.
                        leftNorm = (leftPct / (leftPct + rightPct)) * (1 - hitPct);
                    } else {
                        leftNorm = 0.0D;
                    }
                    if (rightPct > 0) {
                        rightNorm = (rightPct / (leftPct + rightPct)) * (1 - hitPct);
                    } else {
                        rightNorm = 0.0D;
                    }
                } else {
                    // When 0 attempts, use the last point from each list.
                    if(leftLine.getPoints().size() != 0) {
                        int leftIndex = leftLine.getPoints().size() - 1;
                        leftNorm = leftLine.getPoints().get(leftIndex).getPercentageOfHeightForPoint();
                    }
                    if(rightLine.getPoints().size() != 0) {
                        int rightIndex = rightLine.getPoints().size() - 1;
                        rightNorm = rightLine.getPoints().get(rightIndex).getPercentageOfHeightForPoint();
                    }
                    if(hitLine.getPoints().size() != 0) {
                        int hitIndex = hitLine.getPoints().size() - 1;
                        hitPct = hitLine.getPoints().get(hitIndex).getPercentageOfHeightForPoint();
                    }
                }

                // Add the left point with left percentage.
                leftPoint.setValue(mDecimalFormat.format(leftNorm * 100) + "%");
                leftPoint.setPercentageOfHeightForPoint(leftNorm);

                // Add the right point with right percentage.
                rightPoint.setValue(mDecimalFormat.format(rightNorm * 100) + "%");
                rightPoint.setPercentageOfHeightForPoint(rightNorm);

                // Add the hit point with hit percentage.
                hitPoint.setValue(mDecimalFormat.format(hitPct * 100) + "%");
                hitPoint.setPercentageOfHeightForPoint(hitPct);

                // Each row adds exactly one point to every line, so the three lines stay the same
                // length and line up by round.
                leftLine.addPoint(leftPoint);
                rightLine.addPoint(rightPoint);
                hitLine.addPoint(hitPoint);
            } while(cursor.moveToPrevious());

            // Lines are handed over only after all rows are read, and then the reloading flag
            // is cleared that onOptionsItemSelected checks.
            mLineChart.setLines(lines);

            ((StatisticsActivity)getActivity()).mIsChartReloading = false;
        } else {
            // No rounds: the previous filter's lines go, and the reload is done all the same.
            mLineChart.setLines(new ArrayList<LineChartLine>());
            ((StatisticsActivity)getActivity()).mIsChartReloading = false;
        }
    }

    /* Callbacks */

    /**
     * Click listener for the three toggle buttons on the line graph.
     * Each button adds/removes the corresponding series from the line chart.
     */
    public void onClick(View v) {
        // Each case toggles one legend item. A selected item goes back to black, and any other
        // item turns mSelectedColor. The chart then gets the item's line color, with
        // shouldShowGrey true only when the item has just been selected.
        switch(v.getId()) {
        case R.id.firstLegendItem:
            boolean shouldShowGrey = false;
            if(mHitChartLegendItem.getTextColor() == mSelectedColor) {
                mHitChartLegendItem.setTextColor(Color.BLACK);
            } else {
                mHitChartLegendItem.setTextColor(mSelectedColor);
                shouldShowGrey = true;
            }
            mLineChart.onLegendItemClicked(mHitChartLegendItem.getLineColor(), shouldShowGrey);

            break;
        case R.id.secondLegendItem:
            // The variable declared in the first case is in scope for the whole switch, so the
            // later cases only assign it.
            shouldShowGrey = false;
            if(mLeftChartLegendItem.getTextColor() == mSelectedColor) {
                mLeftChartLegendItem.setTextColor(Color.BLACK);
            } else {
                mLeftChartLegendItem.setTextColor(mSelectedColor);
                shouldShowGrey = true;
            }
            mLineChart.onLegendItemClicked(mLeftChartLegendItem.getLineColor(), shouldShowGrey);

            break;
        case R.id.thirdLegendItem:
            shouldShowGrey = false;
            if(mRightChartLegendItem.getTextColor() == mSelectedColor) {
                mRightChartLegendItem.setTextColor(Color.BLACK);
            } else {
                mRightChartLegendItem.setTextColor(mSelectedColor);
                shouldShowGrey = true;
            }
            mLineChart.onLegendItemClicked(mRightChartLegendItem.getLineColor(), shouldShowGrey);

            break;
        }
    }

    /**
     * Listen to events posted via {@link EventBus}.
     *
     * @param event The event posted via {@link EventBus}.
     */
    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        // Restarts the fairways loader with the current filter fields. Its id routes the result
        // through the FAIRWAYS_LOADER case in onLoadFinished.
        restartLoader(FAIRWAYS_LOADER, null, this);
    }

    /* Overrides */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDecimalFormat = new DecimalFormat("0.#");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Lets this fragment receive the line chart item in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than FAIRWAYS_LOADER returns null.
        Loader<Cursor> loader = null;
        switch (id) {
        case FAIRWAYS_LOADER:
            // The filter fields are read when the loader is created, so a filter change needs a
            // restart to take effect.
            loader = new FairwaysLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
            break;
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statistics_page, container, false);
        LinearLayout graphContainer = (LinearLayout) root.findViewById(R.id.graph_content_container);
        mLineChartContainer = (LinearLayout)root.findViewById(R.id.lineChartContainer);

        // With attachToRoot true, inflate returns graphContainer rather than the inflated layout, so
        // the lookups below search the whole graph container.
        View fragment = inflater.inflate(R.layout.fragment_statistics_fairways, graphContainer, true);
        mLegendContainer = fragment.findViewById(R.id.legend);
        mEmptyTextView = fragment.findViewById(R.id.empty);
        mProgressView = fragment.findViewById(R.id.progress);

        mFairwaysChart = (FairwaysChart) fragment.findViewById(R.id.fairway_chart);
        mFairwayHitLegend = (StatisticsLegendItem) fragment.findViewById(R.id.fairways_hit_legend);
        mFairwayLeftLegend = (StatisticsLegendItem) fragment.findViewById(R.id.fairways_left_legend);
        mFairwayRightLegend = (StatisticsLegendItem) fragment.findViewById(R.id.fairways_right_legend);

        // Initialize filter bar
        mFilterLayout = root.findViewById(R.id.filter_layout);
        mFilterLabel = (TextView)mFilterLayout.findViewById(R.id.filter_label);
        Button filter_clearfilters = (Button) mFilterLayout.findViewById(R.id.filter_clear);
        filter_clearfilters.setOnClickListener(onFilterClearClicked);

        // Initialize line chart
        View lineChartLayout = (LinearLayout) inflater.inflate(R.layout.statistics_fairway_line_chart, mLineChartContainer, true);

        mRoundsLabel = (TextView)lineChartLayout.findViewById(R.id.roundsText);

        mHitChartLegendItem = (StatisticsDotTextItem)lineChartLayout.findViewById(R.id.firstLegendItem);
        mLeftChartLegendItem = (StatisticsDotTextItem)lineChartLayout.findViewById(R.id.secondLegendItem);
        mRightChartLegendItem = (StatisticsDotTextItem)lineChartLayout.findViewById(R.id.thirdLegendItem);

        mHitChartLegendItem.setOnClickListener(this);
        mLeftChartLegendItem.setOnClickListener(this);
        mRightChartLegendItem.setOnClickListener(this);

        mLineChart = (StatisticsLineChart)lineChartLayout.findViewById(R.id.lineChart);
        mLineChartContainer.setVisibility(View.GONE);

        // Read once here. onClick compares each legend item's text color with it to tell whether
        // the item is selected.
        mSelectedColor = this.getActivity().getResources().getColor(R.color.basic_button_selected);

        return root;
    }

    @Override
    public void onFilterChanged(String label, String frontCourse, String backCourse, int roundLimit, long startDate, long endDate) {
        // The fields are stored before the restart so that onCreateLoader builds the loader with
        // the new filter.
        mFrontCourseId = frontCourse;
        mBackCourseId = backCourse;
        mRoundLimit = roundLimit;
        mStartDate = startDate;
        mEndDate = endDate;
        mFilterLabel.setText(label);

        // The filter label becomes the chart heading only while the filter bar is visible.
        if(StringUtils.isNotEmpty(label) && mIsFilterVisible) {
            mRoundsLabel.setText(label);
        } else {
            mRoundsLabel.setText(getString(R.string.all_rounds));
        }

        restartLoader(FAIRWAYS_LOADER, null, this);
    }

    @Override
    public void onLineChartRemoved() {
        // Resets every legend item to unselected and hides the chart. The chart's lines are left
        // as they were.
        mHitChartLegendItem.setTextColor(Color.BLACK);
        mLeftChartLegendItem.setTextColor(Color.BLACK);
        mRightChartLegendItem.setTextColor(Color.BLACK);
        mLineChartContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // changeCursor closes the adapter's old cursor, so the list stops using data that the
        // loader is releasing.
        mAdapter.changeCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu items are ignored while the activity reports scrolling or a chart reload.
        // processCursorForLineChart clears mIsChartReloading when it finishes.
        if (((StatisticsActivity)getActivity()).isScrolling || ((StatisticsActivity)getActivity()).mIsChartReloading) {
            return super.onOptionsItemSelected(item);
        }

        switch(item.getItemId()) {
        case R.id.lineChart:
            ((StatisticsActivity) getActivity()).setLineChartRemovedListener(this);
            ((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();

            // Registering as the removal listener above lets the activity call onLineChartRemoved,
            // which hides this container again.
            mLineChartContainer.setVisibility(View.VISIBLE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowFilter(boolean isVisible) {
        mIsFilterVisible = isVisible;
        if (isVisible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here pairs with unregistering in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);

        // A new adapter with no cursor is set on every start. Its cursor arrives in
        // onLoadFinished.
        mAdapter = new FairwaysStatisticsAdapter(getActivity(), null);
        setListAdapter(mAdapter);

        StatisticsActivity activity = (StatisticsActivity) getActivity();

        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        // Must run before onFilterChanged, which reads mIsFilterVisible to choose the rounds
        // label.
        onShowFilter(activity.isFilterVisible());

        // Passing the values just read makes onFilterChanged set both labels and start the loader.
        // The activity listener is added only after this call.
        onFilterChanged(activity.getFilterLabel(),
                mFrontCourseId,
                mBackCourseId,
                mRoundLimit,
                mStartDate,
                mEndDate);

        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes both registrations made in onStart, so a stopped fragment gets no events or
        // filter changes.
        EventBus.getDefault().unregister(this);
        ((StatisticsActivity)getActivity()).removeStatisticsFilterListener(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only a StatisticsLoader provides the auxiliary bundle, so results from other loader
        // types are ignored.
        if (!(loader instanceof StatisticsLoader)) {
            return;
        }
        StatisticsLoader statisticsLoader = (StatisticsLoader) loader;

        switch(loader.getId()) {
        case FAIRWAYS_LOADER:
            // Hide the progress view.
            mProgressView.setVisibility(View.GONE);

            // Swap the adapter
            mAdapter.changeCursor(data);

            // Draw the averages
            Bundle auxData = statisticsLoader.getAuxiliaryData();
            // The bundle feeds the summary chart and legend, and the cursor feeds the line chart.
            // Both come from the same load.
            processFairwayBundle(auxData);
            processCursorForLineChart(data);

            break;
        }
    }
}
