/*
 * Shows putting statistics for the rounds chosen by the activity's filter: a list of rounds, a
 * summary chart of two averages, and an optional line chart of per-round ratios. onStart copies
 * the filter from StatisticsActivity into fields and registers with the event bus and the
 * activity. onStart, onFilterChanged and round-stats events then restart the loader, which reads
 * those fields. onLoadFinished passes the cursor to the list adapter and the line chart, and the
 * loader's auxiliary bundle to the summary chart. Rebuilding the line chart clears the activity's
 * mIsChartReloading flag, and onOptionsItemSelected ignores the line-chart item while that flag or
 * the scrolling flag is set.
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
import com.dalnotia.golfshot2.statistics.data.LineChartLine;
import com.dalnotia.golfshot2.statistics.data.LineChartPoint;
import com.dalnotia.golfshot2.statistics.data.PuttingLoader;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;
import com.dalnotia.golfshot2.widget.charts.PuttingChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class PuttingStatisticsFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    StatisticsActivity.StatisticsFilterListener, StatisticsActivity.RemoveLineChartListener, View.OnClickListener
{
    /**
     * Loader id; onCreateLoader and onLoadFinished act only on this id and ignore any other.
     */
    private static final int PUTTING_LOADER = 0;

    /**
     * Recreated in every onStart with no cursor, so it exists before the first load can finish or
     * reset.
     */
    private PuttingStatisticsAdapter mAdapter;

    private DecimalFormat mDecimalFormat;

    private View mLegendContainer;
    private View mEmptyTextView;
    private View mProgressView;

    private StatisticsLegendItem mPuttingLegend;
    private StatisticsLegendItem mPuttingGirLegend;
    private PuttingChart mPuttingChart;

    private StatisticsDotTextItem mPerHoleChartLegendItem;
    private StatisticsDotTextItem mPerGirChartLegendItem;
    private LinearLayout mLineChartContainer;
    private StatisticsLineChart mLineChart;
    private TextView mRoundsLabel;

    /**
     * Mirrors the activity's filter visibility; onFilterChanged reads it to choose the rounds
     * label, so it must be set before that call.
     */
    private boolean mIsFilterVisible;
    private View mFilterLayout;
    private TextView mFilterLabel;
    private Button mFilterClearButton;

    /**
     * The filter fields are read only when onCreateLoader builds a PuttingLoader, so they must be
     * assigned before each restartLoader call.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;

    /**
     * A legend item counts as selected when its text colour equals this value; onClick uses that
     * comparison to tell the toggle state.
     */
    private int mSelectedColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDecimalFormat = new DecimalFormat("0.00");
        // HALF_UP rounding on two decimals, e.g. 1.875 is shown as "1.88" rather than "1.87".
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics_page, container, false);

        LinearLayout graphContentContainer = (LinearLayout) view.findViewById(R.id.graph_content_container);
        mLineChartContainer = (LinearLayout) view.findViewById(R.id.lineChartContainer);

        // With attachToRoot true, inflate returns graphContentContainer itself, so the lookups
        // below search the whole container.
        View puttingView = inflater.inflate(R.layout.fragment_statistics_putting, graphContentContainer, true);

        mLegendContainer = puttingView.findViewById(R.id.legend);
        mEmptyTextView = puttingView.findViewById(R.id.empty);
        mProgressView = puttingView.findViewById(R.id.progress);

        mPuttingChart = (PuttingChart) puttingView.findViewById(R.id.putting_chart);
        mPuttingLegend = (StatisticsLegendItem) puttingView.findViewById(R.id.putting_legend);
        mPuttingGirLegend = (StatisticsLegendItem) puttingView.findViewById(R.id.putting_gir_legend);

        mFilterLayout = view.findViewById(R.id.filter_layout);
        mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);

        // Also attached to its parent, so this returns mLineChartContainer, which is why the
        // LinearLayout cast holds.
        LinearLayout lineChartView = (LinearLayout) inflater.inflate(R.layout.statistics_putting_line_chart, mLineChartContainer, true);

        mRoundsLabel = (TextView) lineChartView.findViewById(R.id.roundsText);

        mPerHoleChartLegendItem = (StatisticsDotTextItem) lineChartView.findViewById(R.id.firstLegendItem);
        mPerGirChartLegendItem = (StatisticsDotTextItem) lineChartView.findViewById(R.id.secondLegendItem);

        mPerHoleChartLegendItem.setOnClickListener(this);
        mPerGirChartLegendItem.setOnClickListener(this);

        mLineChart = (StatisticsLineChart) lineChartView.findViewById(R.id.lineChart);
        // The line chart stays hidden until the line-chart menu item shows it.
        mLineChartContainer.setVisibility(View.GONE);

        mSelectedColor = getActivity().getResources().getColor(R.color.basic_button_selected);

        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;

        switch (id) {
            case PUTTING_LOADER:
                // The loader captures the filter values current at this moment; later changes need
                // a restart to take effect.
                loader = new PuttingLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
                break;

            default:
                loader = null;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only a StatisticsLoader carries the auxiliary bundle used for the summary chart, so
        // other loaders are ignored.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statisticsLoader = (StatisticsLoader) loader;

            switch (loader.getId()) {
                case PUTTING_LOADER:
                    mProgressView.setVisibility(View.GONE);
                    // The adapter gets the cursor before processCursorForLineChart walks it. The
                    // summary chart is filled from the bundle, not from the cursor rows.
                    mAdapter.changeCursor(data);
                    processPuttingBundle(statisticsLoader.getAuxiliaryData());
                    processCursorForLineChart(data);
                    break;

                default:
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the list no longer refers to data the loader is releasing.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstLegendItem:
                // Flips the text between black and the selected colour. The new colour then
                // decides the flag sent to the chart, e.g. black becomes selected and passes true.
                mPerHoleChartLegendItem.setTextColor(mPerHoleChartLegendItem.getTextColor() == mSelectedColor ? Color.BLACK : mSelectedColor);
                // The chart is told which line to toggle by the legend item's line colour.
                mLineChart.onLegendItemClicked(mPerHoleChartLegendItem.getLineColor(), mPerHoleChartLegendItem.getTextColor() == mSelectedColor ? true : false);
                break;

            case R.id.secondLegendItem:
                mPerGirChartLegendItem.setTextColor(mPerGirChartLegendItem.getTextColor() == mSelectedColor ? Color.BLACK : mSelectedColor);
                mLineChart.onLegendItemClicked(mPerGirChartLegendItem.getLineColor(), mPerGirChartLegendItem.getTextColor() == mSelectedColor ? true : false);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isScrolling = ((StatisticsActivity) getActivity()).isScrolling;

        boolean isChartLoading = ((StatisticsActivity) getActivity()).mIsChartReloading;

        // While the activity is scrolling or a chart is reloading, the line-chart item is not
        // handled here and goes to the superclass.
        if (isScrolling || isChartLoading) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            // Registers this fragment to be called back when the line chart is removed, then lets
            // the activity prepare before the container is shown.
            case R.id.lineChart:
                ((StatisticsActivity) getActivity()).setLineChartRemovedListener(PuttingStatisticsFragment.this);
                ((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();
                mLineChartContainer.setVisibility(View.VISIBLE);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onLineChartRemoved() {
        // Resets both legend items to black, the unselected state that onClick's toggle starts
        // from, before hiding the chart.
        mPerHoleChartLegendItem.setTextColor(Color.BLACK);
        mPerGirChartLegendItem.setTextColor(Color.BLACK);
        mLineChartContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needed for onEventMainThread to receive RoundStatsUpdatedEvent; it is paired with the
        // unregister in onStop.
        EventBus.getDefault().register(this);

        // The list stays empty until onLoadFinished swaps in a cursor.
        mAdapter = new PuttingStatisticsAdapter(getActivity(), null);
        setListAdapter(mAdapter);

        StatisticsActivity activity = (StatisticsActivity) getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        // onShowFilter must run first so mIsFilterVisible is current when onFilterChanged picks
        // the rounds label; onFilterChanged also starts the first load.
        onShowFilter(activity.isFilterVisible());
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit,
            mStartDate, mEndDate);

        // Paired with removeStatisticsFilterListener in onStop, so filter changes reach this
        // fragment only while it is started.
        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        ((StatisticsActivity) getActivity()).removeStatisticsFilterListener(this);
    }

    @Override
    public void onShowFilter(boolean show) {
        // Toggle the visibility of the filter.
        mIsFilterVisible = show;
        mFilterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFilterChanged(String filterLabel, String frontCourseId, String backCourseId,
                                int rounds, long startDate, long endDate)
    {
        mFrontCourseId = frontCourseId;
        mBackCourseId = backCourseId;
        mRoundLimit = rounds;
        mStartDate = startDate;
        mEndDate = endDate;

        mFilterLabel.setText(filterLabel);

        // The line chart's rounds label shows the filter label only if it is non-empty and the
        // filter is shown; otherwise it shows the all-rounds string.
        if (StringUtils.isNotEmpty(filterLabel) && mIsFilterVisible) {
            mRoundsLabel.setText(filterLabel);
        } else {
            mRoundsLabel.setText(getString(R.string.all_rounds));
        }
        // Restarting rather than initialising forces a new PuttingLoader built from the fields
        // just assigned.
        restartLoader(PUTTING_LOADER, null, this);
    }

    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        // EventBus delivers this on the main thread; the data is reloaded with the unchanged
        // filter.
        restartLoader(PUTTING_LOADER, null, this);
    }

    /**
     * The clear button only asks the activity to clear its filter; this fragment changes nothing
     * itself here.
     */
    private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((StatisticsActivity) getActivity()).clearFilter();
        }
    };

    private void processPuttingBundle(Bundle bundle) {
        // Bundle.getInt and getFloat give 0 for a missing key, so an absent average reads as 0.
        int attempts = bundle.getInt("attempts");
        float puttingPerHole = bundle.getFloat("putting_per_hole_average");
        float puttingPerGir = bundle.getFloat("putting_per_gir_average");

        // The summary chart is updated even when there were no attempts.
        mPuttingChart.setValues(puttingPerHole, mPuttingLegend, puttingPerGir, mPuttingGirLegend);

        // With zero attempts the legend values are hidden and the empty text is shown instead.
        if (attempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);
            mPuttingLegend.setValueText(mDecimalFormat.format(puttingPerHole));
            mPuttingGirLegend.setValueText(mDecimalFormat.format(puttingPerGir));
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Processes the [Cursor] that is filtered from the user in StatisticsActivity and sets up
     * a data object to be passed into [StatisticsLineChart.setLines], to draw the data.
     */
    private void processCursorForLineChart(Cursor cursor) {
        LineChartLine puttingPerHoleLine = new LineChartLine();
        // The per-hole line is orange and the per-GIR line is blue; these colours are what onClick
        // passes to identify a line.
        puttingPerHoleLine.setLineColor(getActivity().getResources().getColor(R.color.gs_orange));
        LineChartLine puttingPerGirLine = new LineChartLine();
        puttingPerGirLine.setLineColor(getActivity().getResources().getColor(R.color.gs_blue));

        ArrayList<LineChartLine> lines = new ArrayList<LineChartLine>();
        lines.add(puttingPerHoleLine);
        lines.add(puttingPerGirLine);

        // The rows are walked from last to first, so points are added to each line in reverse
        // cursor order. An empty cursor gives the chart no lines; either way mIsChartReloading
        // is reset.
        if (cursor.moveToLast()) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int dateColumnIndex = cursor.getColumnIndex("start_time");
            int courseNameColumnIndex = cursor.getColumnIndex("front_course_name");
            int facilityNameColumnIndex = cursor.getColumnIndex("facility_name");

            int puttingAttemptsColumnIndex = cursor.getColumnIndex("putt_attempts");
            int puttsColumnIndex = cursor.getColumnIndex("putts");

            int puttingGirAttemptsColumnIndex = cursor.getColumnIndex("putt_gir_attempts");
            int puttingsGirColumnIndex = cursor.getColumnIndex("putts_gir");

            do {
                int puttingAttempts = cursor.getInt(puttingAttemptsColumnIndex);
                int putts = cursor.getInt(puttsColumnIndex);
                int puttingGirAttempts = cursor.getInt(puttingGirAttemptsColumnIndex);
                int puttingsGir = cursor.getInt(puttingsGirColumnIndex);
                Date date = new Date(cursor.getLong(dateColumnIndex));
                String courseName = cursor.getString(courseNameColumnIndex);
                String facilityName = cursor.getString(facilityNameColumnIndex);

                // Putts divided by attempts, e.g. 32 putts over 18 attempts gives 1.777…; zero
                // attempts gives 0.0 instead of dividing by zero.
                double puttingPerHoleRatio = puttingAttempts != 0 ? (double) putts / puttingAttempts : 0.0;
                // Same ratio over greens in regulation; zero GIR attempts gives 0.0.
                double puttingPerGirRatio =	puttingGirAttempts != 0 ? (double) puttingsGir /	puttingGirAttempts: 0.0;

                // The chart spans ratios from 1.0 (bottom) to 3.0 (top); the point height is
                // clamped to that range, in percent of the chart height.
                int pointHeight;

                // Each 0.02 of ratio above 1.0 is one percent of height. For 1.777…: 0.777… / 0.02
                // = 38.9, which rounds to 39; a ratio of 0.0 from no attempts sits at 0.
                if (puttingPerHoleRatio >= 3.0) {
                    pointHeight = 100;
                } else if (puttingPerHoleRatio <= 1.0) {
                    pointHeight = 0;
                } else {
                    pointHeight = (int) Math.round((puttingPerHoleRatio - 1.0) / 0.02);
                }

                LineChartPoint puttingPerHolePoint = new LineChartPoint();
                puttingPerHolePoint.setCourseName(courseName);
                puttingPerHolePoint.setFacilityName(facilityName);
                puttingPerHolePoint.setDate(date);
                // The tooltip value uses the shared two-decimal format, e.g. "1.78".
                puttingPerHolePoint.setValue(mDecimalFormat.format(puttingPerHoleRatio));
                // Converts the whole percent to a fraction from 0.0 to 1.0, e.g. 39 becomes 0.39.
                puttingPerHolePoint.setPercentageOfHeightForPoint((double) pointHeight * 0.01);
                puttingPerHoleLine.addPoint(puttingPerHolePoint);

                // pointHeight is reused for the GIR point with the same clamping and scaling.
                if (puttingPerGirRatio >= 3.0) {
                    pointHeight = 100;
                } else if (puttingPerGirRatio <= 1.0) {
                    pointHeight = 0;
                } else {
                    pointHeight = (int) Math.round((puttingPerGirRatio - 1.0) / 0.02);
                }

                LineChartPoint newPuttingPerGirPoint = new LineChartPoint();
                newPuttingPerGirPoint.setCourseName(courseName);
                newPuttingPerGirPoint.setFacilityName(facilityName);
                newPuttingPerGirPoint.setDate(date);
                newPuttingPerGirPoint.setValue(mDecimalFormat.format(puttingPerGirRatio));
                newPuttingPerGirPoint.setPercentageOfHeightForPoint((double) pointHeight * 0.01);
                puttingPerGirLine.addPoint(newPuttingPerGirPoint);

            } while (cursor.moveToPrevious());

            // Pass the lines into the chart to draw them.
            mLineChart.setLines(lines);
            ((StatisticsActivity) getActivity()).mIsChartReloading = false;
        } else {
            // No rounds: the previous filter's lines go, and the reload is done all the same.
            mLineChart.setLines(new ArrayList<LineChartLine>());
            ((StatisticsActivity) getActivity()).mIsChartReloading = false;
        }
    }

}
