/*
 * Shows par 3, par 4 and par 5 scoring statistics for the rounds chosen by the statistics filter,
 * as a per-round list, a summary chart with legend values and an optional line chart. The filter
 * values come from StatisticsActivity in onStart and later through onFilterChanged, and each of
 * these restarts the loader, as does a RoundStatsUpdatedEvent from the EventBus. When the load
 * finishes, the cursor feeds both the list adapter and the line chart, while the loader's
 * auxiliary bundle feeds the summary chart. The fragment joins the bus and the activity's filter
 * listeners in onStart and leaves both in onStop. It shares the activity's isScrolling and
 * mIsChartReloading flags to decide when the line chart may be opened.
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
import com.dalnotia.golfshot2.statistics.data.ParsLoader;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.StatisticsDotTextItem;
import com.dalnotia.golfshot2.widget.StatisticsLineChart;
import com.dalnotia.golfshot2.widget.charts.ParsChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class ParsStatisticsFragment extends DalnotiaListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener,
        StatisticsActivity.RemoveLineChartListener, View.OnClickListener {

	/**
	 * Loader id; onCreateLoader and onLoadFinished act only on this id.
	 */
	private static final int PARS_LOADER = 0;

	private ParsStatisticsAdapter mAdapter;

	/**
	 * Filter state, copied from the activity in onStart and onFilterChanged and read by
	 * onCreateLoader, so it must be set before each restartLoader.
	 */
	private String mFrontCourseId;
	private String mBackCourseId;
	private long mStartDate;
	private long mEndDate;
	private int mRoundLimit;

	/**
	 * One-decimal formatter, used both for the summary legends and for the line chart point
	 * values.
	 */
	private DecimalFormat mDecimalFormat;

	private View mFilterLayout;
	private TextView mFilterLabel;
	/**
	 * Set by onShowFilter and read by onFilterChanged to choose the rounds label over the line
	 * chart.
	 */
	private boolean mIsFilterVisible;
	private Button mFilterClearButton;

	private View mProgressView;
	private View mEmptyTextView;
	private View mLegendContainer;
	private StatisticsLegendItem mPar3Legend;
	private StatisticsLegendItem mPar4Legend;
	private StatisticsLegendItem mPar5Legend;
	private ParsChart mParsChart;

	private StatisticsLineChart mLineChart;
	private LinearLayout mLineChartContainer;
	private TextView mRoundsLabel;
	private StatisticsDotTextItem mPar3ChartLegendItem;
	private StatisticsDotTextItem mPar4ChartLegendItem;
	private StatisticsDotTextItem mPar5ChartLegendItem;
	/**
	 * Text colour that marks a line chart legend item as selected; onClick toggles between it and
	 * black.
	 */
	private int mSelectedColor;

	/**
	 * The clear button only asks the activity to clear its filter; this fragment keeps no filter
	 * logic of its own.
	 */
	private View.OnClickListener onFilterClearClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((StatisticsActivity) getActivity()).clearFilter();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// HALF_UP makes a tie round away from zero, so 4.25 formats as "4.3".
		mDecimalFormat = new DecimalFormat("0.0");
		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

		// Needed so that onOptionsItemSelected receives the line chart menu item.
		setHasOptionsMenu(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalnotia.golfshot2.statistics.StatisticsActivity.RemoveLineChartListener#onLineChartRemoved()
	 */
	@Override
	public void onLineChartRemoved() {
		//--------------------------------------//
		// Reset the dynamic legend controls.   //
		//--------------------------------------//
		mPar3ChartLegendItem.setTextColor(Color.BLACK);
		// Black is the unselected state that onClick compares against, so after this reset the
		// first click on any item selects it again.
		mPar4ChartLegendItem.setTextColor(Color.BLACK);
		mPar5ChartLegendItem.setTextColor(Color.BLACK);

		//--------------------------------------//
		// Hide the line chart container.       //
		//--------------------------------------//
		mLineChartContainer.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared statistics page layout is the root; the pars-specific views are added into
		// its graph content container below.
		View rootView = inflater.inflate(R.layout.fragment_statistics_page, container, false);

		// Statistics
		LinearLayout graphContentContainer = (LinearLayout) rootView.findViewById(R.id.graph_content_container);

		mLineChartContainer = (LinearLayout) rootView.findViewById(R.id.lineChartContainer);

		// Fragment
		View dynamicContent = inflater.inflate(R.layout.fragment_statistics_pars, graphContentContainer, true);

		// Because the layout was inflated with attachToRoot true, dynamicContent is the container
		// itself, so these lookups search the whole container.
		mLegendContainer = dynamicContent.findViewById(R.id.legend);

		mEmptyTextView = dynamicContent.findViewById(R.id.empty);

		mProgressView = dynamicContent.findViewById(R.id.progress);

		mParsChart = (ParsChart) dynamicContent.findViewById(R.id.pars_chart);

		mPar3Legend = (StatisticsLegendItem) dynamicContent.findViewById(R.id.pars_3_legend);
		mPar4Legend = (StatisticsLegendItem) dynamicContent.findViewById(R.id.pars_4_legend);
		mPar5Legend = (StatisticsLegendItem) dynamicContent.findViewById(R.id.pars_5_legend);

		// Filter
		mFilterLayout = rootView.findViewById(R.id.filter_layout);
		mFilterLabel = (TextView) mFilterLayout.findViewById(R.id.filter_label);
		mFilterClearButton = (Button) mFilterLayout.findViewById(R.id.filter_clear);
		mFilterClearButton.setOnClickListener(onFilterClearClicked);

		// Dynamic line chart
		LinearLayout lineChart = (LinearLayout) inflater.inflate(R.layout.statistics_pars_line_chart, mLineChartContainer, true);
		// inflate with attachToRoot true returns mLineChartContainer, so these lookups search that
		// container.
		mRoundsLabel = (TextView) lineChart.findViewById(R.id.roundsText);
		mPar3ChartLegendItem = (StatisticsDotTextItem) lineChart.findViewById(R.id.firstLegendItem);
		mPar4ChartLegendItem = (StatisticsDotTextItem) lineChart.findViewById(R.id.secondLegendItem);
		mPar5ChartLegendItem = (StatisticsDotTextItem) lineChart.findViewById(R.id.thirdLegendItem);
		// The fragment handles all three legend clicks itself and tells them apart by view id in
		// onClick.
		mPar3ChartLegendItem.setOnClickListener(this);
		mPar4ChartLegendItem.setOnClickListener(this);
		mPar5ChartLegendItem.setOnClickListener(this);

		mLineChart = (StatisticsLineChart) lineChart.findViewById(R.id.lineChart);
		// The line chart stays hidden until the line chart menu item shows it.
		mLineChartContainer.setVisibility(View.GONE);

		// Read once here and compared against legend text colours in onClick.
		mSelectedColor = getActivity().getResources().getColor(R.color.basic_button_selected);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean wasHandled = false;

		// Only process the option if the user is not scrolling and the line chart is not performing an animation.
		if (!((StatisticsActivity) getActivity()).isScrolling
				&& !((StatisticsActivity) getActivity()).mIsChartReloading) {

			// Only the line chart item is handled; any other id falls through to the superclass.
			switch (item.getItemId()) {
				case R.id.lineChart :
					((StatisticsActivity) getActivity()).setLineChartRemovedListener(this);
					((StatisticsActivity) getActivity()).makeDeviceReadyForLineChartVisible();
					// Registering as the removal listener first lets onLineChartRemoved reset the
					// legends and hide this container again.
					mLineChartContainer.setVisibility(View.VISIBLE);
					wasHandled = true;
					break;
			}
		}

		// This is also reached while the activity is scrolling or reloading, so the item is passed
		// on to the superclass instead.
		if (!wasHandled) {
			wasHandled = super.onOptionsItemSelected(item);
		}

		return wasHandled;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lets EventBus deliver RoundStatsUpdatedEvent to onEventMainThread until
		// onStop unregisters it.
		EventBus.getDefault().register(this);
		// The adapter starts with no cursor; onLoadFinished swaps in the loaded one.
		mAdapter = new ParsStatisticsAdapter(getActivity(), null);
		setListAdapter(mAdapter);

		final StatisticsActivity activity = (StatisticsActivity) getActivity();

		// Copies the activity's current filter so that the loader built next uses it.
		mFrontCourseId = activity.getFrontCourseFilter();
		mBackCourseId = activity.getBackCourseFilter();
		mRoundLimit = activity.getRoundLimitFilter();
		mStartDate = activity.getStartDateFilter();
		mEndDate = activity.getEndDateFilter();

		// This must run before onFilterChanged, so that mIsFilterVisible is current when the
		// rounds label is chosen.
		onShowFilter(activity.isFilterVisible());
		// onFilterChanged also restarts the loader, so every onStart triggers a fresh load.
		onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);

		// Added after the first sync so that later filter changes arrive through onFilterChanged;
		// onStop removes it.
		activity.addStatisticsFilterListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Matches the registration in onStart, so no events arrive while the fragment is stopped.
		EventBus.getDefault().unregister(this);
		final StatisticsActivity activity = (StatisticsActivity) getActivity();
		activity.removeStatisticsFilterListener(this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null for any id other than PARS_LOADER.
		Loader<Cursor> loader = null;
		switch (id) {
			case PARS_LOADER:
				// The filter fields are read at creation time, which is why filter changes restart
				// the loader instead of reusing it.
				loader = new ParsLoader(getActivity(), mRoundLimit, mFrontCourseId,
						mBackCourseId, mStartDate, mEndDate);
				break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only a StatisticsLoader carries the auxiliary bundle read below.
		if (loader instanceof StatisticsLoader) {
			StatisticsLoader statsLoader = (StatisticsLoader) loader;

			switch (loader.getId()) {
				case PARS_LOADER:
					mProgressView.setVisibility(View.GONE);
					// CursorAdapter.changeCursor also closes the previously bound cursor.
					mAdapter.changeCursor(data);
					// The summary chart comes from the precomputed bundle, while the line chart is
					// built row by row from the same cursor.
					processParsBundle(statsLoader.getAuxiliaryData());
					
					processCursorForLineChart(data);
					break;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader's data is reset.
		mAdapter.changeCursor(null);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalnotia.golfshot2.statistics.StatisticsActivity.StatisticsFilterListener#onFilterChanged(java.lang.String
	 * , java.lang.String, java.lang.String, int, long, long)
	 */
	@Override
	public void onFilterChanged(String filterLabel, String frontCourseId, String backCourseId, int roundLimit,
			long startDate, long endDate) {
		// Save the filters locally.
		mFrontCourseId = frontCourseId;
		// These saved values are what onCreateLoader reads when the restart below builds a new
		// ParsLoader.
		mBackCourseId = backCourseId;
		mRoundLimit = roundLimit;
		mStartDate = startDate;
		mEndDate = endDate;

		// Update filter status text.
		mFilterLabel.setText(filterLabel);

		// Update the # rounds label.
		if (StringUtils.isNotEmpty(filterLabel) && mIsFilterVisible) {
			// The filter text is shown only when it is non-empty and the filter bar is visible;
			// otherwise the label reads "all rounds".
			mRoundsLabel.setText(filterLabel);
		}
		else {
			mRoundsLabel.setText(getString(R.string.all_rounds));
		}

		// Restart the loader.
		restartLoader(PARS_LOADER, null, this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalnotia.golfshot2.statistics.StatisticsActivity.StatisticsFilterListener#onShowFilter(boolean)
	 */
	@Override
	public void onShowFilter(boolean isVisible) {
		// Update filter container.
		mIsFilterVisible = isVisible;
		// GONE rather than INVISIBLE, so a hidden filter bar takes no layout space.
		if (isVisible) {
			mFilterLayout.setVisibility(View.VISIBLE);
		}
		else {
			mFilterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * EventBus calls this on the main thread, so restarting the loader here from a background post
	 * is permitted.
	 */
	public void onEventMainThread(RoundStatsUpdatedEvent event) {
		//--------------------------------------//
		// Reload the data.                     //
		//--------------------------------------//
		restartLoader(PARS_LOADER, null, this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each case flips the item's text colour first and then derives the selection flag from
		// the new colour.
		switch (v.getId()) {
			case R.id.firstLegendItem:
				//--------------------------------------//
				// Toggle the text color.               //
				//--------------------------------------//
				mPar3ChartLegendItem.setTextColor(mPar3ChartLegendItem.getTextColor() != mSelectedColor ?
						mSelectedColor : Color.BLACK);
				
				// Starting from black, the toggle sets the selected colour, so true is sent with
				// the par 3 line colour; a second click sends false.
				mLineChart.onLegendItemClicked(mPar3ChartLegendItem.getLineColor(),
						mPar3ChartLegendItem.getTextColor() == mSelectedColor ? true : false);
				break;
				
			case R.id.secondLegendItem:
				//--------------------------------------//
				// Toggle the text color.               //
				//--------------------------------------//
				mPar4ChartLegendItem.setTextColor(mPar4ChartLegendItem.getTextColor() != mSelectedColor ?
						mSelectedColor : Color.BLACK);
				
				// The same toggle as above, for the par 4 line.
				mLineChart.onLegendItemClicked(mPar4ChartLegendItem.getLineColor(),
						mPar4ChartLegendItem.getTextColor() == mSelectedColor ? true : false);
				break;
				
			case R.id.thirdLegendItem:
				//--------------------------------------//
				// Toggle the text color.               //
				//--------------------------------------//
				mPar5ChartLegendItem.setTextColor(mPar5ChartLegendItem.getTextColor() != mSelectedColor ?
						mSelectedColor : Color.BLACK);
				
				// The same toggle as above, for the par 5 line.
				mLineChart.onLegendItemClicked(mPar5ChartLegendItem.getLineColor(),
						mPar5ChartLegendItem.getTextColor() == mSelectedColor ? true : false);
				break;
		}
	}
	
	/**
	 * Processes the data for the dynamic line chart.
	 * 
	 * @param cursor
	 *            The cursor containing the data to be processed.
	 */
	private void processCursorForLineChart(Cursor cursor) {
		//--------------------------------------//
		// Setup the lines.                     //
		//--------------------------------------//
		LineChartLine par3Line = new LineChartLine();
		// Each line's colour is what onClick later passes to the chart, through the legend item's
		// getLineColor.
		par3Line.setLineColor(getActivity().getResources().getColor(R.color.gs_blue));
		
		LineChartLine par4Line = new LineChartLine();
		par4Line.setLineColor(getActivity().getResources().getColor(R.color.gs_yellow));

		LineChartLine par5Line = new LineChartLine();
		par5Line.setLineColor(getActivity().getResources().getColor(R.color.gs_red));
		
		//--------------------------------------//
		// Setup the array list for the lines.  //
		//--------------------------------------//
		ArrayList<LineChartLine> lines = new ArrayList<LineChartLine>();
		// The lines are listed as par 3, par 4, then par 5, and each one receives a point for
		// every cursor row.
		lines.add(par3Line);
		lines.add(par4Line);
		lines.add(par5Line);
		
		//--------------------------------------//
		// Get the cursor set to the last item  //
		// in the cursor set and walk it back-  //
		// wards.                               //
		//--------------------------------------//
		if (cursor.moveToLast()) {
			// getColumnIndex returns -1 for a column the cursor lacks.
			int startTimeIndex = cursor.getColumnIndex("start_time");
			int frontCourseNameIndex = cursor.getColumnIndex("front_course_name");
			int facilityNameIndex = cursor.getColumnIndex("facility_name");
			int par3CountIndex = cursor.getColumnIndex("par_3_count");
			int par3ScoreIndex = cursor.getColumnIndex("par_3_score");
			int par4CountIndex = cursor.getColumnIndex("par_4_count");
			int par4ScoreIndex = cursor.getColumnIndex("par_4_score");
			int par5CountIndex = cursor.getColumnIndex("par_5_count");
			int par5ScoreIndex = cursor.getColumnIndex("par_5_score");
			
			//--------------------------------------//
			// Process the records.                 //
			//--------------------------------------//
			int par3Count;
			int par3Score;
			int par4Count;
			int par4Score;
			int par5Count;
			int par5Score;
			Date startDate;
			String frontCourseName;
			String facilityName;
			double par3Average;
			double par4Average;
			double par5Average;
			double par3Over;
			double par4Over;
			double par5Over;
			LineChartPoint par3Point;
			LineChartPoint par4Point;
			LineChartPoint par5Point;		
			// The rows are walked from the last to the first, so each line's points are added in
			// reverse cursor order.
			do {
				//--------------------------------------//
				// Extract the data from the fields.    //
				//--------------------------------------//
				par3Count = cursor.getInt(par3CountIndex);
				par3Score = cursor.getInt(par3ScoreIndex);
				par4Count = cursor.getInt(par4CountIndex);
				par4Score = cursor.getInt(par4ScoreIndex);
				par5Count = cursor.getInt(par5CountIndex);
				par5Score = cursor.getInt(par5ScoreIndex);
				// start_time is read as epoch milliseconds.
				startDate = new Date(cursor.getLong(startTimeIndex));
				frontCourseName = cursor.getString(frontCourseNameIndex);
				facilityName = cursor.getString(facilityNameIndex);
				
				//--------------------------------------//
				// Make sure we don't divide by 0. If   //
				// so, then the averages are 0 as well. //
				//--------------------------------------//
				par3Average = 0;
				// When a count is zero, its average stays 0, and the height logic below turns that
				// into a height of 0.
				par4Average = 0;
				par5Average = 0;
				par3Over = 0;
				par4Over = 0;
				par5Over = 0;
				// For example, a par 3 score of 14 over 4 holes gives an average of 3.5 and an
				// over-par value of 0.5.
				if (par3Count != 0) {
					//--------------------------------------//
					// Find out the average score per par.  //
					//--------------------------------------//
					par3Average = (double) par3Score / par3Count;
					par3Over = par3Average - 3;
				}
				if (par4Count != 0) {
					par4Average = (double) par4Score / par4Count;
					par4Over = par4Average - 4;
				}
				if (par5Count != 0) {
					par5Average = (double) par5Score / par5Count;
					par5Over = par5Average - 5;
				}

				//--------------------------------------//
				// Find out the height of the point.    //
				//--------------------------------------//
				int par3Height = 0;
				// Heights are percentages from 0 to 100: par maps to 50, and each 0.04 of a stroke
				// from par moves it by one point, so the band spans par plus or minus 2.
				int par4Height = 0;
				int par5Height = 0;
				
				//--------------------------------------//
				// Increment in 4-ths (4% => 0.04) of   //
				// line.                                //
				//--------------------------------------//
				if (par3Average >= 5) {
					//--------------------------------------//
					// 100%                                 //
					//--------------------------------------//
					par3Height = 100;
				}
				else if (par3Average <= 1) {
					//--------------------------------------//
					// 0%                                   //
					//--------------------------------------//
					par3Height = 0;
				}
				else {
					// For example, an average of 3.5 gives 0.5 / 0.04 = 12.5, which rounds to 13,
					// for a height of 63; an average of 2.5 gives 50 - 13 = 37.
					if (par3Over < 0) {
						//--------------------------------------//
						// 50% - amount below 3 (par).          //
						//--------------------------------------//
						par3Height = 50 - (int) Math.round((Math.abs(par3Over)/0.04));						
					}
					else if (par3Over > 0) {
						//--------------------------------------//
						// 50% + amount over 3 (par).           //
						//--------------------------------------//
						par3Height = (int) Math.round((Math.abs(par3Over)/0.04)) + 50;
					}
					else {
						//--------------------------------------//
						// The score hit mark, so 50% up.       //
						//--------------------------------------//
						par3Height = 50;
					}
				}
				
				// The par 4 band runs from 2 to 6, which is par plus or minus 2, matching the par
				// 3 band of 1 to 5.
				if (par4Average >= 6) {
					//--------------------------------------//
					// 100%                                 //
					//--------------------------------------//
					par4Height = 100;
				}
				else if (par4Average <= 2) {
					//--------------------------------------//
					// 0%                                   //
					//--------------------------------------//
					par4Height = 0;
				}
				else {
					if (par4Over < 0) {
						//--------------------------------------//
						// 50% - amount below 4 (par).          //
						//--------------------------------------//
						par4Height = 50 - (int) Math.round((Math.abs(par4Over)/0.04));						
					}
					else if (par4Over > 0) {
						//--------------------------------------//
						// 50% + amount over 4 (par).           //
						//--------------------------------------//
						par4Height = (int) Math.round((Math.abs(par4Over)/0.04)) + 50;
					}
					else {
						//--------------------------------------//
						// The score hit mark, so 50% up.       //
						//--------------------------------------//
						par4Height = 50;
					}
				}
				
				// The par 5 band runs from 3 to 7, so an average of 5.4 gives round(10) = 10, for
				// a height of 60.
				if (par5Average >= 7) {
					//--------------------------------------//
					// 100%                                 //
					//--------------------------------------//
					par5Height = 100;
				}
				else if (par5Average <= 3) {
					//--------------------------------------//
					// 0%                                   //
					//--------------------------------------//
					par5Height = 0;
				}
				else {
					if (par5Over < 0) {
						//--------------------------------------//
						// 50% - amount below 5 (par).          //
						//--------------------------------------//
						par5Height = 50 - (int) Math.round((Math.abs(par5Over)/0.04));						
					}
					else if (par5Over > 0) {
						//--------------------------------------//
						// 50% + amount over 5 (par).           //
						//--------------------------------------//
						par5Height = (int) Math.round((Math.abs(par5Over)/0.04)) + 50;
					}
					else {
						//--------------------------------------//
						// The score hit mark, so 50% up.       //
						//--------------------------------------//
						par5Height = 50;
					}
				}
				
				//--------------------------------------//
				// The height percentage is used to draw//
				// the line chart. It represents the    //
				// percent of the total height to be    //
				// displayed.                           //
				//--------------------------------------//
				
				//--------------------------------------//
				// Store the line point.                //
				//--------------------------------------//
				par3Point = new LineChartPoint();
				// All three points of a row carry the same round metadata and differ only in value
				// and height.
				par3Point.setCourseName(frontCourseName);
				par3Point.setFacilityName(facilityName);
				par3Point.setDate(startDate);
				// A par type with no holes in the round shows "0.0".
				par3Point.setValue(mDecimalFormat.format(par3Average));
				// Converts the percentage to a fraction, so a height of 63 becomes 0.63.
				par3Point.setPercentageOfHeightForPoint(par3Height * 0.01);
				par3Line.addPoint(par3Point);

				//--------------------------------------//
				// Store the line point.                //
				//--------------------------------------//
				par4Point = new LineChartPoint();
				par4Point.setCourseName(frontCourseName);
				par4Point.setFacilityName(facilityName);
				par4Point.setDate(startDate);
				par4Point.setValue(mDecimalFormat.format(par4Average));
				par4Point.setPercentageOfHeightForPoint(par4Height * 0.01);
				// The par 4 point is stored the same way as the par 3 point.
				par4Line.addPoint(par4Point);

				//--------------------------------------//
				// Store the line point.                //
				//--------------------------------------//
				par5Point = new LineChartPoint();
				par5Point.setCourseName(frontCourseName);
				par5Point.setFacilityName(facilityName);
				par5Point.setDate(startDate);
				par5Point.setValue(mDecimalFormat.format(par5Average));
				par5Point.setPercentageOfHeightForPoint(par5Height * 0.01);
				// The par 5 point is stored the same way as the par 3 point.
				par5Line.addPoint(par5Point);
			} while (cursor.moveToPrevious());
			
			//--------------------------------------//
			// Finally, provide line chart with the //
			// data to process.                     //
			//--------------------------------------//
			mLineChart.setLines(lines);
			
			//--------------------------------------//
			// Mark the chart as not reloading.     //
			//--------------------------------------//
			((StatisticsActivity) getActivity()).mIsChartReloading = false;
		} else {
			// No rounds: the previous filter's lines go, and the reload is done all the same.
			mLineChart.setLines(new ArrayList<LineChartLine>());
			((StatisticsActivity) getActivity()).mIsChartReloading = false;
		}
	}
	
	/**
	 * Processes the bundled data returned with the cursor.
	 * 
	 * @param bundle
	 *            The bundle of data to process.
	 */
	private void processParsBundle(Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key, which would show the empty state below.
		int attempts = bundle.getInt("attempts");
        float par3 = bundle.getFloat("par_3_average");
		float par4 = bundle.getFloat("par_4_average");
		float par5 = bundle.getFloat("par_5_average");

		// The chart is set up even when there are no attempts, so it always reflects the latest
		// load.
		mParsChart.setupValues(par3, mPar3Legend, par4, mPar4Legend, par5, mPar5Legend);

		// With zero attempts, the empty text replaces the legend.
		if (attempts != 0) {
			mEmptyTextView.setVisibility(View.GONE);
			mLegendContainer.setVisibility(View.VISIBLE);

			// Each legend shows its average with one decimal, through the shared HALF_UP
			// formatter.
			mPar3Legend.setValueText(mDecimalFormat.format(par3));
			mPar4Legend.setValueText(mDecimalFormat.format(par4));
			mPar5Legend.setValueText(mDecimalFormat.format(par5));
		}
		else {
			mEmptyTextView.setVisibility(View.VISIBLE);
			mLegendContainer.setVisibility(View.GONE);
		}
	}
}
