/*
 * Shows scrambling and sand-save recovery statistics for the rounds that match the hosting
 * StatisticsActivity's filter, as a summary chart with legend values, a per-round list and a line
 * chart that starts hidden. onStart copies the filter into fields, registers for bus events and
 * filter callbacks, and starts the loader; later filter changes and round-stats events restart it.
 * When loading finishes, the cursor feeds the list adapter and the line chart, while the loader's
 * auxiliary bundle feeds the summary chart and legend. The activity's isScrolling and
 * mIsChartReloading flags are shared state: the menu handler reads them and the chart builder
 * clears the reload flag.
 */
package com.dalnotia.golfshot2.statistics;

import android.app.Activity;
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
import com.dalnotia.golfshot2.statistics.data.RecoveryLoader;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;
import com.dalnotia.golfshot2.widget.charts.RecoveryChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Shows the user recovery statistics.
 *
 * <p>
 * The fragment utilizes {@link StatisticsActivity.StatisticsFilterListener} to acquire filter
 * support.
 *
 */
public class RecoveryStatisticsFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        StatisticsActivity.StatisticsFilterListener, StatisticsActivity.RemoveLineChartListener,
		View.OnClickListener {
	
	/**
	 * Loader id used by both onCreateLoader and onLoadFinished; for any other id, onCreateLoader
	 * returns null and onLoadFinished does nothing.
	 */
	private static final int RECOVERY_LOADER = 0;
	
	/**
	 * Built in onCreate with pattern "0" and HALF_UP rounding, so a fraction times 100 becomes a
	 * whole percent: 0.6667 gives "67" and 0.125 gives "13".
	 */
	private DecimalFormat mDecimalFormat;
	private RecoveryChart mRecoveryChart;
	private StatisticsLegendItem mRecoveryScramblingLegend;
	private StatisticsLegendItem mRecoverySandSavesLegend;
	private View mProgressView;
	private View mEmptyTextView;
	private View mFilterLayout;
	private RecoveryStatisticsAdapter mAdapter;
	private View mLegendContainer;

	// filter stuff
	private TextView mFilterLabel;
	private Button mFilterClearButton;

    private TextView mRoundsLabel;
	// cached filter settings
	private String mFrontCourseId;
	private String mBackCourseId;
	/**
	 * onCreateLoader passes these cached values to RecoveryLoader, so they must be set before each
	 * restartLoader call; onStart and onFilterChanged both assign them first.
	 */
	private int mRoundLimit;
	private long mStartDate;
	private long mEndDate;
	// line chart
	private StatisticsLineChart mLineChart;
	private LinearLayout mLineChartContainer;

	private StatisticsDotTextItem mScramblesChartLegendItem;
	private StatisticsDotTextItem mSandSavesChartLegendItem;

	/**
	 * Read in onCreateView; a line-chart legend item counts as selected exactly when its text
	 * color equals this value.
	 */
	private int mSelectedColor;

	/**
	 * Set by onShowFilter and read by onFilterChanged to decide whether the rounds label shows the
	 * filter label.
	 */
	private boolean mIsFilterVisible;

	/**
	 * Clear filter.
	 */
	private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((StatisticsActivity) getActivity()).clearFilter();
		}
	};

	/**
	 * Builds two lines, purple for scrambles and yellow for sand saves, and adds one point to each
	 * for every cursor row, so both lines always have the same number of points. A point's height
	 * is made divided by attempts, as a fraction.
	 */
	private void processCursorForLineChart(Cursor data) {
		// create line chart objects

		LineChartLine scramblesLine = new LineChartLine();
		scramblesLine.setLineColor(getActivity().getResources().getColor(R.color.gs_purple));

		LineChartLine sandSavesLine = new LineChartLine();
		sandSavesLine.setLineColor(getActivity().getResources().getColor(R.color.gs_yellow));

		ArrayList<LineChartLine> lines = new ArrayList<LineChartLine>();
		lines.add(scramblesLine);
		lines.add(sandSavesLine);

		double overallPercentage;
		double sandSavePercentage;
		// Rows are walked from last to first, so the chart's points are in reverse cursor order.
		// An empty cursor gives the chart no lines; either way mIsChartReloading is cleared.
		if (data.moveToLast()) {
			int dateIndex = data.getColumnIndex("start_time");
			int courseNameIndex = data.getColumnIndex("front_course_name");
			int facilityNameIndex = data.getColumnIndex("facility_name");
			int sandSaveTotalIndex = data.getColumnIndex("sand_save_attempts");
			int sandSaveIndex = data.getColumnIndex("sand_saves");
			int scramTotalIndex = data.getColumnIndex("scramble_attempts");
			int scramIndex = data.getColumnIndex("scrambles");

			do {
				int total = data.getInt(scramTotalIndex);
				int overall = data.getInt(scramIndex);
				int ssTotal = data.getInt(sandSaveTotalIndex);
				int save = data.getInt(sandSaveIndex);

				Date d = new Date(data.getLong(dateIndex));
				String courseName = data.getString(courseNameIndex);
				String facilityName = data.getString(facilityNameIndex);

				// a point is still created when there are no scram/ss attempts,
				// it repeats the percentage of the previous point (or 0 for the first one)
				if (ssTotal == 0) {
					if (sandSavesLine.getPoints().size() == 0) {
						sandSavePercentage = 0;
					} else {
						sandSavePercentage = (sandSavesLine.getPoints().get(sandSavesLine.getPoints().size() - 1).getPercentageOfHeightForPoint());
					}
				} else {
					sandSavePercentage = save / (double) ssTotal;
				}
				if (total == 0) {
					if (scramblesLine.getPoints().size() == 0) {
						overallPercentage = 0;
					} else {
						overallPercentage = (scramblesLine.getPoints().get(scramblesLine.getPoints().size() - 1).getPercentageOfHeightForPoint());
					}
				} else {
					overallPercentage = overall / (double) total;
				}

				LineChartPoint savePoint = new LineChartPoint();
				savePoint.setCourseName(courseName);
				savePoint.setFacilityName(facilityName);
				savePoint.setDate(d);
				// The label is the fraction times 100, rounded by mDecimalFormat with a "%"
				// appended, while the height keeps the unscaled fraction.
				savePoint.setValue(mDecimalFormat.format(sandSavePercentage * 100) + "%");
				savePoint.setPercentageOfHeightForPoint(sandSavePercentage);
				sandSavesLine.addPoint(savePoint);

				LineChartPoint overallPoint = new LineChartPoint();
				overallPoint.setCourseName(courseName);
				overallPoint.setFacilityName(facilityName);
				overallPoint.setDate(d);
				overallPoint.setValue(mDecimalFormat.format(overallPercentage * 100) + "%");
				overallPoint.setPercentageOfHeightForPoint(overallPercentage);
				scramblesLine.addPoint(overallPoint);
			} while (data.moveToPrevious());
			// Both lines are handed over together, even when one of them never had any attempts.
			mLineChart.setLines(lines);
			((StatisticsActivity) getActivity()).mIsChartReloading = false;
		} else {
			// No rounds: the previous filter's lines go, and the reload is done all the same.
			mLineChart.setLines(new ArrayList<LineChartLine>());
			((StatisticsActivity) getActivity()).mIsChartReloading = false;
		}
	}

	/**
	 * Fills the summary chart and its legend from the loader's auxiliary bundle. The chart gets
	 * the bundle's percentages before the attempts check, so a zero-attempt load still updates it.
	 * The legend text is the rounded whole percent without a "%" sign.
	 */
	private void processRecoveryBundle(Bundle bundle) {
		// make sure there are attempts
		int attempts = bundle.getInt("attempts");
		float recoverySandSavePercentage = bundle.getFloat("recover_sand_save_percentage");
		float scramblesPercentage = bundle.getFloat("scramble_percentage");


		mRecoveryChart.setValues(scramblesPercentage, recoverySandSavePercentage);

		if (attempts != 0) {
			// set the values
			mEmptyTextView.setVisibility(View.GONE);
			mLegendContainer.setVisibility(View.VISIBLE);
			mRecoveryScramblingLegend.setValueText(mDecimalFormat.format(scramblesPercentage * 100));
			mRecoverySandSavesLegend.setValueText(mDecimalFormat.format(recoverySandSavePercentage * 100));
		} else {
			// show the empty text view
			mEmptyTextView.setVisibility(View.VISIBLE);
			mLegendContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each legend item toggles between black and the selected color, then tells the chart
		// which line (identified by the item's line color) changed and whether it is now selected:
		// black becomes selected and passes true; selected becomes black and passes false.
		switch (v.getId()) {
			case R.id.firstLegendItem:
				// toggle the text color
				mScramblesChartLegendItem
						.setTextColor(mScramblesChartLegendItem.getTextColor() == mSelectedColor ? Color.BLACK : mSelectedColor);
				mLineChart.onLegendItemClicked(mScramblesChartLegendItem.getLineColor(), mScramblesChartLegendItem.getTextColor() == mSelectedColor);
				break;
			case R.id.secondLegendItem:
				mSandSavesChartLegendItem
						.setTextColor(mSandSavesChartLegendItem.getTextColor() == mSelectedColor ? Color.BLACK : mSelectedColor);
				mLineChart.onLegendItemClicked(mSandSavesChartLegendItem.getLineColor(), mSandSavesChartLegendItem.getTextColor() == mSelectedColor);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Formatter used for every percentage shown by this fragment; it must exist before the
		// first load finishes.
		mDecimalFormat = new DecimalFormat("0");
		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

		setHasOptionsMenu(true);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case RECOVERY_LOADER:
				// The arguments bundle is ignored; the loader gets its filter only from the cached
				// fields.
				return new RecoveryLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);
			default:
				return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_statistics_page, container, false);

		// find the static containers of the fragment UI
		LinearLayout bodyContainer = (LinearLayout) fragmentView.findViewById(R.id.graph_content_container);
		mLineChartContainer = (LinearLayout) fragmentView.findViewById(R.id.lineChartContainer);

		// inflate recovery into the bodyContainer
		View recoveryView = inflater.inflate(R.layout.fragment_statistics_recovery, bodyContainer, true);

		// assign the inflated views to our view objects
		mLegendContainer = recoveryView.findViewById(R.id.legend);
		mEmptyTextView = recoveryView.findViewById(R.id.empty);
		mProgressView = recoveryView.findViewById(R.id.progress);
		mRecoveryChart = (RecoveryChart) recoveryView.findViewById(R.id.recovery_chart);
		mRecoveryScramblingLegend = (StatisticsLegendItem) recoveryView.findViewById(R.id.recovery_scrambling_legend);
		mRecoverySandSavesLegend = (StatisticsLegendItem) recoveryView.findViewById(R.id.recovery_sand_saves_legend);
		// The filter bar belongs to the outer page layout, not the recovery layout.
		mFilterLayout = fragmentView.findViewById(R.id.filter_layout);
		mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
		mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
		mFilterClearButton.setOnClickListener(onFilterClearClicked);

		// inflate recovery line chart
		LinearLayout lineChartViewContainer = (LinearLayout) inflater.inflate(R.layout.statistics_recovery_line_chart,
                mLineChartContainer, true);
		// the rounds label shows the filter label
        mRoundsLabel = (TextView) lineChartViewContainer.findViewById(R.id.roundsText);
		// get references to the line chart views
		mScramblesChartLegendItem = (StatisticsDotTextItem) lineChartViewContainer.findViewById(R.id.firstLegendItem);
		mSandSavesChartLegendItem = (StatisticsDotTextItem) lineChartViewContainer.findViewById(R.id.secondLegendItem);
		// set listeners
		mScramblesChartLegendItem.setOnClickListener(this);
		mSandSavesChartLegendItem.setOnClickListener(this);

		// get reference to the chart
		mLineChart = (StatisticsLineChart) lineChartViewContainer.findViewById(R.id.lineChart);

        // Do not show the line chart by default.
		mLineChartContainer.setVisibility(View.GONE);

		// selected color
		mSelectedColor = getActivity().getResources().getColor(R.color.basic_button_selected);

		return fragmentView;
	}

	/**
	 * Called when the {@code RoundStatsUpdatedEvent} event has been fired or received.
	 *
	 * @param event an {@code RoundStatsUpdatedEvent} event.
	 */
	public void onEventMainThread(RoundStatsUpdatedEvent event) {
		// restartLoader rereads the cached filter fields. EventBus delivers this event on the main
		// thread, and only between register in onStart and unregister in onStop.
		restartLoader(RECOVERY_LOADER, null, this);
	}

	@Override
	public void onFilterChanged(String newLabel, String frontCourseId, String backCourseId, int roundLimit, long startDate, long endDate) {
		mFrontCourseId = frontCourseId;
		mBackCourseId = backCourseId;
		// cache the current filter fields
		mRoundLimit = roundLimit;
		mStartDate = startDate;
		mEndDate = endDate;

		mFilterLabel.setText(newLabel);

        // The filter label appears only when it is non-empty and the filter bar is visible;
        // otherwise the label shows the all-rounds string.
        if (StringUtils.isNotEmpty(newLabel) && mIsFilterVisible) {
            mRoundsLabel.setText(newLabel);
        } else {
            mRoundsLabel.setText(getString(R.string.all_rounds));
        }

		// start the loader
		restartLoader(RECOVERY_LOADER, null, this);
	}

	@Override
	public void onLineChartRemoved() {
		// Resets both legend items to black, so none looks selected the next time the chart is
		// opened.
		mSandSavesChartLegendItem.setTextColor(Color.BLACK);
		mScramblesChartLegendItem.setTextColor(Color.BLACK);
		mLineChartContainer.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the list's cursor when the loader's data becomes invalid.
		mAdapter.changeCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// mIsChartReloading is cleared once a load's cursor has been handed to the chart, empty or
		// not.
		if (((StatisticsActivity) getActivity()).isScrolling || ((StatisticsActivity) getActivity()).mIsChartReloading) {
			// do not show the line chart while scrolling or while the chart is reloading
			return super.onOptionsItemSelected(item);
		}

		// Handle the menu selection
		switch (item.getItemId()) {
			// Registers this fragment so that the activity can later call onLineChartRemoved,
			// which hides the container again.
			case R.id.lineChart:
				((StatisticsActivity) getActivity()).setLineChartRemovedListener(this);
				((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();

				// make the line chart visible
				mLineChartContainer.setVisibility(View.VISIBLE);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onShowFilter(boolean visible) {
        // Stored so that the next onFilterChanged call can pick the rounds label.
        mIsFilterVisible = visible;

		if (visible) {
			mFilterLayout.setVisibility(View.VISIBLE);
		} else {
			mFilterLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);

		Activity activity = getActivity();
		// The adapter starts with no cursor and must exist before onFilterChanged starts the
		// loader, because onLoadFinished and onLoaderReset both use it.
		setListAdapter(mAdapter = new RecoveryStatisticsAdapter(activity, null));

		// get the filter settings, cache them into fields
		StatisticsActivity statsActivity = ((StatisticsActivity) activity);
		mFrontCourseId = statsActivity.getFrontCourseFilter();
		mBackCourseId = statsActivity.getBackCourseFilter();
		mRoundLimit = statsActivity.getRoundLimitFilter();
		mStartDate = statsActivity.getStartDateFilter();
		mEndDate = statsActivity.getEndDateFilter();

		boolean isFilterVisible = statsActivity.isFilterVisible();
		// onShowFilter must run before onFilterChanged, so that mIsFilterVisible is current when
		// the rounds label is chosen.
		onShowFilter(isFilterVisible);
		this.onFilterChanged(statsActivity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate,
				mEndDate);

		// The listener is added only after the direct onFilterChanged call, so the first load
		// comes from that call rather than from the activity.
		statsActivity.addStatisticsFilterListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Undoes the registrations made in onStart, so bus events and filter callbacks stop while
		// the fragment is stopped.
		EventBus.getDefault().unregister(this);
		((StatisticsActivity) getActivity()).removeStatisticsFilterListener(this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only a StatisticsLoader is handled, because the summary values come from its auxiliary
		// data bundle.
		if (loader instanceof StatisticsLoader) {
			StatisticsLoader statisticsLoader = (StatisticsLoader) loader;
			switch (loader.getId()) {
				case RECOVERY_LOADER:
					// hide the progress view
					mProgressView.setVisibility(View.GONE);

					// repopulate the list
					mAdapter.changeCursor(data);

					// The summary chart is filled before the line chart; filling the line chart
					// clears the activity's reload flag.
					processRecoveryBundle(statisticsLoader.getAuxiliaryData());
					processCursorForLineChart(data);

					// determine whether or not to show empty text or non-null results on the chart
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
