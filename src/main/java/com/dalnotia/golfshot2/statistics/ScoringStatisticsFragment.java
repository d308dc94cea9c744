/*
 * Shows how a player's hole scores split across five buckets (eagle or better, birdie, par, bogey,
 * double bogey or worse) for the rounds that match the statistics screen's filter. onStart copies
 * the filter from StatisticsActivity and calls onFilterChanged, which stores it and restarts the
 * scoring loader; onCreateLoader builds a ScoringLoader from those stored fields. onLoadFinished
 * then hands the cursor to the list adapter, fills the summary chart and legend from the loader's
 * auxiliary bundle, and turns each round row into points on five trend lines. The trend chart
 * stays hidden until its options item is picked, and it shares the mIsChartReloading and
 * isScrolling flags with the activity.
 */
package com.dalnotia.golfshot2.statistics;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.ScoringLoader;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;
import com.dalnotia.golfshot2.widget.charts.ScoringChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the loader callback, filter listener, line-chart removal listener and click handler for
 * the trend chart's five legend items, so every outside event lands in one of the methods below.
 */
public class ScoringStatisticsFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        StatisticsActivity.StatisticsFilterListener, StatisticsActivity.RemoveLineChartListener, OnClickListener {

    /**
     * The only loader id this fragment handles; onCreateLoader returns null for any other id, and
     * onLoadFinished ignores other ids.
     */
    private static final int SCORING_LOADER = 0;

    private ScoringChart mScoringChart;
    private StatisticsLegendItem mEaglesLegendItem;
    private StatisticsLegendItem mBirdieLegendItem;
    private StatisticsLegendItem mParLegendItem;
    private StatisticsLegendItem mBogieLegendItem;
    private StatisticsLegendItem mDoubleBogieLegendItem;
    /**
     * Pattern "0" with HALF_UP turns a fraction times 100 into a whole-number string, e.g. 0.125 *
     * 100 = 12.5 gives "13".
     */
    private DecimalFormat mDecimalFormat;

    // Filter Stuff
    private String mFrontCourseId;
    /**
     * The filter fields are first copied from the activity in onStart and then replaced in
     * onFilterChanged; onCreateLoader reads them at the moment the loader is built, so they must
     * be set before the loader restarts.
     */
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    private View mFilterLayout;
    private TextView mFilterLabel;
    private Button mFilterClearButton;
    /**
     * Set by onShowFilter; onFilterChanged reads it to decide whether the rounds label shows the
     * filter label or the all-rounds text.
     */
    private boolean mIsFilterVisible;

    private View mLegendContainer;
    private View mEmptyTextView;
    private View mProgressView;
    private LinearLayout mLineChartContainer;
    private StatisticsLineChart mLineChart;
    private TextView mRoundsLabel;
    private StatisticsDotTextItem mEagleChartLegendItem;
    private StatisticsDotTextItem mBirdieChartLegendItem;
    private StatisticsDotTextItem mParChartLegendItem;
    private StatisticsDotTextItem mBogieChartLegendItem;
    private StatisticsDotTextItem mDoubleBogieChartLegendItem;
    /**
     * Text colour that marks a trend legend item as selected; onClick compares each item's current
     * colour against it to decide which way to toggle.
     */
    private int mSelectedColor;

    /**
     * A new adapter with no cursor is built on every onStart; onLoadFinished and onLoaderReset
     * swap its cursor.
     */
    private ScoringStatisticsAdapter mAdapter;

    /**
     * Only forwards the clear request to the activity; the stored filter fields here are not
     * touched.
     */
    private OnClickListener onFilterClearClicked = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ((StatisticsActivity) getActivity()).clearFilter();
        }
    };

    /**
     * Builds one line per score bucket, always in the order eagle, birdie, par, bogey, double
     * bogey, and one point per cursor row on each line. A point's height is the bucket's share of
     * that round's counted holes, and its label is the same share as a rounded percent. For
     * example, counts 1, 4, 9, 3, 1 give a total of 18, so the birdie point sits at 4/18 ≈ 0.222
     * of the height and reads "22%".
     */
    private void processCursorForLineChart(Cursor cursor) {
        LineChartLine eagleLineChartLine = new LineChartLine();
        eagleLineChartLine.setLineColor(getActivity().getResources().getColor(R.color.gs_orange));

        LineChartLine birdieLineChartLine = new LineChartLine();
        birdieLineChartLine.setLineColor(getActivity().getResources().getColor(R.color.gs_red));

        LineChartLine parLineChartLine = new LineChartLine();
        parLineChartLine.setLineColor(getActivity().getResources().getColor(R.color.gs_blue));

        LineChartLine bogieLineChartLine = new LineChartLine();
        bogieLineChartLine.setLineColor(getActivity().getResources().getColor(R.color.gs_green));

        LineChartLine doubleBogieChartLine = new LineChartLine();
        doubleBogieChartLine.setLineColor(getActivity().getResources().getColor(R.color.gs_gray));

        ArrayList<LineChartLine> lineChartLines = new ArrayList<>();
        lineChartLines.add(eagleLineChartLine);
        lineChartLines.add(birdieLineChartLine);
        lineChartLines.add(parLineChartLine);
        lineChartLines.add(bogieLineChartLine);
        lineChartLines.add(doubleBogieChartLine);

        // The cursor is walked from its last row back to its first, so each line gets its points
        // in reverse cursor order. An empty cursor gives the chart no lines; either way the
        // reloading flag is cleared.
        if (cursor.moveToLast()) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int startTimeColumnIndex = cursor.getColumnIndex("start_time");
            int frontCourseColumnIndex = cursor.getColumnIndex("front_course_name");
            int facilityColumnIndex = cursor.getColumnIndex("facility_name");

            int eagleOrBetterCountColumnIndex = cursor.getColumnIndex("eagle_minus_count");
            int birdieCountColumnIndex = cursor.getColumnIndex("birdie_count");
            int parCountColumnIndex = cursor.getColumnIndex("par_count");
            int bogieCountColumnIndex = cursor.getColumnIndex("bogie_count");
            int doubleBogieOrWorseCountColumnIndex = cursor.getColumnIndex("double_bogie_plus_count");

            do {
                int eagleOrBetterCount = cursor.getInt(eagleOrBetterCountColumnIndex);
                int birdieCount = cursor.getInt(birdieCountColumnIndex);
                int parCount = cursor.getInt(parCountColumnIndex);
                int bogieCount = cursor.getInt(bogieCountColumnIndex);
                int doubleBogieCount = cursor.getInt(doubleBogieOrWorseCountColumnIndex);

                Date startTime = new Date(cursor.getLong(startTimeColumnIndex));
                String frontCourseName = cursor.getString(frontCourseColumnIndex);
                String facilityName = cursor.getString(facilityColumnIndex);

                // Sums the five bucket counts, so the total is the number of holes counted, not
                // strokes. It is a float so that the divisions below give fractions rather than
                // integer results of 0.
                float totalScore = eagleOrBetterCount + birdieCount + parCount + bogieCount + doubleBogieCount;
                float eaglePercentage = 0f;
                float birdiePercentage = 0f;
                float parPercentage = 0f;
                float bogiePercentage = 0f;
                float doubleBogiePercentage = 0f;

                // A round with no counted holes keeps every share at 0, so its points plot at the
                // bottom as "0%" instead of dividing by zero.
                if (totalScore != 0) {
                    eaglePercentage = eagleOrBetterCount / totalScore;
                    birdiePercentage = birdieCount / totalScore;
                    parPercentage = parCount / totalScore;
                    bogiePercentage = bogieCount / totalScore;
                    doubleBogiePercentage = doubleBogieCount / totalScore;
                }
                LineChartPoint eagleLineChartPoint = new LineChartPoint();
                eagleLineChartPoint.setCourseName(frontCourseName);
                eagleLineChartPoint.setFacilityName(facilityName);
                eagleLineChartPoint.setDate(startTime);
                // The label is the share times 100, rounded by mDecimalFormat, plus a percent
                // sign; the height below stays a 0 to 1 fraction.
                eagleLineChartPoint.setValue(mDecimalFormat.format(eaglePercentage * 100) + "%");
                eagleLineChartPoint.setPercentageOfHeightForPoint(eaglePercentage);
                eagleLineChartLine.addPoint(eagleLineChartPoint);

                LineChartPoint birdieLineChartPoint = new LineChartPoint();
                birdieLineChartPoint.setCourseName(frontCourseName);
                birdieLineChartPoint.setFacilityName(facilityName);
                birdieLineChartPoint.setDate(startTime);
                birdieLineChartPoint.setValue(mDecimalFormat.format(birdiePercentage * 100) + "%");
                birdieLineChartPoint.setPercentageOfHeightForPoint(birdiePercentage);
                birdieLineChartLine.addPoint(birdieLineChartPoint);
                
                LineChartPoint parLineChartPoint = new LineChartPoint();
                parLineChartPoint.setCourseName(frontCourseName);
                parLineChartPoint.setFacilityName(facilityName);
                parLineChartPoint.setDate(startTime);
                parLineChartPoint.setValue(mDecimalFormat.format(parPercentage * 100) + "%");
                parLineChartPoint.setPercentageOfHeightForPoint(parPercentage);
                parLineChartLine.addPoint(parLineChartPoint);
                                
                LineChartPoint bogieLineChartPoint = new LineChartPoint();
                bogieLineChartPoint.setCourseName(frontCourseName);
                bogieLineChartPoint.setFacilityName(facilityName);
                bogieLineChartPoint.setDate(startTime);
                bogieLineChartPoint.setValue(mDecimalFormat.format(bogiePercentage * 100) + "%");
                bogieLineChartPoint.setPercentageOfHeightForPoint(bogiePercentage);
                bogieLineChartLine.addPoint(bogieLineChartPoint);
                                
                LineChartPoint doubleBogieLineChartPoint = new LineChartPoint();
                doubleBogieLineChartPoint.setCourseName(frontCourseName);
                doubleBogieLineChartPoint.setFacilityName(facilityName);
                doubleBogieLineChartPoint.setDate(startTime);
                doubleBogieLineChartPoint.setValue(mDecimalFormat.format(doubleBogiePercentage * 100) + "%");
                doubleBogieLineChartPoint.setPercentageOfHeightForPoint(doubleBogiePercentage);
                doubleBogieChartLine.addPoint(doubleBogieLineChartPoint);
            }
            while (cursor.moveToPrevious());

            // The five-line list replaces whatever the chart showed before. Clearing the reloading
            // flag afterwards lets onOptionsItemSelected open the chart again.
            mLineChart.setLines(lineChartLines);
            ((StatisticsActivity) getActivity()).mIsChartReloading = false;
        } else {
            // No rounds: the previous filter's lines go, and the reload is done all the same.
            mLineChart.setLines(new ArrayList<LineChartLine>());
            ((StatisticsActivity) getActivity()).mIsChartReloading = false;
        }
    }

    /**
     * Reads the overall bucket shares from the loader's auxiliary bundle; missing keys read as 0.
     * Each share is a fraction, so 0.347 shows as "35" in its legend. When no attempts are
     * recorded, the empty text is shown, the legend is hidden, and the scoring chart is left
     * holding its previous values.
     */
    private void processScoringBundle(Bundle bundle) {
        // Lets use some aux data!
        int numberOfAttempts = bundle.getInt("attempts");
        float eaglePercentage = bundle.getFloat("eagle_percentage");
        float birdiePercentage = bundle.getFloat("birdie_percentage");
        float parPercentage = bundle.getFloat("par_percentage");
        float bogiePercentage = bundle.getFloat("bogie_percentage");
        float doubleBogiePercentage = bundle.getFloat("double_bogie_percentage");

        if (numberOfAttempts != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mLegendContainer.setVisibility(View.VISIBLE);
            mScoringChart.setValues(eaglePercentage, birdiePercentage, parPercentage, bogiePercentage,
                    doubleBogiePercentage);
            // Lets not forget to update our legend labels...
            mEaglesLegendItem.setValueText(mDecimalFormat.format(eaglePercentage * 100));
            mBirdieLegendItem.setValueText(mDecimalFormat.format(birdiePercentage * 100));
            mParLegendItem.setValueText(mDecimalFormat.format(parPercentage * 100));
            mBogieLegendItem.setValueText(mDecimalFormat.format(bogiePercentage * 100));
            mDoubleBogieLegendItem.setValueText(mDecimalFormat.format(doubleBogiePercentage * 100));
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mLegendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each legend item flips between the selected colour and black, and its new state is then
     * passed to the line chart together with that item's line colour. For example, a black item
     * turns the selected colour, and onLegendItemClicked gets its colour and true. Any colour
     * other than the selected one counts as unselected. The ids map to eagle, birdie, par, bogey
     * and double bogey, as bound in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstLegendItem:
                //Handle checked items
                mEagleChartLegendItem.setTextColor(mEagleChartLegendItem.getTextColor() == mSelectedColor ?
                        Color.BLACK :
                        mSelectedColor);
                mLineChart.onLegendItemClicked(mEagleChartLegendItem.getLineColor(), mEagleChartLegendItem.getTextColor()
                        == mSelectedColor ? true : false );
                break;
            case R.id.secondLegendItem:

                //Handle checked items
                mBirdieChartLegendItem.setTextColor(mBirdieChartLegendItem.getTextColor() == mSelectedColor ?
                        Color.BLACK :
                        mSelectedColor);
                mLineChart.onLegendItemClicked(mBirdieChartLegendItem.getLineColor(), mBirdieChartLegendItem.getTextColor()
                        == mSelectedColor ? true : false );
                break;
            case R.id.thirdLegendItem:
                //Handle checked items

                mParChartLegendItem.setTextColor(mParChartLegendItem.getTextColor() == mSelectedColor ?
                        Color.BLACK :
                        mSelectedColor);
                mLineChart.onLegendItemClicked(mParChartLegendItem.getLineColor(), mParChartLegendItem.getTextColor()
                        == mSelectedColor ? true : false );
                break;
            case R.id.fourthLegendItem:
                //Handle checked items
                mBogieChartLegendItem.setTextColor(mBogieChartLegendItem.getTextColor() == mSelectedColor ?
                        Color.BLACK :
                        mSelectedColor);
                mLineChart.onLegendItemClicked(mBogieChartLegendItem.getLineColor(), mBogieChartLegendItem.getTextColor()
                        == mSelectedColor ? true : false );
                break;
            case R.id.fifthLegendItem:
                //Handle checked items
                mDoubleBogieChartLegendItem.setTextColor(mDoubleBogieChartLegendItem.getTextColor() == mSelectedColor ?
                        Color.BLACK :
                        mSelectedColor);
                mLineChart.onLegendItemClicked(mDoubleBogieChartLegendItem.getLineColor(), mDoubleBogieChartLegendItem.getTextColor()
                        == mSelectedColor ? true : false );
                break;
        }
    }

    /**
     * The formatter is created here, before any load can finish, because both processing methods
     * use it. Enabling the options menu is what lets onOptionsItemSelected receive the line-chart
     * item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDecimalFormat = new DecimalFormat("0");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        setHasOptionsMenu(true);
    }

    /**
     * Uses the filter values stored at the moment of creation, so a restart after onFilterChanged
     * picks up the new filter.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case SCORING_LOADER:
                loader = new ScoringLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
                break;
        }
        return loader;
    }

    /**
     * Inflates the page shell, then inflates the scoring content into the graph container and the
     * trend-chart layout into the line-chart container. Because both inflations attach to their
     * root, the views returned are the containers themselves, which is why the second can be cast
     * to LinearLayout and searched for the legend items.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics_page, container, false);

        LinearLayout loadedContent = (LinearLayout)v.findViewById(R.id.graph_content_container);
        mLineChartContainer = (LinearLayout)v.findViewById(R.id.lineChartContainer);
        View scoringView = inflater.inflate(R.layout.fragment_statistics_scoring, loadedContent, true);
        mLegendContainer = scoringView.findViewById(R.id.legend);
        mEmptyTextView = scoringView.findViewById(R.id.empty);
        mProgressView = scoringView.findViewById(R.id.progress);

        mScoringChart = (ScoringChart)scoringView.findViewById(R.id.scoring_chart);
        mEaglesLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_eagle_legend);
        mBirdieLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_birdie_legend);
        mParLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_par_legend);
        mBogieLegendItem = (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_bogie_legend);
        mDoubleBogieLegendItem =
                (StatisticsLegendItem)scoringView.findViewById(R.id.scoring_double_bogie_legend);
        mFilterLayout = v.findViewById(R.id.filter_layout);
        mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);

        LinearLayout subLineChartView = (LinearLayout)inflater.inflate(R.layout.statistics_scoring_line_chart,
                mLineChartContainer, true);
        mRoundsLabel = (TextView)subLineChartView.findViewById(R.id.roundsText);
        mEagleChartLegendItem = (StatisticsDotTextItem)subLineChartView.findViewById(R.id.firstLegendItem);
        mBirdieChartLegendItem = (StatisticsDotTextItem)subLineChartView.findViewById(R.id.secondLegendItem);
        mParChartLegendItem = (StatisticsDotTextItem)subLineChartView.findViewById(R.id.thirdLegendItem);
        mBogieChartLegendItem = (StatisticsDotTextItem)subLineChartView.findViewById(R.id.fourthLegendItem);
        mDoubleBogieChartLegendItem =
                (StatisticsDotTextItem)subLineChartView.findViewById(R.id.fifthLegendItem);

        mEagleChartLegendItem.setOnClickListener(this);
        mBirdieChartLegendItem.setOnClickListener(this);
        mParChartLegendItem.setOnClickListener(this);
        mBogieChartLegendItem.setOnClickListener(this);
        mDoubleBogieChartLegendItem.setOnClickListener(this);

        mLineChart = (StatisticsLineChart)subLineChartView.findViewById(R.id.lineChart);
        // The trend chart starts hidden; only the line-chart menu item shows it, and
        // onLineChartRemoved hides it again.
        mLineChartContainer.setVisibility(View.GONE);
        mSelectedColor = getActivity().getResources().getColor(R.color.basic_button_selected);
        return v;
    }

    /**
     * By greenrobot EventBus naming, this runs on the main thread, and only while the fragment is
     * registered between onStart and onStop.
     */
    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        // restart the scoring loader...
        restartLoader(SCORING_LOADER, null, this);
    }

    /**
     * Stores the new filter, updates both labels and restarts the scoring loader so that
     * onCreateLoader sees the new values. The rounds label uses the filter label only if it is
     * non-empty and the filter is visible; otherwise it shows the all-rounds text.
     */
    @Override
    public void onFilterChanged(String label, String front9CourseId, String back9CourseId,
            int roundLimit, long startDate, long endDate) {
        this.mFrontCourseId = front9CourseId;
        this.mBackCourseId = back9CourseId;
        this.mRoundLimit = roundLimit;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        mFilterLabel.setText(label);

        if (StringUtils.isNotEmpty(label) && mIsFilterVisible) {
            mRoundsLabel.setText(label);
        } else {
            mRoundsLabel.setText(getString(R.string.all_rounds));
        }
        restartLoader(SCORING_LOADER, null, this);
    }

    /**
     * Called through the listener set in onOptionsItemSelected: every legend item goes back to
     * black, meaning unselected, and the trend container is hidden.
     */
    @Override
    public void onLineChartRemoved() {
        mEagleChartLegendItem.setTextColor(Color.BLACK);
        mBirdieChartLegendItem.setTextColor(Color.BLACK);
        mParChartLegendItem.setTextColor(Color.BLACK);
        mBogieChartLegendItem.setTextColor(Color.BLACK);
        mDoubleBogieChartLegendItem.setTextColor(Color.BLACK);
        mLineChartContainer.setVisibility(View.GONE);
    }

    /**
     * Detaches the old cursor from the adapter so the list stops using it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.changeCursor(null);
    }

    /**
     * While the activity is scrolling or the chart is still reloading, the line-chart item is
     * ignored here and passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem menuItem) {
        if (!((StatisticsActivity) getActivity()).isScrolling &&
                !((StatisticsActivity) getActivity()).mIsChartReloading) {
            switch (menuItem.getItemId()) {

            // The removal listener is registered before the chart is shown, so that closing the
            // chart reaches onLineChartRemoved on this fragment.
            case R.id.lineChart:
                ((StatisticsActivity) getActivity()).setLineChartRemovedListener(this);
                ((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();
                mLineChartContainer.setVisibility(View.VISIBLE);
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Keeps the visibility flag for onFilterChanged and shows or hides the filter bar to match.
     */
    @Override
    public void onShowFilter(boolean isFilterVisible) {
        mIsFilterVisible = isFilterVisible;
        if (isFilterVisible) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the event bus registration and the new adapter come first, then the
     * activity's filter is copied. onShowFilter runs before onFilterChanged so the rounds label
     * sees the current visibility, and onFilterChanged starts the first load. Adding the filter
     * listener last keeps later filter changes flowing in.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        // We have no data yet, so give it nothing
        mAdapter = new ScoringStatisticsAdapter(getActivity(), null);
        setListAdapter(mAdapter);

        StatisticsActivity activity = (StatisticsActivity) getActivity();
        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        onShowFilter(activity.isFilterVisible());
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);
        activity.addStatisticsFilterListener(this);
    }

    /**
     * Undoes both registrations made in onStart, so bus events and filter changes stop reaching a
     * stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        ((StatisticsActivity) getActivity()).removeStatisticsFilterListener(this);
    }

    /**
     * Results are handled only for StatisticsLoader instances with the scoring id. The progress
     * view is hidden first, then the adapter gets the cursor, the bundle fills the summary chart,
     * and the cursor is walked for the trend lines, which also clears the activity's reloading
     * flag.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statsLoader = (StatisticsLoader) loader;
            switch (loader.getId()) {
                case SCORING_LOADER:
                    mProgressView.setVisibility(View.GONE);
                    mAdapter.changeCursor(cursor);
                    processScoringBundle(statsLoader.getAuxiliaryData());
                    processCursorForLineChart(cursor);
                    break;
            }
        }   }
}
