/*
 * Shows club statistics for the rounds chosen by the StatisticsActivity filter: a list of per-club
 * stats and a hidden line chart of hit percentages for woods, long irons and short irons. onStart
 * copies the activity's filter into fields and restarts the club loader, and filter changes and
 * RoundStatsUpdatedEvent posts restart it again; onCreateLoader builds a ClubLoader from those
 * fields. onLoadFinished builds the list adapter from the loader's auxiliary bundle and turns the
 * cursor into one chart point per round and category. The chart container is shown only through
 * the line-chart menu item, and legend taps toggle a highlight that is passed to the chart.
 * EventBus and filter-listener registration are paired between onStart and onStop.
 */
package com.dalnotia.golfshot2.statistics;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.EquipmentActivity;
import com.dalnotia.golfshot2.statistics.data.ClubLoader;
import com.dalnotia.golfshot2.statistics.data.LineChartLine;
import com.dalnotia.golfshot2.statistics.data.LineChartPoint;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * TrackedClubsFragment used to display club statistics.
 */
public class TrackedClubsFragment extends DalnotiaFragment
        implements
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        StatisticsActivity.StatisticsFilterListener,
        AbsListView.OnScrollListener,
        StatisticsActivity.RemoveLineChartListener {

    // The cursor loader identifier.
    private static final int CLUB_LOADER = 0;

    /**
     * Decides whether onFilterChanged shows the activity's filter label or the "all rounds" text;
     * it is set through onShowFilter.
     */
    private boolean mIsFilterVisible;

    // Club list and adapter.
    private ListView mListView;
    /**
     * Replaced on every finished load; onScroll only touches it when it is non-null.
     */
    private TrackedClubsAdapter mAdapter;
    /**
     * Holds the inflated chart layout; it is hidden at creation and by onLineChartRemoved, and
     * shown only from onOptionsItemSelected.
     */
    private LinearLayout mLineChartContainer;
    private StatisticsLineChart mLineChart;
    private StatisticsDotTextItem mWoodsChartLegendItem;
    private StatisticsDotTextItem mLongIronsChartLegendItem;
    private StatisticsDotTextItem mShortIronsChartLegendItem;
    private ProgressBar mProgress;

    // Filter values.
    private String mBackCourseId;
    private String mFrontCourseId;
    /**
     * The filter fields are read by onCreateLoader, so they must hold the new values before each
     * restartLoader call.
     */
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    private TextView mRoundsLabel;
    private Button mEditClubSet;
    /**
     * Formats the percentage labels on chart points, with no decimals and half-up rounding.
     */
    private DecimalFormat mDecimalFormat;
    /**
     * Legend items count as selected exactly when their text colour equals this value.
     */
    private int mSelectedColor;

    /**
     * Sets up the click and scroll listeners and shows the progress bar.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up UI listeners.
        mEditClubSet.setOnClickListener(this);
        mListView.setOnScrollListener(this);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Legend taps toggle the tapped item between the selected colour and black, then report
        // the item's line colour and its new state to the chart.
        switch (v.getId()) {
            case R.id.editClubSet:
                EquipmentActivity.start(getActivity(), false);
                break;
            case R.id.thirdLegendItem:
                // A text colour other than the selected colour, including black, becomes the
                // selected colour; the selected colour becomes black.
                mShortIronsChartLegendItem.setTextColor(
                        mShortIronsChartLegendItem.getTextColor() != mSelectedColor ? mSelectedColor : Color.BLACK);
                // The flag is read after the toggle above, so it reports the new state: true means
                // the line was just highlighted.
                mLineChart.onLegendItemClicked(
                        mShortIronsChartLegendItem.getLineColor(),
                        mShortIronsChartLegendItem.getTextColor() == mSelectedColor);
                break;
            case R.id.secondLegendItem:
                mLongIronsChartLegendItem.setTextColor(
                        mLongIronsChartLegendItem.getTextColor() != mSelectedColor ? mSelectedColor : Color.BLACK);
                mLineChart.onLegendItemClicked(
                        mLongIronsChartLegendItem.getLineColor(),
                        mLongIronsChartLegendItem.getTextColor() == mSelectedColor);
                break;
            case R.id.firstLegendItem:
                mWoodsChartLegendItem.setTextColor(
                        mWoodsChartLegendItem.getTextColor() != mSelectedColor ? mSelectedColor : Color.BLACK);
                mLineChart.onLegendItemClicked(
                        mWoodsChartLegendItem.getLineColor(),
                        mWoodsChartLegendItem.getTextColor() == mSelectedColor);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // HALF_UP makes a 0.125 fraction, scaled to 12.5, print as "13" rather than the default
        // half-even "12".
        mDecimalFormat = new DecimalFormat("0");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Allow this fragment to control its own options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Creates the club data loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader gets whatever filter values the fields hold at restart time; any id other
        // than CLUB_LOADER yields no loader.
        switch (id) {
            case CLUB_LOADER:
                return new ClubLoader(
                        getActivity(),
                        mRoundLimit,
                        mFrontCourseId,
                        mBackCourseId,
                        mStartDate,
                        mEndDate, true);
            default:
                return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistics_clubs, container, false);
        mLineChartContainer = (LinearLayout) rootView.findViewById(R.id.lineChartContainer);
        mListView = (ListView) rootView.findViewById(R.id.clubList);
        mEditClubSet = (Button) rootView.findViewById(R.id.editClubSet);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress);

        // Setup the view for the linear layout
        LinearLayout chart = (LinearLayout) inflater.inflate(R.layout.statistics_tracked_clubs_line_chart, mLineChartContainer, true);
        // With attachToRoot true, inflate returns mLineChartContainer itself, so these lookups
        // search the container that now holds the chart layout.
        mRoundsLabel = (TextView) chart.findViewById(R.id.roundsText);
        mWoodsChartLegendItem = (StatisticsDotTextItem) chart.findViewById(R.id.firstLegendItem);
        mLongIronsChartLegendItem = (StatisticsDotTextItem) chart.findViewById(R.id.secondLegendItem);
        mShortIronsChartLegendItem = (StatisticsDotTextItem) chart.findViewById(R.id.thirdLegendItem);
        mWoodsChartLegendItem.setOnClickListener(this);
        mLongIronsChartLegendItem.setOnClickListener(this);
        mShortIronsChartLegendItem.setOnClickListener(this);
        mLineChart = (StatisticsLineChart) chart.findViewById(R.id.lineChart);
        // The chart stays hidden until the line-chart menu item makes it visible.
        mLineChartContainer.setVisibility(View.GONE); // Hide it by default
        // Read here, once the activity is available, for the legend toggling in onClick.
        mSelectedColor = getActivity().getResources().getColor(R.color.basic_button_selected);

        return rootView;
    }

    /**
     * Handler for {@link RoundStatsUpdatedEvent} instances.
     * @param event The posted event.
     */
    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        // Reloads with the filter currently stored in the fields, so the list and chart reflect
        // updated round stats.
        restartLoader(CLUB_LOADER, null, this);
    }

    @Override
    public void onFilterChanged(String statsLabel, String frontCourseFilter, String backCourseFilter,
                                int roundLimitFilter, long startDateFilter, long endDateFilter) {

        // Store the current filter state.
        mFrontCourseId = frontCourseFilter;
        mBackCourseId = backCourseFilter;
        mRoundLimit = roundLimitFilter;
        mStartDate = startDateFilter;
        mEndDate = endDateFilter;
        // An empty label, or a hidden filter, falls back to the "all rounds" text; the fields
        // above are stored first because the restart below reads them.
        if(StringUtils.isNotEmpty(statsLabel) && mIsFilterVisible)
            mRoundsLabel.setText(statsLabel);
        else mRoundsLabel.setText(getString(R.string.all_rounds));
        // Restart the CLUB_LOADER.
        restartLoader(CLUB_LOADER, null, this);
    }

    @Override
    public void onLineChartRemoved() {
        // Reset the text to the default color of black
        mWoodsChartLegendItem.setTextColor(Color.BLACK);
        mLongIronsChartLegendItem.setTextColor(Color.BLACK);
        mShortIronsChartLegendItem.setTextColor(Color.BLACK);
        // Legend colours return to black so that no item counts as selected the next time the
        // chart is shown.
        mLineChartContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Replace the adapter with an empty one.
        mAdapter = new TrackedClubsAdapter(getActivity(),new ArrayList<>());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu is ignored while the activity reports scrolling or a chart reload;
        // processCursorForLineChart clears the reload flag once the lines are set.
        if (!((StatisticsActivity) getActivity()).isScrolling && !((StatisticsActivity) getActivity()).mIsChartReloading)
            switch (item.getItemId()) {
                // Registering as the removal listener is what routes onLineChartRemoved back to
                // this fragment before the container becomes visible.
                case R.id.lineChart:
                    // Set the line chart listener
                    ((StatisticsActivity) getActivity()).setLineChartRemovedListener(this);
                    ((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();
                    mLineChartContainer.setVisibility(View.VISIBLE);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any scroll callback tells the current adapter that its animation is complete.
        if (mAdapter != null)
            mAdapter.setAnimationComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    @Override
    public void onShowFilter(boolean isFilterVisible) {
        // Only stored here; it takes effect on the next onFilterChanged call.
        mIsFilterVisible = isFilterVisible;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register for events.
        EventBus.getDefault().register(this);

        // Initialize an empty adapter.
        mAdapter = new TrackedClubsAdapter(getActivity(),
                new ArrayList<>());
        mListView.setAdapter(mAdapter);

        // Retrieve the activity to get the filter data.
        StatisticsActivity activity = (StatisticsActivity) getActivity();

        // Store the current filter state.
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();
        // The visibility flag must be set before onFilterChanged, because that call chooses the
        // label from it; onFilterChanged also starts the first load.
        onShowFilter(activity.isFilterVisible());
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit,
                mStartDate, mEndDate);
        // The listener is added after the initial filter has been applied, and removed again in
        // onStop.
        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        // Undoes both registrations made in onStart, so events and filter changes stop reaching a
        // stopped fragment.
        super.onStop();

        // Unregister from events.
        EventBus.getDefault().unregister(this);

        // Remove the filter listener.
        ((StatisticsActivity) getActivity()).removeStatisticsFilterListener(this);
    }

    /**
     * Builds the club statistics adapter and the line chart from the loaded data.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only StatisticsLoader results with the CLUB_LOADER id are handled; any other loader
        // result is ignored.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader mLoader = (StatisticsLoader) loader;
            if (loader.getId() == CLUB_LOADER) {
                mProgress.setVisibility(View.GONE);
                // The list data comes from the bundle, while the cursor feeds only the chart.
                Bundle b = mLoader.getAuxiliaryData();
                // The club statistics come as a serializable list in the loader's auxiliary data.
                mAdapter = new TrackedClubsAdapter(getActivity(), (ArrayList) b.getSerializable("extra_club_statistics_array"));
                // Load up the line chart data
                processCursorForLineChart(data);
                // The chart lines are built before the new adapter is attached to the list.
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loops through the cursor for line chart data and saves it into a format usable by {@link StatisticsLineChart}
     * @param cursor - The cursor for the data.
     */
    private void processCursorForLineChart(Cursor cursor) {
        // Set up line charts
        LineChartLine woodsLine = new LineChartLine();
        // The list order is woods, long irons, short irons, and setLines receives them in that
        // order.
        woodsLine.setLineColor(getActivity().getResources().getColor(R.color.stats_blue));
        LineChartLine longIronsLine = new LineChartLine();
        longIronsLine.setLineColor(getActivity().getResources().getColor(R.color.stats_yellow));
        LineChartLine shortIronsLine = new LineChartLine();
        shortIronsLine.setLineColor(getActivity().getResources().getColor(R.color.stats_red));
        // Add the lines to this so we can set it to the graph
        ArrayList<LineChartLine> lineList = new ArrayList<>();
        lineList.add(woodsLine);
        lineList.add(longIronsLine);
        lineList.add(shortIronsLine);
        // Walk the cursor backwards, starting from the last row
        if (cursor.moveToLast()) {
            // Get column indexes
            int dateColumnIndex = cursor.getColumnIndex("start_time");
            // Points are labelled with the front course name only.
            int courseNameColumnIndex = cursor.getColumnIndex("front_course_name");
            int facNameColumnIndex = cursor.getColumnIndex("facility_name");
            int roundIDColumnIndex = cursor.getColumnIndex("round_id");
            int clubInfoColumnIndex = cursor.getColumnIndex("direction");
            // The direction column counts a row as a shot when it is non-null, and as a hit when
            // it equals "hit", ignoring case.
            int clubNameColumnIndex = cursor.getColumnIndex("club");
            do {
                // Course, facility and date come from the row where each round's pass begins,
                // which is its last row in cursor order.
                boolean isMore = true;
                String roundIDComparison = cursor.getString(roundIDColumnIndex);
                String courseName = cursor.getString(courseNameColumnIndex);
                String facName = cursor.getString(facNameColumnIndex);
                Date date = new Date(cursor.getLong(dateColumnIndex));
                // The counters are doubles, so hits divided by total gives a fraction without
                // integer truncation.
                double totalWoods = 0.0;
                double totalLong = 0.0;
                double totalShort = 0.0;
                double totalHitWoods = 0.0;
                double totalHitLong = 0.0;
                double totalHitShort = 0.0;
                double percentageWoods = 0.0;
                double percentageLong = 0.0;
                double percentageShort = 0.0;
                boolean isHole = false; // Set when the round's earliest row records no direction
                // Rows 0 to 4 with round ids A, A, B, B, B: starting at row 4, rows 4, 3 and 2 are
                // counted, the peek at row 1 sees A and ends the loop, and the outer loop then
                // continues from row 1.
                while (isMore) {
                    // Stop after this row when there is no previous row or it belongs to another round
                    if (!cursor.moveToPrevious()
                            || !StringUtils.equalsIgnoreCase(roundIDComparison, cursor.getString(roundIDColumnIndex)))
                        isMore = false;
                    // Move back to the row being processed
                    cursor.moveToNext();
                    // Each club name is mapped to a category, and only the three categories below
                    // are counted; shots with other clubs are skipped.
                    if (cursor.getString(clubInfoColumnIndex) != null) {
                        if (ClubUtility.clubStatCategory(cursor.getString(clubNameColumnIndex)).equalsIgnoreCase("long iron")) {
                            ++totalLong;
                            if (cursor.getString(clubInfoColumnIndex).equalsIgnoreCase("hit"))
                                ++totalHitLong;
                        } else if (ClubUtility.clubStatCategory(cursor.getString(clubNameColumnIndex)).equalsIgnoreCase("wood")) {
                            ++totalWoods;
                            if (cursor.getString(clubInfoColumnIndex).equalsIgnoreCase("hit"))
                                ++totalHitWoods;
                        } else if (ClubUtility.clubStatCategory(cursor.getString(clubNameColumnIndex)).equalsIgnoreCase("short iron")) {
                            ++totalShort;
                            if (cursor.getString(clubInfoColumnIndex).equalsIgnoreCase("hit"))
                                ++totalHitShort;
                        }
                    } else if (cursor.getString(clubInfoColumnIndex) == null && !isMore) {
                        // Only the round's first row in cursor order can set this, since isMore is
                        // false only there.
                        isHole = true;
                    }
                    // Step to the previous row
                    cursor.moveToPrevious();
                }
                // Undo the extra step back
                cursor.moveToNext();
                // A round whose earliest row records no direction repeats the previous points
                if (isHole && longIronsLine.getPoints().size() > 1) {
                    // This branch needs at least two earlier points on the long-iron line; with
                    // one or none, the percentages are computed normally below.
                    percentageLong = longIronsLine.getPoints().get(longIronsLine.getPoints().size() - 1).getPercentageOfHeightForPoint();
                    percentageShort = shortIronsLine.getPoints().get(shortIronsLine.getPoints().size() - 1).getPercentageOfHeightForPoint();
                    percentageWoods = woodsLine.getPoints().get(woodsLine.getPoints().size() - 1).getPercentageOfHeightForPoint();
                } else {
                    // Get the percentages here, falling back to the previous point
                    if (totalLong != 0.0)
                        percentageLong = totalHitLong / totalLong;
                    else if (longIronsLine.getPoints().size() == 0)
                        percentageLong = 0.0;
                    else
                        percentageLong = longIronsLine.getPoints().get(longIronsLine.getPoints().size() - 1).getPercentageOfHeightForPoint();
                    // Three short-iron shots with two hits give 2/3; a round with no short-iron
                    // shots repeats the last point, or uses 0 when the line is still empty.
                    if (totalShort != 0.0)
                        percentageShort = totalHitShort / totalShort;
                    else if (shortIronsLine.getPoints().size() == 0)
                        percentageShort = 0.0;
                    else
                        percentageShort = shortIronsLine.getPoints().get(shortIronsLine.getPoints().size() - 1).getPercentageOfHeightForPoint();
                    // Woods need no explicit zero case, because percentageWoods starts at 0.0.
                    if (totalWoods != 0.0)
                        percentageWoods = totalHitWoods / totalWoods;
                    else if (woodsLine.getPoints().size() != 0)
                        percentageWoods = woodsLine.getPoints().get(woodsLine.getPoints().size() - 1).getPercentageOfHeightForPoint();
                }
                // Now let's add some points
                LineChartPoint wPoint = new LineChartPoint();
                wPoint.setCourseName(courseName);
                wPoint.setFacilityName(facName);
                wPoint.setDate(date);
                // A fraction of 2/3 becomes the label "67%", while the raw fraction sets the
                // point's height.
                wPoint.setValue(mDecimalFormat.format(percentageWoods * 100.0) + "%");
                wPoint.setPercentageOfHeightForPoint(percentageWoods);
                // Points are appended round by round from the end of the cursor toward its start,
                // so each line's order is the reverse of the cursor's round order.
                woodsLine.addPoint(wPoint);
                // Long irons
                LineChartPoint lPoint = new LineChartPoint();
                lPoint.setCourseName(courseName);
                lPoint.setFacilityName(facName);
                lPoint.setDate(date);
                lPoint.setValue(mDecimalFormat.format(percentageLong * 100.0) + "%");
                lPoint.setPercentageOfHeightForPoint(percentageLong);
                longIronsLine.addPoint(lPoint);
                // Short irons
                LineChartPoint sPoint = new LineChartPoint();
                sPoint.setCourseName(courseName);
                sPoint.setFacilityName(facName);
                sPoint.setDate(date);
                sPoint.setValue(mDecimalFormat.format(percentageShort * 100.0) + "%");
                sPoint.setPercentageOfHeightForPoint(percentageShort);
                shortIronsLine.addPoint(sPoint);
            } while (cursor.moveToPrevious());
            // The activity's reload flag is cleared once the lines are set, which lets
            // onOptionsItemSelected show the chart again.
            mLineChart.setLines(lineList);
            ((StatisticsActivity) TrackedClubsFragment.this.getActivity()).mIsChartReloading = false;
        } else {
            // No rounds: the previous filter's lines go, and the reload is done all the same.
            mLineChart.setLines(new ArrayList<LineChartLine>());
            ((StatisticsActivity) TrackedClubsFragment.this.getActivity()).mIsChartReloading = false;
        }

    }
}
