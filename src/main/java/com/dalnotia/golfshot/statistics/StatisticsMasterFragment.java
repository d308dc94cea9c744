/*
 * Shows six golf statistics groups (fairways, greens, recovery, putting, pars and scoring), each
 * with a chart, a legend and an empty placeholder. onCreateView binds every group's views.
 * onActivityCreated highlights the item passed to newInstance. onStart registers for the local
 * "action_round_stats_updated" broadcast and restarts all six loaders, and each such broadcast
 * restarts them again. When a loader finishes, its auxiliary Bundle is sent by loader id to a
 * process method; that method feeds the chart, then fills the legend, or shows the empty view when
 * the attempt count is zero. The loader ids also serve as selection positions, so a click
 * highlights its group and reports the same number to the hosting StatisticsActivity.
 */
package com.dalnotia.golfshot.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.common.charts.FairwaysChart;
import com.dalnotia.common.charts.GreensChart;
import com.dalnotia.common.charts.ParsChart;
import com.dalnotia.common.charts.PuttingChart;
import com.dalnotia.common.charts.RecoveryChart;
import com.dalnotia.common.charts.ScoringChart;
import com.dalnotia.golfshot.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot.statistics.data.GreensLoader;
import com.dalnotia.golfshot.statistics.data.ParsLoader;
import com.dalnotia.golfshot.statistics.data.PuttingLoader;
import com.dalnotia.golfshot.statistics.data.RecoveryLoader;
import com.dalnotia.golfshot.statistics.data.ScoringLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

/**
 * The host must be a StatisticsActivity, because onActivityCreated casts getActivity() to that
 * type.
 */
public class StatisticsMasterFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Argument key under which newInstance stores the initial selection and onActivityCreated
	 * reads it back.
	 */
	private static final String SELECTION = "selection";
	/**
	 * The ids 0 to 5 also serve as item positions for setSelection and
	 * StatisticsActivity.setSelectedItem, so renumbering a loader also moves its selection
	 * position.
	 */
	private static final int FAIRWAYS_LOADER = 0;
	private static final int GREENS_LOADER = 1;
	private static final int RECOVERY_LOADER = 2;
	private static final int PUTTING_LOADER = 3;
	private static final int PARS_LOADER = 4;
	private static final int SCORING_LOADER = 5;

	public static final String TAG = StatisticsMasterFragment.class.getSimpleName();
	
	/**
	 * Rounds to a whole number with DecimalFormat's default HALF_EVEN rounding, so a fraction of
	 * 0.625 becomes 62.5 after scaling and prints as "62".
	 */
	private static final DecimalFormat FORMAT_ZERO = new DecimalFormat("0");
	/**
	 * Keeps at most one decimal and drops trailing zeros: 4.25 prints as "4.2" under HALF_EVEN,
	 * and 4.0 prints as "4".
	 */
	private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");
	/**
	 * Keeps at most two decimals, so 1.8 prints as "1.8" and 1.756 prints as "1.76".
	 */
	private static final DecimalFormat FORMAT_TWO = new DecimalFormat("0.##");
	
	/**
	 * Assigned in onStart and used in onStop, so unregistering depends on onStart having run
	 * first.
	 */
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Assigned in onActivityCreated; every click listener reports the chosen position to it.
	 */
	private StatisticsActivity mStatisticsActivity;

	/**
	 * Each group has the same shape: a clickable container, a chart, a placeholder with id empty,
	 * a legend container with id statistics_legend_group, and its legend items.
	 */
	private View mFairwaysGroup;
	private FairwaysChart mFairwaysChart;
	private View mFairwayEmptyView;
	private View mFairwayLegendViewGroup;
	private StatisticsLegendItem mFairwayHitLegend;
	private StatisticsLegendItem mFairwayLeftLegend;
	private StatisticsLegendItem mFairwayRightLegend;
	
	private View mGreensGroup;
	private GreensChart mGreensChart;
	private View mGreensEmptyView;
	private View mGreensLegendViewGroup;
	private StatisticsLegendItem mGreensHitLegend;
	private StatisticsLegendItem mGreensMissedLegend;
	
	private View mRecoveryGroup;
	private RecoveryChart mRecoveryChart;
	private View mRecoveryEmptyView;
	private View mRecoveryLegendViewGroup;
	private StatisticsLegendItem mRecoveryScramblingLegend;
	private StatisticsLegendItem mRecoverySandSavesLegend;
	
	private View mPuttingGroup;
	private PuttingChart mPuttingChart;
	private View mPuttingEmptyView;
	private View mPuttingLegendViewGroup;
	private StatisticsLegendItem mPuttingLegend;
	private StatisticsLegendItem mPuttingGirLegend;
	
	private View mParsGroup;
	private ParsChart mParsChart;
	private View mParsEmptyView;
	private View mParsLegendViewGroup;
	private StatisticsLegendItem mPar3Legend;
	private StatisticsLegendItem mPar4Legend;
	private StatisticsLegendItem mPar5Legend;
	
	private View mScoringGroup;
	private ScoringChart mScoringChart;
	private View mScoringEmptyView;
	private View mScoringLegendViewGroup;
	/**
	 * These three items are not tied to fixed score types; processScoringBundle fills each one
	 * with whichever category the bundle ranks in that place.
	 */
	private StatisticsLegendItem mHighestLegendItem;
	private StatisticsLegendItem mSecondLegendItem;
	private StatisticsLegendItem mThirdLegendItem;
	
	/**
	 * Stores the position to highlight in the arguments, where onActivityCreated reads it; pass
	 * one of the loader ids.
	 */
	public static StatisticsMasterFragment newInstance(int selection) {
		StatisticsMasterFragment fragment = new StatisticsMasterFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(SELECTION, selection);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment framework adds the returned view to
		// container itself.
		View view = inflater.inflate(R.layout.fragment_statistics_master, container, false);
		mFairwaysGroup = view.findViewById(R.id.fairway_group);
		mFairwaysGroup.setOnClickListener(onFairwayClicked);
		// The empty and legend ids repeat in every group, so each lookup is scoped to its group
		// instead of the root view.
		mFairwayEmptyView = mFairwaysGroup.findViewById(R.id.empty);
		mFairwayLegendViewGroup = mFairwaysGroup.findViewById(R.id.statistics_legend_group);
		mFairwaysChart = (FairwaysChart) mFairwaysGroup.findViewById(R.id.fairways_chart);
		mFairwayHitLegend = (StatisticsLegendItem) mFairwaysGroup.findViewById(R.id.fairways_hit_legend);
		mFairwayLeftLegend = (StatisticsLegendItem) mFairwaysGroup.findViewById(R.id.fairways_left_legend);
		mFairwayRightLegend = (StatisticsLegendItem) mFairwaysGroup.findViewById(R.id.fairways_right_legend);
		mGreensGroup = view.findViewById(R.id.greens_group);
		mGreensGroup.setOnClickListener(onGreensClicked);
		mGreensEmptyView = mGreensGroup.findViewById(R.id.empty);
		mGreensLegendViewGroup = mGreensGroup.findViewById(R.id.statistics_legend_group);
		mGreensChart = (GreensChart) mGreensGroup.findViewById(R.id.greens_chart);
		mGreensHitLegend = (StatisticsLegendItem) mGreensGroup.findViewById(R.id.greens_hit_legend);
		mGreensMissedLegend = (StatisticsLegendItem) mGreensGroup.findViewById(R.id.greens_missed_legend);
		mRecoveryGroup = view.findViewById(R.id.recovery_group);
		mRecoveryGroup.setOnClickListener(onRecoveryClicked);
		mRecoveryEmptyView = mRecoveryGroup.findViewById(R.id.empty);
		mRecoveryLegendViewGroup = mRecoveryGroup.findViewById(R.id.statistics_legend_group);
		mRecoveryChart = (RecoveryChart) mRecoveryGroup.findViewById(R.id.recovery_chart);
		mRecoveryScramblingLegend = (StatisticsLegendItem) mRecoveryGroup.findViewById(R.id.recovery_scrambling_legend);
		mRecoverySandSavesLegend = (StatisticsLegendItem) mRecoveryGroup.findViewById(R.id.recovery_sand_saves_legend);
		mPuttingGroup = view.findViewById(R.id.putting_group);
		mPuttingGroup.setOnClickListener(onPuttingClicked);
		mPuttingEmptyView = mPuttingGroup.findViewById(R.id.empty);
		mPuttingLegendViewGroup = mPuttingGroup.findViewById(R.id.statistics_legend_group);
		mPuttingChart = (PuttingChart) mPuttingGroup.findViewById(R.id.putting_chart);
		mPuttingLegend = (StatisticsLegendItem) mPuttingGroup.findViewById(R.id.putting_legend);
		mPuttingGirLegend = (StatisticsLegendItem) mPuttingGroup.findViewById(R.id.putting_gir_legend);
		mParsGroup = view.findViewById(R.id.pars_group);
		mParsGroup.setOnClickListener(onParsClicked);
		mParsEmptyView = mParsGroup.findViewById(R.id.empty);
		mParsLegendViewGroup = mParsGroup.findViewById(R.id.statistics_legend_group);
		mParsChart = (ParsChart) mParsGroup.findViewById(R.id.pars_chart);
		mPar3Legend = (StatisticsLegendItem) mParsGroup.findViewById(R.id.pars_3_legend);
		mPar4Legend = (StatisticsLegendItem) mParsGroup.findViewById(R.id.pars_4_legend);
		mPar5Legend = (StatisticsLegendItem) mParsGroup.findViewById(R.id.pars_5_legend);
		mScoringGroup = view.findViewById(R.id.scoring_group);
		mScoringGroup.setOnClickListener(onScoringClicked);
		mScoringEmptyView = mScoringGroup.findViewById(R.id.empty);
		mScoringLegendViewGroup = mScoringGroup.findViewById(R.id.statistics_legend_group);
		mScoringChart = (ScoringChart) mScoringGroup.findViewById(R.id.scoring_chart);
		mHighestLegendItem = (StatisticsLegendItem) mScoringGroup.findViewById(R.id.scoring_highest_legend);
		mSecondLegendItem = (StatisticsLegendItem) mScoringGroup.findViewById(R.id.scoring_second_legend);
		mThirdLegendItem = (StatisticsLegendItem) mScoringGroup.findViewById(R.id.scoring_third_legend);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the host activity is of another type.
		mStatisticsActivity = (StatisticsActivity) getActivity();
		// Pre select an item (defaults to the first one if no argument is provided)
		int selection = getArguments().getInt(SELECTION, 0);
		// Runs after onCreateView, so the group fields are already bound when their activated
		// state is set.
		setSelection(selection);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Register broadcast listener
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// Only intents with this exact action reach mReceiver; the sender must use the same string
		// through LocalBroadcastManager.
		mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter(
				"action_round_stats_updated"));
		// Restarting rather than initialising recomputes the statistics on every start instead of
		// reusing earlier results.
		startLoaders();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Unregister broadcast listener
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}
	
	/**
	 * Any matching broadcast reloads all six groups, whatever the intent carries.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context intentContext, Intent intent) {
			startLoaders();
		}
		
	};
	
	/**
	 * restartLoader discards any existing loader with the same id and builds a new one through
	 * onCreateLoader; the check skips this while the fragment has no activity, which the loaders
	 * need as their context.
	 */
	private void startLoaders() {
		if (getActivity() != null) {
			getLoaderManager().restartLoader(FAIRWAYS_LOADER, null, this);
			getLoaderManager().restartLoader(GREENS_LOADER, null, this);
			getLoaderManager().restartLoader(RECOVERY_LOADER, null, this);
			getLoaderManager().restartLoader(PUTTING_LOADER, null, this);
			getLoaderManager().restartLoader(PARS_LOADER, null, this);
			getLoaderManager().restartLoader(SCORING_LOADER, null, this);
		}
	}
	
	/**
	 * Each of the six listeners highlights its own group, then passes the same id to the activity
	 * as the selected item.
	 */
	private View.OnClickListener onFairwayClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelection(FAIRWAYS_LOADER);
			mStatisticsActivity.setSelectedItem(FAIRWAYS_LOADER);
		}
		
	};
	
	private View.OnClickListener onGreensClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelection(GREENS_LOADER);
			mStatisticsActivity.setSelectedItem(GREENS_LOADER);
		}
		
	};
	
	private View.OnClickListener onRecoveryClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelection(RECOVERY_LOADER);
			mStatisticsActivity.setSelectedItem(RECOVERY_LOADER);
		}
		
	};
	
	private View.OnClickListener onPuttingClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelection(PUTTING_LOADER);
			mStatisticsActivity.setSelectedItem(PUTTING_LOADER);
		}
		
	};
	
	private View.OnClickListener onParsClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelection(PARS_LOADER);
			mStatisticsActivity.setSelectedItem(PARS_LOADER);
		}
		
	};
	
	private View.OnClickListener onScoringClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelection(SCORING_LOADER);
			mStatisticsActivity.setSelectedItem(SCORING_LOADER);
		}
		
	};
	
	/**
	 * Activates only the group whose id equals position, and a position outside 0 to 5 deactivates
	 * all of them; before Honeycomb nothing changes.
	 */
	private void setSelection(int position) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mFairwaysGroup.setActivated(position == FAIRWAYS_LOADER);
			mGreensGroup.setActivated(position == GREENS_LOADER);
			mRecoveryGroup.setActivated(position == RECOVERY_LOADER);
			mPuttingGroup.setActivated(position == PUTTING_LOADER);
			mParsGroup.setActivated(position == PARS_LOADER);
			mScoringGroup.setActivated(position == SCORING_LOADER);
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// An unknown id leaves this null and returns it; startLoaders only ever asks for the six
		// known ids.
		StatisticsLoader loader = null;
		switch(id) {
			case FAIRWAYS_LOADER:
				// All six loaders are built with the same fixed arguments after the context.
				loader = new FairwaysLoader(getActivity(), 0, null, null, -1, -1);
				break;
			case GREENS_LOADER:
				loader = new GreensLoader(getActivity(), 0, null, null, -1, -1);
				break;
			case RECOVERY_LOADER:
				loader = new RecoveryLoader(getActivity(), 0, null, null, -1, -1);
				break;
			case PUTTING_LOADER:
				loader = new PuttingLoader(getActivity(), 0, null, null, -1, -1);
				break;
			case PARS_LOADER:
				loader = new ParsLoader(getActivity(), 0, null, null, -1, -1);
				break;
			case SCORING_LOADER:
				loader = new ScoringLoader(getActivity(), 0, null, null, -1, -1);
				break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The Cursor itself is never read; the values come from the loader's auxiliary Bundle,
		// routed by loader id.
		if (loader instanceof StatisticsLoader) {
			StatisticsLoader statsLoader = (StatisticsLoader) loader;
			switch(loader.getId()) {
				case FAIRWAYS_LOADER:
					processFairwayBundle(statsLoader.getAuxiliaryData());
					break;
				case GREENS_LOADER:
					processGreenBundle(statsLoader.getAuxiliaryData());
					break;
				case RECOVERY_LOADER:
					processRecoveryBundle(statsLoader.getAuxiliaryData());
					break;
				case PUTTING_LOADER:
					processPuttingBundle(statsLoader.getAuxiliaryData());
					break;
				case PARS_LOADER:
					processParsBundle(statsLoader.getAuxiliaryData());
					break;
				case SCORING_LOADER:
					processScoringBundle(statsLoader.getAuxiliaryData());
					break;
			}
		}
	}

	/**
	 * Nothing to release, since no reference to the Cursor is kept.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) { }
	
	/**
	 * Bundle values are fractions scaled by 100 for the legend, so 0.5 prints as "50"; a missing
	 * attempts key reads as 0 and shows the empty view.
	 */
	private void processFairwayBundle(Bundle bundle) {
		int attempts = bundle.getInt("fairway_attempts");
		float hits = bundle.getFloat("fairway_hit_percentage");
		float left = bundle.getFloat("fairway_left_percentage");
		float right = bundle.getFloat("fairway_right_percentage");
		// The chart gets the values even when attempts is zero, before the legend or placeholder
		// is chosen.
		mFairwaysChart.setPercentages(hits, left, right);
		// Both visibilities are set in each branch because the same views are reused on every
		// reload, so an earlier state must be undone.
		if (attempts != 0) {
			mFairwayEmptyView.setVisibility(View.GONE);
			mFairwayLegendViewGroup.setVisibility(View.VISIBLE);
			mFairwayHitLegend.setValueText(FORMAT_ZERO.format(hits * 100));
			mFairwayLeftLegend.setValueText(FORMAT_ZERO.format(left * 100));
			mFairwayRightLegend.setValueText(FORMAT_ZERO.format(right * 100));
		} else {
			mFairwayEmptyView.setVisibility(View.VISIBLE);
			mFairwayLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	private void processGreenBundle(Bundle bundle) {
		int attempts = bundle.getInt("greens_attempts");
		float hits = bundle.getFloat("greens_hit_percentage");
		float missed = bundle.getFloat("greens_missed_percentage");
		// The chart takes only the hit fraction; the missed fraction is used only in the legend.
		mGreensChart.setHitPercentage(hits);
		if (attempts != 0) {
			mGreensEmptyView.setVisibility(View.GONE);
			mGreensLegendViewGroup.setVisibility(View.VISIBLE);
			mGreensHitLegend.setValueText(FORMAT_ZERO.format(hits * 100));
			mGreensMissedLegend.setValueText(FORMAT_ZERO.format(missed * 100));
		} else {
			mGreensEmptyView.setVisibility(View.VISIBLE);
			mGreensLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	private void processRecoveryBundle(Bundle bundle) {
		// These bundles use the plain "attempts" key; each comes from its own loader, so the keys
		// don't collide.
		int attempts = bundle.getInt("attempts");
		float sandSaves = bundle.getFloat("recover_sand_save_percentage");
		float scramble = bundle.getFloat("scramble_percentage");
		// The chart takes scrambling first and sand saves second, the reverse of the order they
		// are read in.
		mRecoveryChart.setValues(scramble, sandSaves);
		if (attempts != 0) {
			mRecoveryEmptyView.setVisibility(View.GONE);
			mRecoveryLegendViewGroup.setVisibility(View.VISIBLE);
			mRecoveryScramblingLegend.setValueText(FORMAT_ZERO.format(scramble * 100));
			mRecoverySandSavesLegend.setValueText(FORMAT_ZERO.format(sandSaves * 100));
		} else {
			mRecoveryEmptyView.setVisibility(View.VISIBLE);
			mRecoveryLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Putting values are averages rather than fractions, so they are not scaled by 100 and show up
	 * to two decimals, e.g. 1.85 prints as "1.85".
	 */
	private void processPuttingBundle(Bundle bundle) {
		int attempts = bundle.getInt("attempts");
		float putts = bundle.getFloat("putting_per_hole_average");
		float gir = bundle.getFloat("putting_per_gir_average");
		mPuttingChart.setValues(putts, null, gir, null);
		if (attempts != 0) {
			mPuttingEmptyView.setVisibility(View.GONE);
			mPuttingLegendViewGroup.setVisibility(View.VISIBLE);
			mPuttingLegend.setValueText(FORMAT_TWO.format(putts));
			mPuttingGirLegend.setValueText(FORMAT_TWO.format(gir));
		} else {
			mPuttingEmptyView.setVisibility(View.VISIBLE);
			mPuttingLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Averages for par 3, 4 and 5 holes, unscaled, so 4.25 prints as "4.2" through FORMAT_ONE.
	 */
	private void processParsBundle(Bundle bundle) {
		int attempts = bundle.getInt("attempts");
		float third = bundle.getFloat("par_3_average");
		float fourth = bundle.getFloat("par_4_average");
		float fifth = bundle.getFloat("par_5_average");
		mParsChart.setupValues(third, null, fourth, null, fifth, null);
		if (attempts != 0) {
			mParsEmptyView.setVisibility(View.GONE);
			mParsLegendViewGroup.setVisibility(View.VISIBLE);
			mPar3Legend.setValueText(FORMAT_ONE.format(third));
			mPar4Legend.setValueText(FORMAT_ONE.format(fourth));
			mPar5Legend.setValueText(FORMAT_ONE.format(fifth));
		} else {
			mParsEmptyView.setVisibility(View.VISIBLE);
			mParsLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The chart gets all five fractions, but the legend shows only the three categories named by
	 * the bundle's ranking keys.
	 */
	private void processScoringBundle(Bundle bundle) {
		int attempts = bundle.getInt("attempts");
		float eagles = bundle.getFloat("eagle_percentage");
		float birds = bundle.getFloat("birdie_percentage");
		float pars = bundle.getFloat("par_percentage");
		float bogies = bundle.getFloat("bogie_percentage");
		float doubles = bundle.getFloat("double_bogie_percentage");
		mScoringChart.setValues(eagles, birds, pars, bogies, doubles);
		if (attempts != 0) {
			mScoringEmptyView.setVisibility(View.GONE);
			mScoringLegendViewGroup.setVisibility(View.VISIBLE);
			// Each rank name is passed to equals in the helpers, so a missing key gives null and
			// throws NullPointerException; any name other than the first four falls to the double
			// bogey branch.
			String highest = bundle.getString("highest");
			float value = getPercentage(highest, eagles, birds, pars, bogies, doubles);
			// Math.round rounds half up, unlike FORMAT_ZERO: a fraction of 0.625 becomes 62.5 and
			// shows as "63" here, but "62" in the other groups.
			mHighestLegendItem.setValueText(String.valueOf(Math.round(value * 100)));
			mHighestLegendItem.setDescriptionText(getScoreDescription(highest));
			mHighestLegendItem.setImageDrawable(getScoreIcon(highest));
			String second = bundle.getString("second_highest");
			value = getPercentage(second, eagles, birds, pars, bogies, doubles);
			mSecondLegendItem.setValueText(String.valueOf(Math.round(value * 100)));
			mSecondLegendItem.setDescriptionText(getScoreDescription(second));
			mSecondLegendItem.setImageDrawable(getScoreIcon(second));
			String third = bundle.getString("third_highest");
			value = getPercentage(third, eagles, birds, pars, bogies, doubles);
			mThirdLegendItem.setValueText(String.valueOf(Math.round(value * 100)));
			mThirdLegendItem.setDescriptionText(getScoreDescription(third));
			mThirdLegendItem.setImageDrawable(getScoreIcon(third));
		} else {
			mScoringEmptyView.setVisibility(View.VISIBLE);
			mScoringLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the fraction matching the category name; any text other than "eagle", "birdie",
	 * "par" or "bogie" returns doubles.
	 */
	private float getPercentage(String scoring, float eagles, float birds, float pars, float bogies, float doubles) {
		float result;
		if (scoring.equals("eagle")) {
			result = eagles;
		} else if (scoring.equals("birdie")) {
			result = birds;
		} else if (scoring.equals("par")) {
			result = pars;
		} else if (scoring.equals("bogie")) {
			result = bogies;
		} else {
			result = doubles;
		}
		return result;
	}
	
	/**
	 * Uses the same matching order as getPercentage, so each legend item's label agrees with its
	 * value; unmatched names get the double bogey label.
	 */
	private String getScoreDescription(String scoring) {
		String text;
		if (scoring.equals("eagle")) {
			text = getString(R.string.eaglesminus);
		} else if (scoring.equals("birdie")) {
			text = getString(R.string.birdies);
		} else if (scoring.equals("par")) {
			text = getString(R.string.pars);
		} else if (scoring.equals("bogie")) {
			text = getString(R.string.bogies);
		} else {
			text = getString(R.string.doublebogiesplus);
		}
		return text;
	}
	
	/**
	 * Uses the same matching as getPercentage; the drawables come from the shared library's
	 * resources, and an unmatched name gets the double bogey icon.
	 */
	private Drawable getScoreIcon(String scoring) {
		Resources res = getResources();
		Drawable image;
		if (scoring.equals("eagle")) {
			image = res.getDrawable(com.dalnotia.common.R.drawable.putting_perhole_icon);
		} else if (scoring.equals("birdie")) {
			image = res.getDrawable(com.dalnotia.common.R.drawable.pars_par5_icon);
		} else if (scoring.equals("par")) {
			image = res.getDrawable(com.dalnotia.common.R.drawable.putting_pergir_icon);
		} else if (scoring.equals("bogie")) {
			image = res.getDrawable(com.dalnotia.common.R.drawable.scoring_bogie_icon);
		} else {
			image = res.getDrawable(com.dalnotia.common.R.drawable.scoring_doublebogie_icon);
		}
		return image;
	}
}
