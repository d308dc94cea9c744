/*
 * Shows greens-in-regulation statistics for the rounds that match the activity's current filter: a
 * summary hit chart with a legend, a per-round list, and an optional line chart of hit percentage
 * per round. Filter values are copied from the StatisticsActivity in onStart and on each
 * onFilterChanged, and then the greens loader is restarted. onCreateLoader builds a GreensLoader
 * from those fields. When it finishes, onLoadFinished gives the same cursor to the list adapter
 * and the line chart, and the loader's auxiliary bundle to the summary chart. A
 * RoundStatsUpdatedEvent on the event bus also restarts the loader, since the bus is registered
 * between onStart and onStop.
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
import com.dalnotia.golfshot2.statistics.data.GreensLoader;
import com.dalnotia.golfshot2.statistics.data.LineChartLine;
import com.dalnotia.golfshot2.statistics.data.LineChartPoint;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;
import com.dalnotia.golfshot2.widget.charts.GreensChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * A fragment showing greens in regulation statistics.
 */
public class GreensStatisticsFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        StatisticsActivity.StatisticsFilterListener, View.OnClickListener, StatisticsActivity.RemoveLineChartListener {

    /**
     * Loader id; onCreateLoader and onLoadFinished act only on this id.
     */
    private static final int GREENS_LOADER = 0;

    private View mEmptyTextView;
    private View mLegendContainer;
    private GreensChart mGreensChart;
    private StatisticsLegendItem mGreensHitLegend;
    private StatisticsLegendItem mGreensMissedLegend;
    private TextView mFilterLabel;
    private Button mFilterClearButton;
    private View mFilterLayout;
    private GreensStatisticsAdapter mAdapter;
    private View mProgressView;
    /**
     * Filter values mirrored from the activity. onCreateLoader reads these fields, so they must be
     * set before the loader restarts.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    private TextView mRoundsLabel;

    /**
     * Holds the last onShowFilter value. onFilterChanged puts the filter label above the line
     * chart only while this is true.
     */
    private boolean mIsFilterVisible;

    // line chart stuff
    private StatisticsDotTextItem mGirChartLegendItem;
    private StatisticsLineChart mLineChart;
    /**
     * Legend text color that marks the line-chart legend item as selected; onClick compares
     * against it to toggle.
     */
    private int mSelectedColor;
    private LinearLayout mLineChartContainer;

    // reusable decimal formatter
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.#");

    /**
     * Asks the activity to clear its filter when the filter bar's clear button is pressed.
     */
    private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((StatisticsActivity) getActivity()).clearFilter();
        }
    };

    /**
     * Walks the cursor from its last row back to its first, so points are added in reverse cursor
     * order. An empty cursor gives the chart no lines and clears the activity's reloading flag as
     * well.
     */
    private void processCursorForLineChart(Cursor cursor) {
        // single line for greens in regulation
        LineChartLine line1 = new LineChartLine();
        line1.setLineColor(getActivity().getResources().getColor(R.color.scoring_bogie));

        ArrayList<LineChartLine> lines = new ArrayList<>();
        lines.add(line1);

        // moveToLast fails only on an empty cursor, which goes to the else branch.
        if (cursor.moveToLast()) {

            // Column indexes are looked up once before the loop, since they are the same for every
            // row.
            int startTimeCol = cursor.getColumnIndex("start_time");
            int courseNameCol = cursor.getColumnIndex("front_course_name");
            int facilityNameCol = cursor.getColumnIndex("facility_name");
            int girAttemptsCol = cursor.getColumnIndex("gir_attempts");
            int girHitCol = cursor.getColumnIndex("gir_hit");

            do {
                int girHit = cursor.getInt(girHitCol);
                int girAttempts = cursor.getInt(girAttemptsCol);
                Date date = new Date(cursor.getLong(startTimeCol));
                String courseName = cursor.getString(courseNameCol);
                String facilityName = cursor.getString(facilityNameCol);

                double greensPercentage;

                // A round with zero attempts repeats the previous point's height rather than
                // dropping to 0, so the line stays flat across it.
                if (girAttempts != 0) {
                    greensPercentage = (float)girHit / (float)girAttempts;
                } else {
                    // this would result in a divide by 0 operation
                    if (line1.getPoints().size() == 0) {
                        // this is the first round in this cursor for this line, and this round has no data
                        // in this case there is no previous chart point to base this point's percentage
                        // on, so assign this point a percentage of 0
                        greensPercentage = 0;
                    } else {
                        // there are some previously populated chart points within this same line
                        // in this case, base this point's percentage off of the last assigned point
                        greensPercentage = line1.getPoints().get(line1.getPoints().size() - 1).getPercentageOfHeightForPoint();
                    }
                }

                // build the chart point for this round
                LineChartPoint p = new LineChartPoint();
                p.setCourseName(courseName);
                p.setFacilityName(facilityName);
                p.setDate(date);
                // Example: 7 hit of 18 attempts gives 0.3889. The whole-number HALF_UP format set
                // in onCreate shows it as "39%", and the unscaled fraction becomes the point's
                // height.
                p.setValue(mDecimalFormat.format(greensPercentage*100) + "%");
                p.setPercentageOfHeightForPoint(greensPercentage);

                // add this point to its appropriate line
                line1.addPoint(p);

            } while (cursor.moveToPrevious());

            // All points are set at once after the loop. The reloading flag is cleared only after
            // setLines, which unblocks the line-chart menu item.
            mLineChart.setLines(lines);

            ((StatisticsActivity)getActivity()).mIsChartReloading = false;
        } else {
            // No rounds: the previous filter's lines go, and the reload is done all the same.
            mLineChart.setLines(new ArrayList<LineChartLine>());
            ((StatisticsActivity)getActivity()).mIsChartReloading = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item is ignored while the activity reports scrolling or a chart reload in
        // progress; processCursorForLineChart clears the reload flag.
        if (!((StatisticsActivity)getActivity()).isScrolling && !((StatisticsActivity)getActivity()).mIsChartReloading) {
            // Registers this fragment as the removal listener before showing the container, so
            // onLineChartRemoved can hide it later.
            if (item.getItemId() == R.id.lineChart) {
                ((StatisticsActivity) getActivity()).setLineChartRemovedListener(this);
                ((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();
                mLineChartContainer.setVisibility(View.VISIBLE);
                return  true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLineChartRemoved() {
        // Resets the legend item to its unselected black text, which is the state onClick toggles
        // from.
        mGirChartLegendItem.setTextColor(Color.BLACK);
        mLineChartContainer.setVisibility(View.GONE);
    }

    private void processGreenBundle(Bundle bundle) {
        // Keys come from the loader's auxiliary bundle; a missing key reads as 0.
        int greensAttempts = bundle.getInt("greens_attempts");
        float greensHitPercentage = bundle.getFloat("greens_hit_percentage");
        float greensMissedPercentage = bundle.getFloat("greens_missed_percentage");
        // The chart gets the hit fraction even with zero attempts. Only the legend and the empty
        // text depend on the attempt count.
        mGreensChart.setHitPercentage(greensHitPercentage);

        // if the round has no attempts, this section is moot
        if (greensAttempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);
            // The values are fractions scaled to percent, e.g. 0.5 shows as 50.
            mGreensHitLegend.setValueText(mDecimalFormat.format(greensHitPercentage * 100));
            mGreensMissedLegend.setValueText(mDecimalFormat.format(greensMissedPercentage * 100));
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the field's initial "0.#" pattern, so every percentage in this fragment is
        // rounded half up to a whole number, e.g. 62.5 becomes 63.
        mDecimalFormat = new DecimalFormat("0");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Needed so onOptionsItemSelected receives the line-chart menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistics_page, container, false);

        // The greens section goes inside this container. The filter bar and the line-chart
        // container are found in the outer page layout.
        LinearLayout graphContainer = (LinearLayout)rootView.findViewById(R.id.graph_content_container);
        mLineChartContainer = (LinearLayout)rootView.findViewById(R.id.lineChartContainer);

        // With attachToRoot true, inflate returns graphContainer itself, not the inflated layout. The
        // lookups below search its whole subtree.
        View greensView = inflater.inflate(R.layout.fragment_statistics_greens, graphContainer, true);

        mLegendContainer = greensView.findViewById(R.id.legend);
        mEmptyTextView = greensView.findViewById(R.id.empty);
        mProgressView = greensView.findViewById(R.id.progress);
        mGreensChart = (GreensChart)greensView.findViewById(R.id.greens_chart);
        mGreensHitLegend = (StatisticsLegendItem)greensView.findViewById(R.id.greens_hit_legend);
        mGreensMissedLegend = (StatisticsLegendItem)greensView.findViewById(R.id.greens_missed_legend);
        mFilterLayout = rootView.findViewById(R.id.filter_layout);
        mFilterLabel = (TextView)mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = (Button)mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);

        // set up line chart
        LinearLayout lineChartView = (LinearLayout)inflater.inflate(R.layout.statistics_greens_line_chart, mLineChartContainer, true);
        mRoundsLabel = (TextView)lineChartView.findViewById(R.id.roundsText);
        mGirChartLegendItem = (StatisticsDotTextItem)lineChartView.findViewById(R.id.firstLegendItem);
        mGirChartLegendItem.setOnClickListener(this);
        mLineChart = (StatisticsLineChart)lineChartView.findViewById(R.id.lineChart);
        // Hidden until the line-chart menu item is chosen.
        mLineChartContainer.setVisibility(View.GONE);
        mSelectedColor = getActivity().getResources().getColor(R.color.basic_button_selected);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // register event bus
        EventBus.getDefault().register(this);

        // Starts without a cursor; onLoadFinished supplies one.
        mAdapter = new GreensStatisticsAdapter(getActivity(), null);
        setListAdapter(mAdapter);

        StatisticsActivity activity = (StatisticsActivity)getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        // onShowFilter must run first because onFilterChanged reads mIsFilterVisible to pick the
        // rounds label. onFilterChanged then restarts the loader with the copied filter.
        onShowFilter(activity.isFilterVisible());
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);

        // Registered after the initial sync and removed in onStop, so filter callbacks arrive only
        // while the fragment is started.
        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the register call in onStart, so bus events stop once the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);

        ((StatisticsActivity)getActivity()).removeStatisticsFilterListener(this);
    }

    // event bus callback
    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        // Reloads with the current filter fields, so the summary, list and line chart pick up the
        // updated round stats.
        restartLoader(GREENS_LOADER, null, this);
    }

    @Override
    public void onShowFilter(boolean visible) {
        mIsFilterVisible = visible;
        if (visible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterChanged(String filterLabel, String frontCourseId, String backCourseId, int roundLimit, long startDate, long endDate) {
        mFrontCourseId = frontCourseId;
        mBackCourseId = backCourseId;
        mRoundLimit = roundLimit;
        mStartDate = startDate;
        mEndDate = endDate;

        mFilterLabel.setText(filterLabel);

        // line chart rounds label
        if (StringUtils.isNotEmpty(filterLabel) && mIsFilterVisible) {
            mRoundsLabel.setText(filterLabel);
        } else {
            mRoundsLabel.setText(getString(R.string.all_rounds));
        }

        // Restarted only after the fields above are updated, because onCreateLoader reads them.
        restartLoader(GREENS_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case GREENS_LOADER:
                return new GreensLoader(
                        getActivity(),
                        mRoundLimit,
                        mFrontCourseId,
                        mBackCourseId,
                        mStartDate,
                        mEndDate
                );
            default:
                // Any other id gets no loader.
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only a StatisticsLoader carries the auxiliary bundle used below; other loaders are
        // ignored.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statsLoader = (StatisticsLoader)loader;
            switch (loader.getId()) {
                case GREENS_LOADER: {
                    mProgressView.setVisibility(View.GONE);
                    // changeCursor swaps in the new cursor and closes the old one.
                    mAdapter.changeCursor(cursor);

                    Bundle greenBundle = statsLoader.getAuxiliaryData();
                    processGreenBundle(greenBundle);
                    // The line chart walks the same cursor that the adapter now holds. The walk
                    // moves the cursor's position but does not close it.
                    processCursorForLineChart(cursor);

                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor before the loader's data goes away.
        mAdapter.changeCursor(null);
    }

    // line chart handling
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstLegendItem:
                // change color
                mGirChartLegendItem.setTextColor(mGirChartLegendItem.getTextColor() == mSelectedColor ? Color.BLACK : mSelectedColor);

                // The flag is read after the toggle, so it is true when the item has just become
                // selected.
                mLineChart.onLegendItemClicked(
                        mGirChartLegendItem.getLineColor(),
                        mGirChartLegendItem.getTextColor() == mSelectedColor
                );
                break;
        }
    }
}
